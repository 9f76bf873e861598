/*
 * Ball panel for up to five numbers from 1 to 49, or 1 to 59 when AdManager.isExtendedRange() is
 * true, on a yellow background; unlike the base it is complete with a single checked ball.
 */
package lottery2;

import ie.welsavik.mylottouk.R;
import android.app.Activity;

import java.util.Calendar;

import app.lottery.prefs.AdManager;
import logging.Logger2;

public class Pick5Of49DrawPanel extends NumberPickerBase {

    public Pick5Of49DrawPanel(Activity context) {
        super(context);
        // number of selections allowed per draw
        pickCount = 5;
        // Re-created because the base sized picks from its default count of six.
        picks = new int[pickCount];
    }

    public String getStatusMessage() {
        Logger2.log("missing nums: "+getMissingCount());
        return getMissingCount() == pickCount ? "Select at least 1 number" : "";
    }

    protected int getMaxNumber() {
        Calendar dt = Calendar.getInstance();
        return AdManager.isExtendedRange() ?59:49;
    }

    protected int getBackgroundRes() {
        return R.drawable.balllotteryyellowbg;
    }

    public String getTitle() {
        return getActivity().getResources().getString(R.string.combo_pick5_n49elite);
    }

    public boolean isComplete() {
        return getCheckedCount() > 0;
    }
}
