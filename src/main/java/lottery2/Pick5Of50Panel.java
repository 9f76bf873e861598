/*
 * Ball panel for up to five numbers from 1 to 50, complete as soon as one ball is checked, and
 * prompting only while none is.
 */
package lottery2;

import ie.welsavik.mylottouk.R;
import android.app.Activity;

import java.util.Calendar;

import logging.Logger2;

public class Pick5Of50Panel extends NumberPickerBase{

    public Pick5Of50Panel(Activity context) {
        super(context);
        // number of selections allowed per draw
        pickCount = 5;
        picks = new int[pickCount];
    }

    public String getStatusMessage() {
        Logger2.log("missing nums: "+getMissingCount());
        // An empty string here means at least one number has been chosen.
        return getMissingCount() == pickCount ? "Select at least 1 number" : "";
    }

    protected int getBackgroundRes() {
        return R.drawable.balllotternewbg;
    }

    public String getTitle() {
        return getActivity().getResources().getString(R.string.combo_pick5_n50);
    }

    protected int getMaxNumber() {

        Calendar dt = Calendar.getInstance();
        return 50;
    }
    public boolean isComplete() {
        return getCheckedCount() > 0;
    }
}
