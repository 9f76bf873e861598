/*
 * Writes HotPickDraw results into fixed views of an activity's current layout: date, prize, six
 * balls and a winner line. The constructor calls bindAll, which runs bindDraw for each draw in
 * order. Because every call writes to the same views, the last draw's values stay, though a zero
 * prize leaves any earlier prize text in place. Dates are formatted in the Europe/Dublin zone by
 * static formatters shared by all instances.
 */
package app.results;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import app.garnotro.HotPickDraw;
import logging.Logger2;
import ie.welsavik.mylottouk.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class GarnoTroView {

    Activity activity;

    /**
     * Full form with the year; shortDateFormat drops the year.
     */
    private static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("EE, MMM d, yyyy");
    private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("EE, MMM d");
    /**
     * Groups digits in threes, e.g. 2500000 becomes 2,500,000 in an English locale.
     */
    private static final DecimalFormat jackpotFormat = new DecimalFormat("#,###,###");

    static
    {
        fullDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
        shortDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
    }

    /**
     * Binding starts here, so the activity must already show a layout holding the garnotro views.
     */
    public GarnoTroView(Activity activity, List<HotPickDraw> data) {

        this.activity = activity;
        bindAll(data);
        Logger2.log("initiating garnotro view");
    }

    private void bindAll(List<HotPickDraw> data) {
        // An empty list skips the loop and binds nothing.
        int i = 0;

        Logger2.log("size of garnotro data" + data.size());

        while(i < data.size()) {
            HotPickDraw d = data.get(i);

            bindDraw(d);

            Logger2.log("using date:" + d.getDate());

            i++;
        }
    }

    private void bindDraw(HotPickDraw draw) {
        fullDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
        shortDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));

        Date date = new Date(draw.getDate());

        // Reads the current year before the calendar is moved to the draw time, so both years come
        // from one instance.
        Calendar c = Calendar.getInstance();
        int currentyear = c.get(Calendar.YEAR);
        c.setTimeInMillis(draw.getDate());
        int drawyear = c.get(Calendar.YEAR);

        // getDate is in milliseconds; dividing by 1000 gives seconds to match the 208-day limit of
        // 17,971,200 seconds.
        long currentdate = System.currentTimeMillis()/1000L;
        long drawdate = draw.getDate()/1000L;
        Logger2.log("current date: " + currentdate);
        Logger2.log("draw date: " + (drawdate));

        TextView textDate = (TextView) activity.findViewById(R.id.hotpicksdatetextView);

        String fulldate = fullDateFormat.format(date);
        // Short form (no year) for draws within the last 208 days whose year differs
        String otherdate = (currentdate - drawdate) < 86400 * 208 && drawyear != currentyear ? shortDateFormat.format(date) : fulldate;
        // E.g. a draw 10 days old from the previous year shows without the year; one from this
        // year, or an older one, shows the full date.
        textDate.setText(otherdate);

        // Skipped for a zero prize, leaving the prize view unchanged.
        if (draw.getPrize() != 0) {
            String prize = jackpotFormat.format(draw.getPrize());
            prize = "Jackpot: " + Html.fromHtml("&#163") + prize;
            TextView textPrize = (TextView) activity.findViewById(R.id.hotpicksprizetextView);
            textPrize.setText(prize);
        }

        ((TextView) activity.findViewById(R.id.hotpicksball1textView)).setText(Integer.toString(draw.getBall1()));
        ((TextView) activity.findViewById(R.id.hotpicksball2textView)).setText(Integer.toString(draw.getBall2()));
        ((TextView) activity.findViewById(R.id.hotpicksball3textView)).setText(Integer.toString(draw.getBall3()));
        ((TextView) activity.findViewById(R.id.hotpicksball4textView)).setText(Integer.toString(draw.getBall4()));
        ((TextView) activity.findViewById(R.id.hotpicksball5textView)).setText(Integer.toString(draw.getBall5()));
        ((TextView) activity.findViewById(R.id.hotpicksball6textView)).setText(Integer.toString(draw.getBall6()));

        TextView textView = (TextView) activity.findViewById(R.id.hotpickswinnerstextView);

        // A zero prize takes priority over the win count; a negative count matches no branch and
        // leaves the text as it was.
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
