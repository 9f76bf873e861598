/*
 * Writes a list of draws into fixed views of the activity's layout: the date, jackpot, five balls
 * and winners line. The constructor keeps the activity and calls populate, which binds each draw
 * in turn through bindDraw; all draws write the same views. Dates format in Europe/Dublin time
 * through shared static formatters, and the jackpot uses grouping separators.
 */
package app.results;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import ie.welsavik.mylottouk.R;
import logging.Logger2;
import lottery3.EuroGarnoTroDraw;

/**
 * Binds a draw's date, jackpot, balls and winner text straight into views that already exist in
 * the activity's layout.
 */
public class EuroGarnoTroView {

	/**
	 * Static and shared by every instance; the static block sets their zone once at class load.
	 */
	private static final SimpleDateFormat FULL_DATE_FORMAT = new SimpleDateFormat("EE, MMM d, yyyy");
	private static final SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat("EE, MMM d");
	/**
	 * Groups digits in threes, for example 17000000 as 17,000,000 where the locale uses commas.
	 */
	private static final DecimalFormat JACKPOT_FORMAT = new DecimalFormat("#,###,###");

	Activity activity;

	/**
	 * activity is assigned before populate because bindDraw looks up every view through it.
	 */
	public EuroGarnoTroView(Activity activity, List<EuroGarnoTroDraw> draws) {
		this.activity = activity;
		populate(draws);

		Logger2.log("initiating Eurohotpicks view");
	}

	static {
		FULL_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
		SHORT_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
	}

	private void populate(List<EuroGarnoTroDraw> draws) {
		// A null list throws NullPointerException here.
		Logger2.log("size of Eurohotpicks data" + draws.size());

		// Every draw writes into the same views, so the last draw in the list is what stays shown;
		// an empty list leaves them untouched.
		for (int pos = 0; pos < draws.size(); ++pos) {
			EuroGarnoTroDraw data = draws.get(pos);
			bindDraw(data);
			Logger2.log("using date:" + data.getDate());
		}
	}

	private void bindDraw(EuroGarnoTroDraw draw) {

		// The formatters are static and shared, so the zone is set again before use; dates always
		// render in Europe/Dublin time.
		FULL_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
		SHORT_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));

		Date dateObj = new Date(draw.getDate());

		// determine year
		Calendar cal = Calendar.getInstance();

		// Read before setTimeInMillis, so it is the year now; the same Calendar then gives the
		// draw's year, both in the device's default zone rather than Dublin.
		int currentYear = cal.get(Calendar.YEAR); // get current year
		cal.setTimeInMillis(draw.getDate());
		int dateYear = cal.get(Calendar.YEAR);// get year of data

		// Both times are cut to whole seconds so their difference can be compared against a count
		// of seconds.
		long currentTime = System.currentTimeMillis() / 1000; // current Unix time in seconds
		long drawDate = draw.getDate() / 1000; // date of draw in seconds

		Logger2.log("current date: " + currentTime);
		Logger2.log("draw date: " + drawDate);

		// Every view is found through the activity for each draw, so the layout must already be
		// set before this class is built.
		TextView dateView = (TextView) activity.findViewById(R.id.garnotro_result_date);
		String fullDate = FULL_DATE_FORMAT.format(dateObj);

		// 208 * 24 * 3600 = 17,971,200 seconds, or 208 days; the year is dropped only when the
		// draw is that recent and its year differs from the current one.
		if ((currentTime - drawDate) < 208 * 24 * 3600 && dateYear != currentYear) {
			dateView.setText(SHORT_DATE_FORMAT.format(dateObj)); // show day and month only
		} else {
			dateView.setText(fullDate);
		}

		// A zero prize leaves the jackpot view with whatever text it already had.
		if (draw.getPrize() != 0) {
			// show jackpot
			String jackpotValue = JACKPOT_FORMAT.format(draw.getPrize());
			// &#163 is the HTML pound sign entity; concatenation turns the Spanned into plain
			// text.
			String jackpotText = "Jackpot: " + Html.fromHtml("&#163") + jackpotValue;

			TextView jackpotView = (TextView) activity.findViewById(R.id.garnotro_result_jackpot);
			jackpotView.setText(jackpotText);
		}

		// winning regular numbers
		TextView euroBall1 = (TextView) activity.findViewById(R.id.garnotro_ball1);
		// Ball values are written as plain decimal numbers, with no padding.
		euroBall1.setText(Integer.toString(draw.getBall1()));
		TextView euroBall2 = (TextView) activity.findViewById(R.id.garnotro_ball2);
		euroBall2.setText(Integer.toString(draw.getBall2()));
		TextView euroBall3 = (TextView) activity.findViewById(R.id.garnotro_ball3);
		euroBall3.setText(Integer.toString(draw.getBall3()));
		TextView euroBall4 = (TextView) activity.findViewById(R.id.garnotro_ball4);
		euroBall4.setText(Integer.toString(draw.getBall4()));
		TextView euroBall5 = (TextView) activity.findViewById(R.id.garnotro_ball5);
		euroBall5.setText(Integer.toString(draw.getBall5()));

		TextView winners = (TextView) activity.findViewById(R.id.garnotro_result_jackpot_num_winners);

		// Zero prize means the wins count is not shown at all; a negative wins count sets no text.
		if (draw.getPrize() == 0) {
			winners.setText("Number of winners not yet available");
		} else {
			// Example: prize 1000000 with wins 3 gives "There were 3 winners of the Top Prize".
			if (draw.getWins() == 0) {
				winners.setText("There were no winners of the Top Prize");
			} else if (draw.getWins() == 1) {
				winners.setText("There was 1 winner of the Top Prize");
			} else if (draw.getWins() > 1) {
				winners.setText("There were " + Integer.toString(draw.getWins()) + " winners of the Top Prize");
			}
		}
	}
}
