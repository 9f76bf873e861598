/*
 * Static helpers with no shared state. setText ignores a null view, getDaySuffix picks an English
 * ordinal suffix, and fitListHeight measures every adapter row to fix the list's height;
 * updateListView only delegates to fitListHeight.
 */
package util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** Small view helpers: text setting, day-of-month suffixes and sizing a ListView to its rows. */
public class ViewUtils
{
	public static void setText(TextView view, String text)
	{
		if (view != null) {
			view.setText(text);
		}
	}

	/** "st", "nd", "rd" or "th" for a day of the month (11th-13th take "th"). */
	public static String getDaySuffix(int dayOfMonth)
	{
		// This is checked before the last digit, so 11, 12 and 13 give "th" even though their last
		// digits are 1, 2 and 3, while 21 still gives "st".
		if (dayOfMonth >= 11 && dayOfMonth <= 13) {
			return "th";
		}
		switch (dayOfMonth % 10) {
			case 1: return "st";
			case 2: return "nd";
			case 3: return "rd";
			default: return "th";
		}
	}

	/** Sets the list's height so that every row shows without scrolling. */
	public static void fitListHeight(ListView list)
	{
		ListAdapter adapter = list.getAdapter();
		if (adapter == null) {
			return;
		}
		// Each row may be at most as wide as the list and has unbounded height, so it reports its
		// full wrapped height. A list that has not been laid out yet has width 0.
		int width = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A fresh row view is built for each position, because no recycled view is passed in.
			View row = adapter.getView(i, null, list);
			row.measure(width, View.MeasureSpec.UNSPECIFIED);
			height += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		// Dividers sit only between rows. Three rows of 40 px with a 2 px divider give 120 + 2 * 2
		// = 124, and an empty adapter gives a height of 0.
		params.height = height + list.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		list.setLayoutParams(params);
		list.requestLayout();
	}

	public static void updateListView(ListView list)
	{
		fitListHeight(list);
	}
}
