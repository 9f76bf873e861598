/*
 * Builds a results card from a list of LottoDraw records. The constructor inflates the card layout
 * from the application context, binds the first draw (bonus ball included) into the card's
 * last-draw row, and passes that draw's date and prize to the base class's showDate and
 * showJackpot. Every lookup in bindRow goes through the inflated view held in the final field, so
 * binding must follow inflation.
 */
package app.results;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.lottery.LottoDraw;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import java.util.List;

public class LottoCardView extends ResultViewBase {

    private final View view;

    public LottoCardView(Activity activity, List<LottoDraw> data) {

        LayoutInflater inflater = (LayoutInflater) LotteryApplication.getAppContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.card_results_lotto, null);

        bindFirstDraw(activity, data);
    }

    private void bindRow(int rowID, LottoDraw draw) {
        View row = view.findViewById(rowID);

        ((TextView) row.findViewById(R.id.ball1textView)).setText(Integer.toString(draw.getBall1()));
        ((TextView) row.findViewById(R.id.ball2textView)).setText(Integer.toString(draw.getBall2()));
        ((TextView) row.findViewById(R.id.ball3textView)).setText(Integer.toString(draw.getBall3()));
        ((TextView) row.findViewById(R.id.ball4textView)).setText(Integer.toString(draw.getBall4()));
        ((TextView) row.findViewById(R.id.ball5textView)).setText(Integer.toString(draw.getBall5()));
        ((TextView) row.findViewById(R.id.ball6textView)).setText(Integer.toString(draw.getBall6()));
        ((TextView) row.findViewById(R.id.balbonusltextView)).setText(Integer.toString(draw.getBonus()));

        TextView textView = (TextView) row.findViewById(R.id.winnerstextView);

        // The checks run in order: a zero prize is read as results not yet published and wins over
        // any win count. Otherwise 0, 1 or more wins pick the matching message; for example, 2
        // wins gives the plural text with "2" inserted.
        if (draw.getPrize() == 0) {
            textView.setText("Number of winners not yet available");
        }
        else if (draw.getWins() == 0) {
            textView.setText("There were no winners of the Lotto Jackpot");
        } else if (draw.getWins() == 1) {
            textView.setText("There was 1 winner of the Lotto Jackpot");
        } else if (draw.getWins() > 1) {
            textView.setText("There were " + Integer.toString(draw.getWins()) + " winners of the Lotto Jackpot");
        }
    }

    private void bindFirstDraw(Activity activity, List<LottoDraw> data) {
        // A null list returns early and leaves the card showing its layout defaults. An empty list
        // ends the same way through the loop below.
        if(data == null) {
            return;
        }

        int i = 0;

        while(i < data.size()) {

        // Only index 0 is bound even though the loop visits every element, so callers must put the
        // draw to show first.
        if (i == 0) {
            LottoDraw d = data.get(0);

            bindRow(R.id.lottolastdrawrowCard, d);
            showDate(d.getDate());

            // The flag passed with the prize is true exactly when the prize is nonzero.
            if (d.getPrize() != 0) {
                showJackpot(d.getPrize(), true);
            }
            else {
                showJackpot(d.getPrize(), false);
            }
        }
        i++;
        }
    }

    @Override
    public View getView() {
        return view;
    }
}
