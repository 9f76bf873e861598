/*
 * Fills the EuroMillions result screen of an activity that must already show it: each draw's date,
 * jackpot, five balls, two stars, winner count and raffle numbers are written into views found by
 * fixed ids. The constructor passes the list to populate, which calls bindDraw once per draw in
 * order. Every call writes to the same views, so the last draw's values remain, except that a zero
 * prize leaves the jackpot text from an earlier draw. The three formatters are static, shared and
 * set to the Europe/Dublin zone. Raffle numbers that also appear in
 * ScanResultActivity.scannedNumbers get a green background.
 */
package app.results;

import android.app.Activity;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.ScanResultActivity;
import logging.Logger2;
import lottery.EuroDraw;

public class EuroMillionsResultView {

    /**
     * Day name, month and year, used whenever the short form does not apply.
     */
    private static final SimpleDateFormat FULL_DATE_FORMAT = new SimpleDateFormat("EE, MMM d, yyyy");
    /**
     * Same as the full form without the year.
     */
    private static final SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat("EE, MMM d");
    /**
     * Groups digits in threes, e.g. 1500000 becomes 1,500,000 in an English locale.
     */
    private static final DecimalFormat JACKPOT_FORMAT = new DecimalFormat("#,###,###");

    /**
     * Every view lookup in bindDraw goes through this activity.
     */
    Activity activity;

    /**
     * Binding runs inside the constructor, so a view missing from the activity's layout fails here
     * with a null pointer on first use.
     */
    public EuroMillionsResultView(Activity activity, List<EuroDraw> draws) {
        this.activity = activity;
        populate(draws);

        Logger2.log("initiating euro view");
    }

    static {
        FULL_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
        SHORT_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
    }

    /**
     * An empty list binds nothing and leaves the views as they were.
     */
    private void populate(List<EuroDraw> draws) {
        FULL_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
        SHORT_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));

        for (int pos = 0; pos < draws.size(); ++pos) {
            EuroDraw data = draws.get(pos);
            bindDraw(data);
            Logger2.log("using date:" + data.getDrawDate());
        }
    }

    /**
     * Looks up every view again on each call, so repeated calls rebind the same screen.
     */
    private void bindDraw(EuroDraw draw) {

        FULL_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
        SHORT_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));

        // getDrawDate is in milliseconds since the epoch, as both Date and setTimeInMillis expect.
        Date dateObj = new Date(draw.getDrawDate());

        // determine year
        Calendar cal = Calendar.getInstance();

        // The year is read before the calendar is moved to the draw date, so it still holds the
        // current year.
        int currentYear = cal.get(Calendar.YEAR); // get current year
        cal.setTimeInMillis(draw.getDrawDate());
        int dateYear = cal.get(Calendar.YEAR);// get year of data

        // Both times are cut to seconds so the draw's age can be compared with the day limit
        // below, which is also in seconds.
        long currentTime = System.currentTimeMillis() / 1000; // current Unix
                                                              // time in seconds
        long drawDate = draw.getDrawDate() / 1000; // date of draw in seconds

        Logger2.log("current date: " + currentTime);
        Logger2.log("draw date: " + drawDate);

        TextView dateView = (TextView) activity.findViewById(R.id.euromillions_result_date);
        String fullDate = FULL_DATE_FORMAT.format(dateObj);

        // The year is dropped only for a draw under 208 days old (17,971,200 seconds) from a
        // different year; e.g. a draw 20 days ago in the previous year shows day and month only,
        // while one from this year, or an older one, shows the full date.
        if ((currentTime - drawDate) < 208 * 24 * 3600 && dateYear != currentYear) {
            dateView.setText(SHORT_DATE_FORMAT.format(dateObj)); // show day
                                                                 // and month
                                                                 // only
        } else {
            dateView.setText(fullDate);
        }

        // With a zero prize the jackpot view is not touched and keeps any earlier text.
        if (draw.getPrize() != 0) {
            // show jackpot
            String jackpotValue = JACKPOT_FORMAT.format(draw.getPrize());
            // &#163 is the HTML pound sign entity; concatenation turns the Spanned into plain
            // text.
            String jackpotText = "Jackpot: " + Html.fromHtml("&#163") + jackpotValue;

            TextView jackpotView = (TextView) activity.findViewById(R.id.euromillions_result_jackpot);
            jackpotView.setText(jackpotText);
        }

        // winning regular numbers
        TextView euroBall1 = (TextView) activity.findViewById(R.id.euromillions_ball1);
        // Each ball is shown as its plain decimal value.
        euroBall1.setText(Integer.toString(draw.getBall1()));
        Logger2.log("Ball 1 is " + draw.getBall1());
        TextView euroBall2 = (TextView) activity.findViewById(R.id.euromillions_ball2);
        euroBall2.setText(Integer.toString(draw.getBall2()));
        TextView euroBall3 = (TextView) activity.findViewById(R.id.euromillions_ball3);
        euroBall3.setText(Integer.toString(draw.getBall3()));
        TextView euroBall4 = (TextView) activity.findViewById(R.id.euromillions_ball4);
        euroBall4.setText(Integer.toString(draw.getBall4()));
        TextView euroBall5 = (TextView) activity.findViewById(R.id.euromillions_ball5);
        euroBall5.setText(Integer.toString(draw.getBall5()));

        // show stars

        TextView star1 = (TextView) activity.findViewById(R.id.euromillions_star1);
        star1.setText(Integer.toString(draw.getStar1()));
        TextView star2 = (TextView) activity.findViewById(R.id.euromillions_star2);
        star2.setText(Integer.toString(draw.getStar2()));

        TextView winners = (TextView) activity.findViewById(R.id.euromillions_result_jackpot_num_winners);

        // A zero prize means results are incomplete, so no count is shown; a negative win count
        // matches no branch and leaves the text unchanged.
        if (draw.getPrize() == 0) {
            winners.setText("Number of winners not yet available");
        } else {
            if (draw.getWins() == 0) {
                winners.setText("There were no UK winners of the Jackpot");
            } else if (draw.getWins() == 1) {
                winners.setText("There was 1 UK winner of the Jackpot");
            } else if (draw.getWins() > 1) {
                winners.setText("There were " + Integer.toString(draw.getWins()) + " UK winners of the Jackpot");
            }
        }

        /*
         * Raffle numbers, three per row
         */

        LinearLayout raffleLayout = (LinearLayout) activity.findViewById(R.id.euromillions_result_raffles);
        // Clears rows left by an earlier call so raffle rows are not added twice.
        raffleLayout.removeAllViews();

        // Both strings hold values joined by '%'; an empty string splits into one empty entry,
        // giving a single row with a blank number.
        List<String> raffleNums = Arrays.asList(draw.getRaffleNumbers().split("%"));
        List<String> raffleValues = Arrays.asList(draw.getRafflePrize().split("%"));

        Logger2.log("num raffle numbers: " + raffleNums.size());

        // Example: seven raffle numbers give ceil(7/3) = 3 rows, the last holding only the seventh
        // number.
        int numColumns = 3;
        Logger2.log("" + Math.ceil((double) raffleNums.size() / numColumns)); // number of rows

        // Row p covers indices 3p to 3p+2; the counters are doubles and are cast to int for list
        // access.
        for (double p = 0; p < Math.ceil((double) raffleNums.size() / numColumns); p++) {
            Logger2.log("in for loop");
            LinearLayout layout = new LinearLayout(this.activity);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // Each row wraps its width and fills its parent's height.
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            raffleLayout.addView(layout);

            Logger2.log("adding row " + p);

            /*
             * Add three text views
             */

            for (double q = p * numColumns; q < (p + 1) * numColumns; q++) {
                // Stops the last row from reading past the list when the count is not a multiple
                // of three.
                if (q < raffleNums.size()) {
                    TextView raffleText = new TextView(this.activity);
                    raffleText.setText(raffleNums.get((int) q));

                    raffleText.setBackgroundResource(R.drawable.raffle_background);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 15, 12); // left margin, top margin,
                                                     // right margin, bottom
                                                     // margin
                    raffleText.setLayoutParams(params);
                    raffleText.setTextColor(activity.getResources().getColor(R.color.white));
                    // getDimension already returns pixels, hence COMPLEX_UNIT_PX.
                    raffleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            activity.getResources().getDimension(R.dimen.bonus_text_size));

                    /*
                     * Criterion: if number is scanned, change background to
                     * green
                     */

                    for (int m = 0; m < ScanResultActivity.scannedNumbers.size(); m++) {
                        // Matching is exact string equality; several matches just set the same
                        // green background again.
                        Logger2.log("comparing " + ScanResultActivity.scannedNumbers.get(m) + " and "
                                + raffleNums.get((int) q));
                        if (ScanResultActivity.scannedNumbers.get(m).equals(raffleNums.get((int) q))) {
                            raffleText.setBackgroundResource(R.drawable.raffle_background_green);
                        }
                    }

                    Logger2.log("adding raffle text to layout: " + raffleText.getText());

                    layout.addView(raffleText);
                }
            }
        }

        // show stars

        star1.setVisibility(View.VISIBLE);
        // The stars are made visible after binding, whatever state the layout started in.
        star2.setVisibility(View.VISIBLE);
    }
}
