/*
 * Writes each draw of a list into text views already present in an activity's layout: date, top
 * prize, six ball values and a winners message, all found by id through the stored activity. The
 * constructor saves the activity, and bindAll passes every draw to bindDraw in list order. Each
 * call overwrites the same views, so the last draw stays visible. The static date formatters are
 * pinned to the Europe/Dublin zone in the static block and again at the start of each bindDraw.
 */
package app.results;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import setforlife.SetForLifeDraw;
import logging.Logger2;
import ie.welsavik.mylottouk.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SetForLifeView {

    /**
     * Must be set before bindAll, because bindDraw looks up every view through it.
     */
    Activity activity;

    private static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("EE, MMM d, yyyy");
    private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("EE, MMM d");
    private static final DecimalFormat jackpotFormat = new DecimalFormat("#,###,###");

    static
    {
        fullDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
        shortDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
    }

    public SetForLifeView(Activity activity, List<SetForLifeDraw> data) {

        this.activity = activity;

        bindAll(data);
        Logger2.log("initiating setforlife view");
    }

    private void bindAll(List<SetForLifeDraw> data) {
        int i = 0;

        // size() is called before the loop, so the list must not be null; an empty list binds
        // nothing.
        Logger2.log("size of setforlife data" + data.size());

        while(i < data.size()) {
            SetForLifeDraw d = data.get(i);

            bindDraw(d);

            Logger2.log("using date:" + d.getDate());

            i++;
        }
    }

    private void bindDraw(SetForLifeDraw draw) {
        fullDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
        shortDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));

        Date date = new Date(draw.getDate());

        // The current year is read before the calendar is moved to the draw time, so one instance
        // supplies both years, both in the device's default zone.
        Calendar c = Calendar.getInstance();
        int currentyear = c.get(Calendar.YEAR);
        c.setTimeInMillis(draw.getDate());
        int drawyear = c.get(Calendar.YEAR);

        // Times are cut to whole seconds so the gap compares against a day count in seconds; for
        // example, a draw 3 days old gives 259200.
        long currentdate = System.currentTimeMillis()/1000L;
        long drawdate = draw.getDate()/1000L;
        Logger2.log("current date: " + currentdate);
        Logger2.log("draw date: " + (drawdate));

        TextView textDate = (TextView) activity.findViewById(R.id.setforlifedatetextView);
        String fulldate = fullDateFormat.format(date);
        // Short form (no year) for draws within the last 208 days whose year differs
        String otherdate = (currentdate - drawdate) < 86400 * 208 && drawyear != currentyear ? shortDateFormat.format(date) : fulldate;
        textDate.setText(otherdate);

        // The prize is written on every call, even when it is zero, and is concatenated as is,
        // without thousands grouping.
        String prize = "Top Prize: " + Html.fromHtml("&#163") + draw.getPrize();

        TextView textPrize = (TextView) activity.findViewById(R.id.setforlifeprizetextView);
        textPrize.setText(prize);

        ((TextView) activity.findViewById(R.id.setforlifeball1textView)).setText(Integer.toString(draw.getBall1()));
        ((TextView) activity.findViewById(R.id.setforlifeball2textView)).setText(Integer.toString(draw.getBall2()));
        ((TextView) activity.findViewById(R.id.setforlifeball3textView)).setText(Integer.toString(draw.getBall3()));
        ((TextView) activity.findViewById(R.id.setforlifeball4textView)).setText(Integer.toString(draw.getBall4()));
        ((TextView) activity.findViewById(R.id.setforlifeball5textView)).setText(Integer.toString(draw.getBall5()));
        ((TextView) activity.findViewById(R.id.setforlifeballbonustextView)).setText(Integer.toString(draw.getBall6()));

        TextView textView = (TextView) activity.findViewById(R.id.winnerssetforlifetextView);

        // No prize check comes first here, so the message depends only on the win count. A
        // negative count matches no branch and leaves the text as it was.
        if (draw.getWins() == 0) {
            textView.setText("There were no winners of the Top Prize");
        } else if (draw.getWins() == 1) {
            textView.setText("There was 1 winner of the Top Prize");
        } else if (draw.getWins() > 1) {
            textView.setText("There were " + Integer.toString(draw.getWins()) + " winners of the Top Prize");
        }
    }
}
