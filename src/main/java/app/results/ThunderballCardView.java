/*
 * Builds a results card from a list of ThunderballDraw records. The constructor inflates the card
 * layout from the application context and binds the list's first draw into the last-draw row. It
 * then passes that draw's prize and draw date to the base class's showTopPrize and showDate.
 * bindRow finds its views inside the inflated view held in the final field, so binding depends on
 * inflation having run first.
 */
package app.results;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;
import lottery.thunderball.ThunderballDraw;

import java.util.List;

public class ThunderballCardView extends ResultViewBase {

    private final View view;

    public ThunderballCardView(Activity activity, List<ThunderballDraw> data) {

        LayoutInflater inflater = (LayoutInflater) LotteryApplication.getAppContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.card_results_thunderball, null);
        bindFirstDraw(data);
    }

    /**
     * Five main balls fill ball1 to ball5, and the draw's extra ball goes into the bonus view.
     */
    private void bindRow(int rowID, ThunderballDraw draw, String num) {
        View row = view.findViewById(rowID);

        ((TextView) row.findViewById(R.id.ball1textView)).setText(Integer.toString(draw.getBall1()));
        ((TextView) row.findViewById(R.id.ball2textView)).setText(Integer.toString(draw.getBall2()));
        ((TextView) row.findViewById(R.id.ball3textView)).setText(Integer.toString(draw.getBall3()));
        ((TextView) row.findViewById(R.id.ball4textView)).setText(Integer.toString(draw.getBall4()));
        ((TextView) row.findViewById(R.id.ball5textView)).setText(Integer.toString(draw.getBall5()));
        ((TextView) row.findViewById(R.id.balbonusltextView)).setText(Integer.toString(draw.getThunderball()));

        TextView textView = (TextView) row.findViewById(R.id.winnerstextView);

        // A zero prize is read as results not yet available and is checked before the win count. A
        // negative count matches no branch and leaves the text unchanged.
        if (draw.getPrize() == 0) {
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

    /**
     * The list must not be null. An empty list leaves the card unbound, and of a longer list only
     * the element at index 0 is shown.
     */
    private void bindFirstDraw(List<ThunderballDraw> data) {
        int i = 0;
        while(i < data.size()) {

            if (i == 0) {
                ThunderballDraw d = data.get(0);

                bindRow(R.id.thunderlastdrawrowCard, d, "Thunderball");

                // The flag passed with the prize is true exactly when the prize is nonzero.
                if (d.getPrize() != 0) {
                    showTopPrize(d.getPrize(), true);
                }
                else {
                    showTopPrize(d.getPrize(), false);
                }

                showDate(d.getDrawDate());
            }
            i++;
        }
    }

    @Override
    public View getView() {
        return view;
    }
}
