package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import data.LineDao;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.BaseActivity;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import tickets.SavedLine;

/** Saved numbers: lines saved together form one group; deleting a checked group removes just its lines. */
@RunWith(RobolectricTestRunner.class)
public class SavedNumbersTest
{
	@Test
	public void checkedGroupIsDeletedAndTheOtherStays() throws Exception
	{
		new LineDao().insertAll(Arrays.asList(line(1000, "1"), line(1000, "2"), line(2000, "3")));
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		BaseActivity.setOpenCount(0);
		main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SavedNumbersFragment(), "Saved Numbers").commit();
		ListView groups = waitForGroups(main, 2);

		View first = groups.getAdapter().getView(0, null, groups);
		((CheckBox) ((ViewGroup) first).getChildAt(1)).setChecked(true);
		main.findViewById(R.id.footer_button_2).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForGroups(main, 1);

		List<SavedLine> left = ie.welsavik.mylottouk.activities.AddLineTest.lines();
		assertEquals(1, left.size());
		assertEquals(2000, left.get(0).getGroupId());
	}

	static SavedLine line(long time, String first)
	{
		SavedLine line = new SavedLine();
		line.setGameType(0);
		line.setGameName("Lotto");
		line.setLine(first, "10", "20", "30", "40", "50", null, null);
		line.setAddedTime(time);
		return line;
	}

	static ListView waitForGroups(MainFragmentActivity main, int count) throws InterruptedException
	{
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			ListView list = main.findViewById(R.id.group_list);
			if (list != null && list.getAdapter() != null && list.getAdapter().getCount() == count) {
				return list;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("saved line groups never reached " + count);
	}
}
