/*
 * Ball panel keeping the base pick count of six, so a line is complete only with exactly six
 * numbers from 1 to 49, or 1 to 59 when AdManager.isExtendedRange() is true.
 */
package lottery2;

import ie.welsavik.mylottouk.R;
import android.app.Activity;

import app.lottery.prefs.AdManager;
import logging.Logger2;

public class Pick6Of49Panel extends NumberPickerBase {

    public String getStatusMessage() {
        Logger2.log("missing nums: "+getMissingCount());
        return getMissingCount() == 6 ? "Select 6 numbers" : getMissingCount()==1?"Select 1 more number":"Select "+ getMissingCount()+" more numbers";
    }

    public Pick6Of49Panel(Activity context) {
        super(context);
    }

    @Override
    protected int getBackgroundRes() {
        return R.drawable.powerballwhbg;
    }
    public String getTitle() {
        return getActivity().getResources().getString(R.string.combo_pick6_n49);
    }
    protected int getMaxNumber() {
        return AdManager.isExtendedRange()?59:49;
    }
}
