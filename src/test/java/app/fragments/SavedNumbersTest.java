/*
 * Tests the saved numbers screen, which shows lines with the same added time as one group, built
 * by line() and inserted through LineDao. waitForGroups polls the group list until its adapter
 * holds the expected number of groups and returns that list. The first test ticks one group and
 * deletes it, then checks in the database that only the other group's line remains. The second
 * test switches game, meets the saved line limit stored in LotteryPrefs, adds a line through
 * AddLineActivity, deletes all and moves on to results. The static open game is shared between the
 * screens, so each test sets it before committing the fragment.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.lottery.prefs.LotteryPrefs;
import ie.welsavik.mylottouk.StartTest;
import ie.welsavik.mylottouk.activities.AddLineActivity;
import ie.welsavik.mylottouk.activities.AddLineTest;

import data.LineDao;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.BaseActivity;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import tickets.SavedLine;

/** Saved numbers: lines saved together form one group; deleting a checked group removes just its lines. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedNumbersTest
{
	@Test
	public void checkedGroupIsDeletedAndTheOtherStays() throws Exception
	{
		// Two lines at time 1000 form one group and the line at 2000 another, so two groups are
		// expected.
		new LineDao().insertAll(Arrays.asList(line(1000, "1"), line(1000, "2"), line(2000, "3")));
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		BaseActivity.setOpenGame(0);
		main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SavedNumbersFragment(), "Saved Numbers").commit();
		ListView groups = waitForGroups(main, 2);

		// getView builds row 0 on its own; the row's child 1 is the group's checkbox.
		View first = groups.getAdapter().getView(0, null, groups);
		((CheckBox) ((ViewGroup) first).getChildAt(1)).setChecked(true);
		// Footer button 2 asks for the delete, and the dialog's positive button confirms it.
		main.findViewById(R.id.footer_button_2).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForGroups(main, 1);

		List<SavedLine> left = ie.welsavik.mylottouk.activities.AddLineTest.lines();
		assertEquals(1, left.size());
		// The surviving line's group id equals its added time of 2000, so it was the group from
		// time 1000 that went.
		assertEquals(2000, left.get(0).getGroupId());
	}

	/** The user's path: switch to Set For Life, the limit from settings, add a line there (it shows on return),
	 *  delete all, then check against the results of that game. */
	@Test
	public void switchGameAddAtLimitDeleteAllAndCheck() throws Exception
	{
		Context ctx = RuntimeEnvironment.getApplication();
		LotteryPrefs.setFirstLine(ctx, false);
		SavedLine sfl = line(3000, "7");
		sfl.setGameType(6);
		// Two Lotto groups and one line of game 6, so with game 0 open only two groups show.
		new LineDao().insertAll(Arrays.asList(line(1000, "1"), line(2000, "2"), sfl));
		ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		MainFragmentActivity main = controller.get();
		BaseActivity.setOpenGame(0);
		main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SavedNumbersFragment(), "Saved Numbers").commit();
		waitForGroups(main, 2);
		main.findViewById(R.id.header_text).performClick();
		// Item 7 of the game list switches to Set For Life, game 6, as the asserts below check;
		// the list then holds only the game 6 group.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
		assertEquals(6, ((List<SavedLine>) waitForGroups(main, 1).getAdapter().getItem(0)).get(0).getGameType());
		assertEquals(6, BaseActivity.getOpenGame());
		assertEquals("Set For Life", ((android.widget.TextView) main.findViewById(R.id.header_text)).getText().toString());

		// With the limit at 1 and one Set For Life line already saved, adding shows the upgrade
		// dialog. Raising the limit to 5 makes footer button 1 start AddLineActivity with the game
		// in the GAME extra instead.
		LotteryPrefs.setSavedLines(ctx, 1);
		main.findViewById(R.id.footer_button_1).performClick();
		assertTrue(AddLineTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Upgrade to PRO") != null);
		LotteryPrefs.setSavedLines(ctx, 5);
		main.findViewById(R.id.footer_button_1).performClick();
		Intent add = shadowOf(main).getNextStartedActivity();
		assertEquals(6, add.getIntExtra("GAME", -1));
		// Built from the captured intent so it gets the GAME extra; luckyDip fills the line and
		// btnCheck saves it.
		AddLineActivity addLine = Robolectric.buildActivity(AddLineActivity.class, add).setup().get();
		AddLineTest.luckyDip(addLine);
		addLine.findViewById(R.id.btnCheck).performClick();
		// Pausing and resuming the activity brings the new line into the list, giving two game 6
		// groups.
		controller.pause().resume();
		ListView groups = waitForGroups(main, 2);
		StartTest.screenshot(main, "saved-numbers");

		((CheckBox) ((ViewGroup) groups.getAdapter().getView(1, null, groups)).getChildAt(1)).setChecked(true);
		main.findViewById(R.id.footer_button_1).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForGroups(main, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_lines_text).getVisibility());
		assertEquals(2, AddLineTest.lines().size());

		// Footer button 2 now opens the results, still on game 6.
		main.findViewById(R.id.footer_button_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("Results") instanceof ResultsFragment);
		assertEquals(6, BaseActivity.getOpenGame());
	}

	/**
	 * The time is both the line's added time and the key its group is formed by; the last two
	 * slots are null.
	 */
	static SavedLine line(long time, String first)
	{
		SavedLine line = new SavedLine();
		line.setGameType(0);
		line.setGameName("Lotto");
		line.setLine(first, "10", "20", "30", "40", "50", null, null);
		line.setAddedTime(time);
		return line;
	}

	/**
	 * Tries up to 300 times, each advancing the looper 100 ms and sleeping 10 ms, and returns once
	 * group_list exists with an adapter of exactly count items. An unmet count fails with an
	 * AssertionError after about 30 seconds of looper time.
	 */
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
