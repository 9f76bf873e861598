/*
 * Fills text views that already exist in an activity's layout with a draw's date, prize, balls and
 * winners message, finding each view by id through the activity instead of inflating anything. The
 * constructor stores the activity, then bindAll hands every draw in the list to bindDraw in order.
 * Each call writes the same views, so the last draw in the list is what stays on screen. The
 * formatters are static and shared by all instances; they are set to the Europe/Dublin zone in the
 * static block and again at the start of every bindDraw.
 */
package app.results;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import app.lottery.LottoDraw;
import logging.Logger2;
import ie.welsavik.mylottouk.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LottoView {

    /**
     * Must be set before bindAll runs, because bindDraw looks up every view through it.
     */
    Activity activity;

    private static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("EE, MMM d, yyyy");
    private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("EE, MMM d");
    /**
     * Groups thousands with commas and shows no fractional digits; for example, 12000000 formats
     * as 12,000,000.
     */
    private static final DecimalFormat jackpotFormat = new DecimalFormat("#,###,###");

    static
    {
        fullDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
        shortDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
    }

    public LottoView(Activity activity, List<LottoDraw> data) {

        this.activity = activity;

        bindAll(data);
        Logger2.log("initiating lotto view");
    }

    private void bindAll(List<LottoDraw> data) {
        int i = 0;

        // size() is called here before any draw is bound, so the list must not be null. An empty
        // list binds nothing and leaves the views as they are.
        Logger2.log("size of lotto data" + data.size());

        while(i < data.size()) {
            LottoDraw d = data.get(i);

            bindDraw(d);

            Logger2.log("using date:" + d.getDate());

            i++;
        }
    }

    private void bindDraw(LottoDraw draw) {
        fullDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
        shortDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));

        Date date = new Date(draw.getDate());

        // One Calendar yields both years: the current year is read before the calendar is moved to
        // the draw time. Both years use the device's default zone, not the formatters' zone.
        Calendar c = Calendar.getInstance();
        int currentyear = c.get(Calendar.YEAR);
        c.setTimeInMillis(draw.getDate());
        int drawyear = c.get(Calendar.YEAR);

        // Both times are cut to whole seconds so the gap can be compared with a day count in
        // seconds; a draw 3 days old gives a gap of 259200.
        long currentdate = System.currentTimeMillis()/1000L;
        long drawdate = draw.getDate()/1000L;
        Logger2.log("current date: " + currentdate);
        Logger2.log("draw date: " + (drawdate));

        TextView textDate = (TextView) activity.findViewById(R.id.lottodatetextView);

        // The full date is the fallback. A draw from earlier in the current year keeps its year,
        // and so does any draw older than the window.
        String fulldate = fullDateFormat.format(date);
        // Short form (no year) for draws within the last 208 days whose year differs
        String otherdate = (currentdate - drawdate) < 86400 * 208 && drawyear != currentyear ? shortDateFormat.format(date) : fulldate;
        textDate.setText(otherdate);

        // The prize view is written only for a nonzero prize, so a zero prize leaves whatever text
        // the view already holds.
        if (draw.getPrize() != 0) {
            String prize = jackpotFormat.format(draw.getPrize());
            // "&#163" decodes to the pound sign, e.g. "Jackpot: £12,000,000".
            prize = "Jackpot: " + Html.fromHtml("&#163") + prize;
            TextView textPrize = (TextView) activity.findViewById(R.id.lottoprizetextView);
            textPrize.setText(prize);
        }

        ((TextView) activity.findViewById(R.id.lottoball1textView)).setText(Integer.toString(draw.getBall1()));
        ((TextView) activity.findViewById(R.id.lottoball2textView)).setText(Integer.toString(draw.getBall2()));
        ((TextView) activity.findViewById(R.id.lottoball3textView)).setText(Integer.toString(draw.getBall3()));
        ((TextView) activity.findViewById(R.id.lottoball4textView)).setText(Integer.toString(draw.getBall4()));
        ((TextView) activity.findViewById(R.id.lottoball5textView)).setText(Integer.toString(draw.getBall5()));
        ((TextView) activity.findViewById(R.id.lottoball6textView)).setText(Integer.toString(draw.getBall6()));
        ((TextView) activity.findViewById(R.id.lottoballbonustextView)).setText(Integer.toString(draw.getBonus()));

        TextView textView = (TextView) activity.findViewById(R.id.winnerslottotextView);

        // A zero prize takes priority over the win count. A negative count matches no branch and
        // leaves the view's text unchanged.
        if (draw.getPrize() == 0) {
            textView.setText("Number of winners not yet available");
        } else if (draw.getWins() == 0) {
            textView.setText("There were no winners of the Lotto Jackpot");
        } else if (draw.getWins() == 1) {
            textView.setText("There was 1 winner of the Lotto Jackpot");
        } else if (draw.getWins() > 1) {
            textView.setText("There were " + Integer.toString(draw.getWins()) + " winners of the Lotto Jackpot");
        }
    }
}
