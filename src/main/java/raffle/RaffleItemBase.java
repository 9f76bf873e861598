/*
 * Base for list items that show a draw date: showDate formats a millisecond time as weekday, day,
 * month name and year in the Europe/Dublin zone and writes it into the subTitle text view of the
 * view that the subclass returns from getView.
 */
package raffle;

import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import ie.welsavik.mylottouk.R;
import items.ListItem;

public abstract class RaffleItemBase implements ListItem {

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEEE dd MMMM yyyy");
	private static final DecimalFormat AMOUNT_FORMAT = new DecimalFormat("#,###,###");
	
	static {
		DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
	}
	
	protected void showDate(long time) {
		DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
		String datetime = DATE_FORMAT.format(new Date(time));
		TextView dateTextView = (TextView) getView().findViewById(R.id.subTitle);
		dateTextView.setText(datetime);
	}

}
