package app.results;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import logging.Logger2;
import ie.welsavik.mylottouk.R;
import lottery.thunderball.ThunderballDraw;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Fills text views already in an activity's layout with a draw's date, jackpot, five balls, extra
 * ball and winners message, finding each view by id through the stored activity. The constructor
 * saves the activity, then bindAll passes every draw to bindDraw in list order. Because each call
 * writes the same views, the last draw in the list is what remains displayed. The shared static
 * formatters are set to the Europe/Dublin zone in the static block and again at the start of each
 * bindDraw.
 */
public class ThunderballView  {

    /**
     * These static formatters are shared across all instances, so a zone set on them affects every
     * caller.
     */
    private static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("EE, MMM d, yyyy");
    private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("EE, MMM d");
    /**
     * Groups thousands with commas and shows no fractional digits; for example, 500000 becomes
     * 500,000.
     */
    private static final DecimalFormat jackpotFormat = new DecimalFormat("#,###,###");

    static
    {
        fullDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
        shortDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
    }

    /**
     * Must be set before bindAll, since bindDraw resolves every view through it.
     */
    Activity activity;

    public ThunderballView(Activity activity, List<ThunderballDraw> data) {

        this.activity = activity;

        bindAll(data);
        Logger2.log("initiating thunder view");
    }

    private void bindAll(List<ThunderballDraw> data) {
        int i = 0;

        // size() is called before the loop, so the list must not be null; an empty list binds
        // nothing.
        Logger2.log("size of thunder data" + data.size());

        while(i < data.size()) {
            ThunderballDraw d = data.get(i);

            bindDraw(d);

            Logger2.log("using date:" + d.getDrawDate());

            i++;
        }
    }

    private void bindDraw(ThunderballDraw draw) {
        fullDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
        shortDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));

        Date date = new Date(draw.getDrawDate());

        // The current year is read before the calendar moves to the draw time, so one Calendar
        // gives both years, in the device's default zone rather than the formatters' zone.
        Calendar c = Calendar.getInstance();
        int currentyear = c.get(Calendar.YEAR);
        c.setTimeInMillis(draw.getDrawDate());
        int drawyear = c.get(Calendar.YEAR);

        // Both times are reduced to whole seconds to match a day count expressed in seconds; a
        // draw 2 days old gives a gap of 172800.
        long currentdate = System.currentTimeMillis()/1000L;
        long drawdate = draw.getDrawDate()/1000L;
        Logger2.log("current date: " + currentdate);
        Logger2.log("draw date: " + (drawdate));

        TextView textDate = (TextView) activity.findViewById(R.id.thunderdatetextView);
        // The full date is the fallback: a draw from earlier in the current year keeps its year,
        // as does any draw older than the window.
        String fulldate = fullDateFormat.format(date);

        // Short form (no year) for draws within the last 208 days whose year differs
        String otherdate = (currentdate - drawdate) < 86400 * 208 && drawyear != currentyear ? shortDateFormat.format(date) : fulldate;
        textDate.setText(otherdate);

        // Only a nonzero prize updates the prize view, so a zero prize leaves its previous text in
        // place.
        if (draw.getPrize() != 0) {
            String prize = jackpotFormat.format(draw.getPrize());
            // "&#163" decodes to the pound sign, e.g. "Jackpot: £500,000".
            prize = "Jackpot: " +Html.fromHtml("&#163") + prize;

            TextView textPrize = (TextView) activity.findViewById(R.id.thunderprizetextView);
            textPrize.setText(prize);
        }

        ((TextView) activity.findViewById(R.id.thunderball1textView)).setText(Integer.toString(draw.getBall1()));
        ((TextView) activity.findViewById(R.id.thunderball2textView)).setText(Integer.toString(draw.getBall2()));
        ((TextView) activity.findViewById(R.id.thunderball3textView)).setText(Integer.toString(draw.getBall3()));
        ((TextView) activity.findViewById(R.id.thunderball4textView)).setText(Integer.toString(draw.getBall4()));
        ((TextView) activity.findViewById(R.id.thunderball5textView)).setText(Integer.toString(draw.getBall5()));
        ((TextView) activity.findViewById(R.id.thunderballbonustextView)).setText(Integer.toString(draw.getThunderball()));

        TextView textView = (TextView) activity.findViewById(R.id.winnersthundertextView);

        // A zero prize is read as results not yet published and comes before the win count. A
        // negative count matches no branch and leaves the text as it was.
        if (draw.getPrize() == 0) {
            textView.setText("Number of winners not yet available");
        } else if (draw.getWins() == 0) {
            textView.setText("There were no winners of the Top Prize");
        } else if (draw.getWins() == 1) {
            textView.setText("There was 1 winner of the Top Prize");
        } else if (draw.getWins() > 1) {
            textView.setText("There were " + Integer.toString(draw.getWins()) + " winners of the Top Prize");
        }
    }
}
