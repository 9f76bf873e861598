/*
 * Robolectric tests of NumberGeneratorFragment inside MainFragmentActivity. They advance the main
 * looper by fixed amounts through idle so the fragment's timed work runs. The first test only
 * opens the generator and saves, then reads the stored lines through AddLineTest.lines. The second
 * test walks every game through the edit dialog and checks the generated numbers against per-game
 * ranges. It then replays a scripted run of save dialogs while a local server from StartTest is
 * running.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.lottery.prefs.LotteryPrefs;
import ie.welsavik.mylottouk.StartTest;
import ie.welsavik.mylottouk.activities.BaseActivity;
import lottery2.Ticket;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.AddLineTest;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import tickets.SavedLine;

/** The number generator: "save all" stores the generated Lotto line (one by default) in the saved numbers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeneratorTest
{
	@Test
	public void saveAllStoresTheGeneratedLottoLine() throws Exception
	{
		// open also sets the open game to 0, which is what the game type and the six numbers
		// asserted below rely on.
		MainFragmentActivity main = ResultsAndStatsTest.open(new NumberGeneratorFragment(), "Generator");
		// Three seconds of looper time let the generator finish producing its line before the
		// button is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		main.findViewById(R.id.save_all_button).performClick();
		// Draining the looper runs the click's posted work, so the save is done before the stored
		// lines are read.
		shadowOf(Looper.getMainLooper()).idle();

		List<SavedLine> saved = AddLineTest.lines();
		assertEquals(1, saved.size());
		assertEquals(0, saved.get(0).getGameType());
		assertEquals(6, saved.get(0).getNumbers().size());
	}

	/** Each game's lines within its ranges (three lines chosen in "How Many Lines?"), regenerate, save all (OK shows
	 *  them; back shows the generator's own header again), the save-again prompt, the limit (upgrade when free,
	 *  "View Lines" when PRO) onto that game's saved lines. */
	@Test
	public void eachGameInRangeRegenerateSaveAgainAndLimit() throws Exception
	{
		HttpServer server = StartTest.startServer(); // subscription updates reach it rather than retrying on the tasks' thread
		try {
			Context ctx = RuntimeEnvironment.getApplication();
			LotteryPrefs.setFirstLine(ctx, false);
			NumberGeneratorFragment gen = new NumberGeneratorFragment();
			MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
			main.openFragment(main, gen, "Generator"); // as home's Number Generator does, from a timer thread
			// Polls at most 100 times, sleeping 20 ms and idling each time, because the fragment
			// is opened from another thread and its edit button appears only later.
			for (int i = 0; i < 100 && main.findViewById(R.id.edit) == null; i++) {
				Thread.sleep(20);
				idle(0);
			}
			idle(3);
			main.findViewById(R.id.edit).performClick();
			idle(0); // the game list is laid out, then the lines list: each keeps its own header row
			// The first edit dialog is opened only to capture its game list and is then dismissed.
			// The action bar's third child then opens the line-count dialog, and the check below
			// confirms the game list's first row still belongs to the game list.
			android.widget.ListView games = ShadowAlertDialog.getLatestAlertDialog().getListView();
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			((android.view.ViewGroup) main.getActionBar().getCustomView()).getChildAt(2).performClick();
			idle(0);
			assertEquals(games, games.getChildAt(0).getParent());
			// Item 3 picks three lines, since row 0 is the header; every game below must then
			// produce three lines.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
			// Per game: count of distinct main numbers, highest main number, count of extra balls,
			// highest extra ball. For example, {5, 50, 2, 12} means five distinct numbers in 1..50
			// and two different extras in 1..12, while {6, 59, 0, 0} means both extras stay 0.
			int[][] ranges = {{6, 59, 0, 0}, {5, 50, 2, 12}, {5, 39, 1, 14}, {5, 50, 0, 0}, {5, 47, 1, 10}};
			for (int g = 0; g < 5; g++) {
				main.findViewById(R.id.edit).performClick();
				// Game rows are offset by one for the header row, so game g is picked at row g +
				// 1.
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(g + 1);
				idle(1);
				assertEquals(3, gen.lines.size());
				for (Ticket t : gen.lines) {
					List<Integer> n = t.getNumbers();
					assertEquals(ranges[g][0], new HashSet<>(n).size());
					for (int x : n) assertTrue(g + " " + n, x >= 1 && x <= ranges[g][1]);
					int[] extra = {t.getStar1(), t.getStar2()};
					// Extras beyond the game's count must be 0. With one extra, star1 must be in
					// range and star2 must be 0, so the star1 != star2 part holds because star2 is
					// 0.
					for (int i = 0; i < 2; i++) assertTrue(g + " extra", i < ranges[g][2] ? extra[i] >= 1 && extra[i] <= ranges[g][3] && extra[0] != extra[1] : extra[i] == 0);
				}
				// The first ball of the third line must match the text of column2Balls[0], which
				// ties the shown balls to the generated data.
				assertEquals(String.valueOf(gen.lines.get(2).getNumbers().get(0)), gen.column2Balls[0].getText().toString());
			}
			String first = gen.lines.toString();
			main.findViewById(R.id.regen_button).performClick();
			idle(3);
			// Regeneration is detected by the lines' string form changing after three seconds of
			// looper time.
			assertNotEquals(first, gen.lines.toString());
			StartTest.screenshot(main, "generator");

			LotteryPrefs.setSavedLines(ctx, 6);
			// Each entry is the text the next dialog must show, and an empty entry regenerates
			// instead. Three successful saves of three lines give the nine stored lines asserted
			// at the end, and the last two presses reach the limit dialog.
			String[] steps = {"3 Lines Saved!", "Already Saved!", "3 Lines Saved!", "", "3 Lines Saved!", "", "Limit Reached!", "Limit Reached!"};
			for (int i = 0; i < steps.length; i++) {
				if (steps[i].isEmpty()) {
					main.findViewById(R.id.regen_button).performClick();
					idle(3);
					continue;
				}
				// Only the last step runs as PRO, so step 6 shows the free limit dialog and step 7
				// the PRO one.
				LotteryPrefs.setProVersion(ctx, i == 7);
				// After "Already Saved!" the save button is not pressed again: pressing positive
				// on that prompt is what brings up the next "3 Lines Saved!" dialog.
				if (i == 0 || !steps[i - 1].equals("Already Saved!")) main.findViewById(R.id.save_all_button).performClick();
				AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
				assertTrue(steps[i], AddLineTest.find(dialog.getWindow().getDecorView(), steps[i]) != null);
				// Positive is pressed on the first two dialogs and on the free limit (step 6);
				// every other dialog is closed with its negative button.
				dialog.getButton(i <= 1 || i == 6 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
				idle(0);
				if (i == 0) {
					ViewGroup bar = (ViewGroup) main.getActionBar().getCustomView();
					// The title is the first child of the action bar's second child. It is read
					// once here and checked again after back.
					TextView title = (TextView) ((ViewGroup) bar.getChildAt(1)).getChildAt(0);
					assertEquals("My Numbers \u25BE", title.getText().toString());
					main.getOnBackPressedDispatcher().onBackPressed();
					idle(0);
					assertEquals("Number Generator \u25BE", title.getText().toString());
					assertEquals(View.VISIBLE, bar.getChildAt(2).getVisibility()); // "How Many Lines?"
				}
			}
			// Three saves of three lines each give the nine lines; the saved-numbers screen is
			// then polled until it shows nine groups.
			assertEquals(9, AddLineTest.lines().size());
			assertEquals(6, BaseActivity.getOpenGame());
			assertEquals(9, SavedNumbersTest.waitForGroups(main, 9).getCount());
		} finally {
			StartTest.stopServer(server);
		}
	}

	static void idle(int seconds)
	{
		// Advances the looper clock by 100 ms plus the given seconds and runs whatever falls due,
		// so idle(0) still lets 100 ms pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100 + 1000L * seconds));
	}
}
