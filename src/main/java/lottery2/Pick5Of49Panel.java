/*
 * Ball panel for up to five numbers from 1 to 49 on a red background, complete once at least one
 * ball is checked; the base still disables the remaining balls when five are chosen.
 */
package lottery2;

import ie.welsavik.mylottouk.R;
import android.app.Activity;

import logging.Logger2;

public class Pick5Of49Panel extends NumberPickerBase {

    public Pick5Of49Panel(Activity context) {
        super(context);
        // number of selections allowed per draw
        pickCount = 5;
        picks = new int[pickCount];
    }

    public String getStatusMessage() {
        Logger2.log("missing nums: "+getMissingCount());
        return getMissingCount() == pickCount ? "Select at least 1 number" : "";
    }

    protected int getBackgroundRes() {
        return R.drawable.balllotteryredbg;
    }

    public String getTitle() {
        return getActivity().getResources().getString(R.string.combo_pick5_n49);
    }

    protected int getMaxNumber() {
        return 49;
    }
    public boolean isComplete() {
        return getCheckedCount() > 0;
    }
}
