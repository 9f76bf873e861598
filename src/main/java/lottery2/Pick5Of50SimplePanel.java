/*
 * Ball panel for exactly five numbers from 1 to 50, as it keeps the base completion rule of
 * pickCount checked boxes.
 */
package lottery2;

import ie.welsavik.mylottouk.R;
import android.app.Activity;

public class Pick5Of50SimplePanel extends NumberPickerBase {

    public Pick5Of50SimplePanel(Activity context) {
        super(context);
        // number of selections allowed per draw
        pickCount = 5;
        picks = new int[pickCount];
    }

    public String getStatusMessage() {
        // Four missing gives "Select 4 more numbers"; one missing gives the singular form.
        return getMissingCount() == 5 ? "Select 5 numbers" : getMissingCount()==1?"Select 1 more number":"Select "+ getMissingCount()+" more numbers";
    }
    protected int getBackgroundRes() {
        return R.drawable.balllotteryorangebg;
    }

    public String getTitle() {
        return getActivity().getResources().getString(R.string.combo_pick5_n50simple);
    }
    protected int getMaxNumber() {
        return 50;
    }
}
