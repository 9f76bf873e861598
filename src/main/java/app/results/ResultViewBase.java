/*
 * Shared helpers for result list items that write a formatted date and a jackpot or top-prize line
 * into the view a subclass returns from getView. Each helper looks up its TextView by a fixed id.
 * That view must therefore exist and contain result_date and result_jackpot before any helper is
 * called.
 */
package app.results;

import android.text.Html;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import ie.welsavik.mylottouk.R;
import items.ListItem;

public abstract class ResultViewBase implements ListItem {

	/**
	 * Formats in the Europe/Dublin zone, which is set statically and again in showDate.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EE dd MMM yyyy");
	private static final DecimalFormat JACKPOT_FORMAT = new DecimalFormat("#,###,###");

	static {
		DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
	}

	protected void showDate(long date) {
		DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
		final String dateString = DATE_FORMAT.format(new Date(date));
		TextView dateTextView = (TextView) getView().findViewById(R.id.result_date);
		dateTextView.setText(dateString);
	}

	/**
	 * When hasWinner is false the amount is still formatted, but the placeholder text is shown
	 * instead.
	 */
	protected void showJackpot(int amount, boolean hasWinner) {
		final String jackpotValue = JACKPOT_FORMAT.format(amount);

		// use a placeholder if the Jackpot is not yet known
		String jackpotText;

		if (hasWinner) {
			jackpotText = "Jackpot: " + Html.fromHtml("&#163") + jackpotValue;
		} else {
			jackpotText = "Jackpot not yet available";
		}

		TextView jackpotView = (TextView) getView().findViewById(R.id.result_jackpot);
		jackpotView.setText(jackpotText);
	}

	/**
	 * Same as showJackpot apart from the 'Top Prize' wording.
	 */
	protected void showTopPrize(int amount, boolean hasWinner) {
		final String jackpotValue = JACKPOT_FORMAT.format(amount);

		// use a placeholder if the Top Prize is not yet known
		String topPrizeText;

		if (hasWinner) {
			topPrizeText = "Top Prize: " + Html.fromHtml("&#163") + jackpotValue;
		} else {
			topPrizeText = "Top Prize not yet available";
		}

		TextView jackpotView = (TextView) getView().findViewById(R.id.result_jackpot);
		jackpotView.setText(topPrizeText);
	}
}
