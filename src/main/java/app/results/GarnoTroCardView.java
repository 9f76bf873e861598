/*
 * Builds a results card from a list of HotPickDraw records. The constructor inflates the card
 * layout through the application context, binds the list's first draw into the card's last-draw
 * row, and passes that draw's date and prize to the base class's showDate and showTopPrize. The
 * inflated view is kept in a final field that getView returns, so bindRow searches that one view
 * tree and only works after inflation.
 */
package app.results;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.garnotro.HotPickDraw;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import java.util.List;

public class GarnoTroCardView extends ResultViewBase {

    private final View view;

    public GarnoTroCardView(Activity activity, List<HotPickDraw> data) {

        LayoutInflater inflater = (LayoutInflater) LotteryApplication.getAppContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.card_results_garnotro, null);
        bindFirstDraw(activity, data);
    }

    private void bindRow(int rowID, HotPickDraw draw) {
        View row = view.findViewById(rowID);

        ((TextView) row.findViewById(R.id.ball1textView)).setText(Integer.toString(draw.getBall1()));
        ((TextView) row.findViewById(R.id.ball2textView)).setText(Integer.toString(draw.getBall2()));
        ((TextView) row.findViewById(R.id.ball3textView)).setText(Integer.toString(draw.getBall3()));
        ((TextView) row.findViewById(R.id.ball4textView)).setText(Integer.toString(draw.getBall4()));
        ((TextView) row.findViewById(R.id.ball5textView)).setText(Integer.toString(draw.getBall5()));
        ((TextView) row.findViewById(R.id.ball6textView)).setText(Integer.toString(draw.getBall6()));

        TextView textView = (TextView) row.findViewById(R.id.winnerstextView);

        // The date test comes first, so a draw dated before this epoch-millisecond cutoff shows
        // the unavailable message whatever its prize or wins. After that, a zero prize means
        // winners are not yet known, and a negative win count matches no branch, which leaves the
        // text as inflated.
        if (draw.getDate() < 1394236800000L) {
            textView.setText("Prize information is unavailable");
        } else if (draw.getPrize() == 0) {
            textView.setText("Number of winners not yet available");
        }   else if (draw.getWins() == 0) {
            textView.setText("There were no winners of the Top Prize");
        } else if (draw.getWins() == 1) {
            textView.setText("There was 1 winner of the Top Prize");
        } else if (draw.getWins() > 1) {
            textView.setText("There were " + Integer.toString(draw.getWins()) + " winners of the Top Prize");
        }
    }

    /**
     * The loop visits every element but binds only index 0, so the draw to show must come first.
     * An empty list leaves the card unbound.
     */
    private void bindFirstDraw(Activity activity, List<HotPickDraw> data) {
        int i = 0;

        while(i < data.size()) {

            if (i == 0) {
                HotPickDraw d = data.get(0);

                bindRow(R.id.hotpickslastdrawrowCard, d);
                showDate(d.getDate());

                // The flag passed with the prize is true exactly when the prize is nonzero.
                if (d.getPrize() != 0) {
                    showTopPrize(d.getPrize(), true);
                } else {
                    showTopPrize(d.getPrize(), false);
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
