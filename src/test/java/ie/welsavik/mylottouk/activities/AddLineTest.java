package ie.welsavik.mylottouk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lottery.prefs.LotteryPrefs;
import app.menu.GameType;
import data.LineDao;
import ie.welsavik.mylottouk.R;
import query.CursorCallback;
import tickets.SavedLine;

/** Adding a Lotto line: six numbers ticked and "add" saves one line of game 0 to the saved numbers. */
@RunWith(RobolectricTestRunner.class)
public class AddLineTest
{
	@Test
	public void sixTickedNumbersAreSavedAsOneLottoLine()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		LotteryPrefs.setFirstLine(ctx, false);
		MainFragmentActivity.analytics = FirebaseAnalytics.getInstance(ctx);
		List<SavedLine> before = lines();

		Intent intent = new Intent(ctx, AddLineActivity.class).putExtra(GameType.GAME.name(), 0);
		AddLineActivity activity = Robolectric.buildActivity(AddLineActivity.class, intent).setup().get();
		List<CheckBox> boxes = new ArrayList<>();
		collect(activity.findViewById(R.id.checkBoxes), boxes);
		for (int i = 0; i < 6; i++) {
			boxes.get(i * 7).performClick();
		}
		activity.findViewById(R.id.btnCheck).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		List<SavedLine> after = lines();
		assertEquals(before.size() + 1, after.size());
		SavedLine saved = after.get(after.size() - 1);
		assertEquals(0, saved.getGameType());
		assertEquals(6, saved.getNumbers().size());
		assertTrue(activity.isFinishing());
	}

	public static List<SavedLine> lines()
	{
		final List<SavedLine> lines = new ArrayList<>();
		new LineDao().queryAll(new CursorCallback<Cursor>() {
			@Override
			public void onRow(Cursor row)
			{
				SavedLine line = new SavedLine();
				line.readFromCursor(row);
				lines.add(line);
			}
		});
		return lines;
	}

	static void collect(View view, List<CheckBox> boxes)
	{
		if (view instanceof CheckBox) {
			boxes.add((CheckBox) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), boxes);
			}
		}
	}
}
