/*
 * Lists groups of saved lines with a check box per row and tracks which groups are checked. Each
 * box toggles its group in checked and then sends the listener a copy of the whole checked list.
 * Groups are compared with List equality, so two groups holding equal lines count as the same
 * entry.
 */
package app.upgrade;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tickets.SavedLine;

/**
 * One row per group of saved lines (lines saved together), each with a check box; the listener
 * is told the checked groups whenever they change.
 */
public class LineGroupAdapter extends BaseAdapter
{
	private final Activity activity;
	private final List<List<SavedLine>> groups = new ArrayList<>();
	/**
	 * Checked groups in the order they were ticked.
	 */
	private final List<List<SavedLine>> checked = new ArrayList<>();
	private final LinesListener listener;

	public LineGroupAdapter(Activity activity, List<List<SavedLine>> groups, LinesListener listener)
	{
		this.activity = activity;
		this.groups.addAll(groups);
		this.listener = listener;
	}

	public List<List<SavedLine>> getGroups()
	{
		return groups;
	}

	public void addGroups(List<List<SavedLine>> more)
	{
		groups.addAll(more);
		// Drops any checked group no longer equal to one in groups.
		checked.retainAll(groups);
	}

	@Override
	public int getCount()
	{
		return groups.size();
	}

	@Override
	public List<SavedLine> getItem(int position)
	{
		return groups.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is built on every call; convertView is not reused, and the box state comes
		// from checked.
		final List<SavedLine> group = groups.get(position);
		LinearLayout row = new LinearLayout(activity);
		CheckBox box = new CheckBox(activity);
		box.setChecked(checked.contains(group));
		box.setOnCheckedChangeListener((b, isChecked) -> {
			if (isChecked) {
				if (!checked.contains(group)) checked.add(group);
			} else {
				checked.remove(group);
			}
			// A copy, so the listener can keep it without seeing later changes.
			listener.onLinesLoaded(new ArrayList<>(checked));
		});
		LinearLayout lines = new LinearLayout(activity);
		lines.setOrientation(LinearLayout.VERTICAL);
		for (SavedLine line : group) {
			TextView text = new TextView(activity);
			text.setTextSize(16);
			text.setText(line.getLabel() + " " + numbers(line.getNumbers()));
			lines.addView(text);
		}
		row.addView(lines, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		row.addView(box);
		return row;
	}

	private static String numbers(Object numbers)
	{
		if (numbers instanceof List) {
			StringBuilder sb = new StringBuilder();
			// Example: [5, 12, 99] becomes "5 12".
			for (Object n : (List<?>) numbers) if (!"99".equals(String.valueOf(n))) sb.append(n).append(' '); // 99: unpicked slot
			return sb.toString().trim();
		}
		// Anything that isn't a List is shown as its String.valueOf text.
		return String.valueOf(numbers);
	}
}
