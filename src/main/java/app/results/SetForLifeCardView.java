/*
 * Builds a results card from a list of SetForLifeDraw records. The constructor records whether a
 * jackpot is available, inflates the card layout, then binds the first draw into the last-draw
 * row, writes its top-prize line, and passes its date to the base class's showDate. The
 * availability flag must be stored before bindFirstDraw runs, because bindRow reads it to choose
 * the winners message.
 */
package app.results;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import setforlife.SetForLifeDraw;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import java.util.List;

public class SetForLifeCardView extends ResultViewBase {

    private final View view;
    /**
     * Comes from the caller, not from the draw. When it is false, the draw's win count is never
     * consulted.
     */
    boolean jackpotAvailable;

    public SetForLifeCardView(Activity activity, List<SetForLifeDraw> data, boolean available) {

        this.jackpotAvailable = available;

        LayoutInflater inflater = (LayoutInflater) LotteryApplication.getAppContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.card_results_setforlife, null);
        bindFirstDraw(data);
    }

    private void bindRow(int rowID, SetForLifeDraw draw, String num) {
        // Five main balls fill ball1 to ball5, and the draw's sixth ball goes into the bonus-ball
        // view.
        View row = view.findViewById(rowID);

        ((TextView) row.findViewById(R.id.ball1textView)).setText(Integer.toString(draw.getBall1()));
        ((TextView) row.findViewById(R.id.ball2textView)).setText(Integer.toString(draw.getBall2()));
        ((TextView) row.findViewById(R.id.ball3textView)).setText(Integer.toString(draw.getBall3()));
        ((TextView) row.findViewById(R.id.ball4textView)).setText(Integer.toString(draw.getBall4()));
        ((TextView) row.findViewById(R.id.ball5textView)).setText(Integer.toString(draw.getBall5()));
        ((TextView) row.findViewById(R.id.balbonusltextView)).setText(Integer.toString(draw.getBall6()));

        TextView textView = (TextView) row.findViewById(R.id.winnerstextView);

        if (!jackpotAvailable) {
            textView.setText("Number of winners not yet available");
        }
        else if (draw.getWins() == 0) {
            textView.setText("There were no winners of the Top Prize");
        } else if (draw.getWins() == 1) {
            textView.setText("There was 1 winner of the Top Prize");
        } else if (draw.getWins() > 1) {
            textView.setText("There were " + Integer.toString(draw.getWins()) + " winners of the Top Prize");
        }
    }

    private void bindFirstDraw(List<SetForLifeDraw> data) {
        int i = 0;

        // The list must not be null. An empty list leaves the card unbound, and of a longer list
        // only index 0 is shown.
        while(i < data.size()) {

            if (i == 0) {
                SetForLifeDraw d = data.get(0);

                bindRow(R.id.setforlifelastdrawrowCard, d, "Life Ball");

                // getView returns the inflated field, so this lookup depends on inflation having
                // run. The prize is appended by plain string concatenation, without thousands
                // grouping.
                TextView textView = (TextView) getView().findViewById(R.id.lastdrawprizetextView);
                textView.setText(
                        "Top Prize: " + Html.fromHtml("&#163") + d.getPrize());
                showDate(d.getDate());
            }
            i++;
        }
    }

    @Override
    public View getView() {
        return view;
    }
}
