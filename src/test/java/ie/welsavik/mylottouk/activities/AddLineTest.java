/*
 * Drives AddLineActivity for each game code 0 to 7, passed in the GAME extra, and reads back what
 * was saved through LineDao. A line is chosen either by ticking checkboxes, found by walking the
 * view tree in layout order, or by the header's lucky-dip button, and then the add button
 * (btnCheck) is pressed. The tests cover counts and ranges per game, refusals, saving without
 * analytics, and moving old rows to their game by name. The helpers lines(), find() and luckyDip()
 * are public and open() and collect() package-visible so that other tests can reuse them.
 */
package ie.welsavik.mylottouk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.lottery.prefs.LotteryPrefs;
import app.menu.GameType;
import data.LineDao;
import ie.welsavik.mylottouk.R;
import query.CursorCallback;
import tickets.SavedLine;

/** Adding a Lotto line: six numbers ticked and "add" saves one line of game 0 to the saved numbers. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AddLineTest
{
	@Test
	public void sixTickedNumbersAreSavedAsOneLottoLine()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		// Not a first line, so no "Please Note" dialog comes between saving and finishing.
		LotteryPrefs.setFirstLine(ctx, false);
		// The activity reads analytics from this static field; the last test covers it being null.
		MainFragmentActivity.analytics = FirebaseAnalytics.getInstance(ctx);
		List<SavedLine> before = lines();

		Intent intent = new Intent(ctx, AddLineActivity.class).putExtra(GameType.GAME.name(), 0);
		AddLineActivity activity = Robolectric.buildActivity(AddLineActivity.class, intent).setup().get();
		List<CheckBox> boxes = new ArrayList<>();
		collect(activity.findViewById(R.id.checkBoxes), boxes);
		for (int i = 0; i < 6; i++) {
			// Boxes 0, 7, 14, 21, 28 and 35: six distinct boxes ticked.
			boxes.get(i * 7).performClick();
		}
		activity.findViewById(R.id.btnCheck).performClick();
		// Idling runs whatever the save posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();

		List<SavedLine> after = lines();
		assertEquals(before.size() + 1, after.size());
		// The newest line is taken to be the last row returned.
		SavedLine saved = after.get(after.size() - 1);
		assertEquals(0, saved.getGameType());
		assertEquals(6, saved.getNumbers().size());
		assertTrue(activity.isFinishing());
	}

	/** The user's path for every game: lucky dip (with the "how many" choice for HotPicks/49s), or ticks and the
	 *  Thunderball dialog; "Please Note" on the first line only; 49s saves a lunch and a tea line with the booster. */
	@Test
	public void everyGameSavesItsLineWithinItsRanges() throws Exception
	{
		Context ctx = RuntimeEnvironment.getApplication();
		LotteryPrefs.setFirstLine(ctx, true);
		MainFragmentActivity.analytics = FirebaseAnalytics.getInstance(ctx);
		// The Lotto range is 59 or 49, depending on AdManager.useFiftyNineBalls.
		int lotto = app.lottery.prefs.AdManager.useFiftyNineBalls() ? 59 : 49;
		// Indexed by game code: highest main number and count of distinct main numbers; below,
		// highest extra and how many extras. Game 1, for example, needs 5 numbers up to 50 and 2
		// extras up to 12.
		int[] max = {lotto, 50, 50, 39, lotto, 50, 47, 49}, count = {6, 5, 3, 5, 3, 5, 5, 3};
		int[] extraMax = {0, 12, 0, 14, 0, 0, 10, 0}, extras = {0, 2, 0, 1, 0, 0, 1, 0};
		for (int game = 0; game < 8; game++) {
			int before = lines().size();
			AddLineActivity activity = open(game);
			if (game == 3) {
				List<CheckBox> boxes = new ArrayList<>();
				collect(activity.findViewById(R.id.checkBoxes), boxes);
				for (int i = 0; i < 5; i++) boxes.get(i * 3).performClick();
				boxes.get(39).performClick();
				find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "7").performClick();
			} else {
				luckyDip(activity);
				// Games 2, 4 and 7 ask how many numbers to draw; item 2 is chosen, and count[]
				// expects 3 for these games.
				if (game == 2 || game == 4 || game == 7) {
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
				}
			}
			if (game == 1 || game == 7) ie.welsavik.mylottouk.StartTest.screenshot(activity, "add-line-" + game);
			activity.findViewById(R.id.btnCheck).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Only game 0 is the first line saved, so only it shows "Please Note", which must be
			// confirmed before the activity finishes.
			if (game == 0) {
				Dialog note = ShadowDialog.getLatestDialog();
				assertTrue(find(note.getWindow().getDecorView(), "Please Note") != null);
				((androidx.appcompat.app.AlertDialog) note).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(activity.isFinishing());
			List<SavedLine> all = lines();
			// 49s saves two rows, a lunch and a tea line, and every other game one.
			assertEquals("game " + game, game == 7 ? before + 2 : before + 1, all.size());
			for (SavedLine line : all.subList(before, all.size())) {
				// For 49s the first new row has code 7 and the second code 8.
				assertEquals(game == 7 ? (line == all.get(before) ? 7 : 8) : game, line.getGameType());
				List<Integer> main = new ArrayList<>();
				// 99 stands for "no ball": for game 0 the bonus counts as a sixth main number, and
				// for other games it is left out.
				for (int n : new int[] {line.getBall1(), line.getBall2(), line.getBall3(), line.getBall4(), line.getBall5(), game == 0 ? line.getBonus() : 99}) {
					if (n != 99) main.add(n);
				}
				// Comparing the set's size with the count also proves there are no duplicates.
				assertEquals("game " + game + " " + main, count[game], new java.util.HashSet<>(main).size());
				for (int n : main) assertTrue("game " + game + " " + main, n >= 1 && n <= max[game]);
				int[] stars = {line.getStar1(), line.getStar2()};
				// Extras beyond the game's count must be 0.
				for (int i = 0; i < 2; i++) assertTrue("game " + game, i < extras[game] ? stars[i] >= 1 && stars[i] <= extraMax[game] : stars[i] == 0);
				// 49s lines carry bonus 1 and others 0; game 0 is skipped because its bonus holds
				// a main number.
				assertEquals(game == 7 ? 1 : 0, game == 0 ? 0 : line.getBonus());
			}
			if (game == 3) assertEquals(7, all.get(before).getStar1());
		}
		assertFalse(LotteryPrefs.isFirstLine(ctx));
	}

	/** What the add button refuses: an incomplete line (its status), 49s without lunch or tea (tea alone saves a
	 *  tea line only), a game at its limit. */
	@Test
	public void incompleteNoDrawAndFullAreNotSaved()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		LotteryPrefs.setFirstLine(ctx, false);
		MainFragmentActivity.analytics = FirebaseAnalytics.getInstance(ctx);
		AddLineActivity thunder = open(3);
		List<CheckBox> boxes = new ArrayList<>();
		collect(thunder.findViewById(R.id.checkBoxes), boxes);
		// Four boxes leave the Thunderball line incomplete, so the status is toasted and nothing
		// closes.
		for (int i = 0; i < 4; i++) boxes.get(i).performClick();
		thunder.findViewById(R.id.btnCheck).performClick();
		assertEquals("Select 1 more number & the Thunderball", toast());
		assertFalse(thunder.isFinishing());

		AddLineActivity fortyNine = open(7);
		luckyDip(fortyNine);
		// Item 0 of the how-many list, then both draws unticked.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((CheckBox) fortyNine.findViewById(R.id.lunchCheck)).setChecked(false);
		((CheckBox) fortyNine.findViewById(R.id.teaCheck)).setChecked(false);
		fortyNine.findViewById(R.id.btnCheck).performClick();
		// With neither lunch nor tea the line is refused by a dialog, and the saved numbers are
		// still empty.
		assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Couldn't Save Line...") != null);
		assertFalse(fortyNine.isFinishing());
		assertEquals(0, lines().size());
		((CheckBox) fortyNine.findViewById(R.id.teaCheck)).setChecked(true);
		fortyNine.findViewById(R.id.btnCheck).performClick();
		// With tea alone exactly one row is saved, with code 8.
		assertEquals("tea only: one tea line", "[8]", types());

		// With the stored limit at 1 the first Health line still saves and the second is refused
		// as full, so 8 and 5 remain.
		LotteryPrefs.setSavedLines(ctx, 1);
		for (int i = 0; i < 2; i++) {
			AddLineActivity health = open(5);
			luckyDip(health);
			health.findViewById(R.id.btnCheck).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i == 0 ? "Line Saved." : "Saved Numbers Full.", toast());
		}
		assertEquals("[8, 5]", types());
	}

	/** Without the shared analytics a line still saves and confirms; an ad that loads while ads are off is dropped. */
	@Test
	public void savesWithoutAnalyticsAndDropsAdLoadedWhileAdsOff()
	{
		LotteryPrefs.setFirstLine(RuntimeEnvironment.getApplication(), false);
		// No shared analytics; the save must still complete.
		MainFragmentActivity.analytics = null;
		// Cleared, so a non-null value after loadNativeAd would mean an ad was kept.
		AddLineActivity.nativeAd = null;
		AddLineActivity health = open(5);
		// Ads are disabled before the load, so the ad that arrives must be dropped.
		ie.welsavik.mylottouk.settings.LotteryApplication.disableAds();
		health.loadNativeAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, AddLineActivity.nativeAd);
		luckyDip(health);
		health.findViewById(R.id.btnCheck).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Line Saved.", toast());
		assertEquals("[5]", types());
	}

	/** Game codes go in and come back as stored; initSavedNumsDatabase moves old rows to their game by name. */
	@Test
	public void gameCodesAreStoredAndOldRowsMigrateByName()
	{
		// Four old rows, stored with wrong codes (9, or 6 for the last), to be migrated by their
		// names.
		String[] names = {"Thunderball", "Lotto GarnoTro", "Health Lottery", "Set For Life"};
		List<SavedLine> old = new ArrayList<>();
		for (int i = 0; i < names.length; i++) {
			SavedLine line = new SavedLine();
			line.setGameName(names[i]);
			line.setGameType(i == 3 ? 6 : 9);
			// getNumbers() leaves out the null slots, giving the six numbers 1 to 6 in the
			// expected text.
			line.setLine("1", "2", "3", "4", "5", null, "6", null);
			line.setAddedTime(100 + i);
			old.add(line);
		}
		// Inserted first so that initSavedNumsDatabase finds them and rewrites their codes to 3,
		// 4, 5 and 6.
		new LineDao().insertAll(old);
		ie.welsavik.mylottouk.settings.LotteryApplication.initSavedNumsDatabase(RuntimeEnvironment.getApplication());
		StringBuilder games = new StringBuilder();
		for (SavedLine line : lines()) games.append(line.getGameType()).append(line.getNumbers());
		assertEquals("3[1, 2, 3, 4, 5, 6]4[1, 2, 3, 4, 5, 6]5[1, 2, 3, 4, 5, 6]6[1, 2, 3, 4, 5, 6]", games.toString());
	}

	static AddLineActivity open(int game)
	{
		// The game code goes in under GameType.GAME's name as the extra key.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddLineActivity.class).putExtra(GameType.GAME.name(), game);
		return Robolectric.buildActivity(AddLineActivity.class, intent).setup().get();
	}

	/** The game header's action button (the dice). */
	public static void luckyDip(AddLineActivity activity)
	{
		((ViewGroup) activity.getActionBar().getCustomView()).getChildAt(2).performClick();
	}

	static String types()
	{
		List<Integer> types = new ArrayList<>();
		// Codes in row order, so "[8, 5]" also checks the order of saving.
		for (SavedLine line : lines()) types.add(line.getGameType());
		return types.toString();
	}

	static String toast()
	{
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	public static View find(View view, String text)
	{
		// Depth-first, so the first matching TextView in layout order wins; null when none
		// matches.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	public static List<SavedLine> lines()
	{
		// The list is returned after queryAll, so it relies on onRow running for every row before
		// queryAll returns.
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
		// Depth-first, so list positions follow the layout order that the tests' box indexes
		// depend on.
		if (view instanceof CheckBox) {
			boxes.add((CheckBox) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), boxes);
			}
		}
	}
}
