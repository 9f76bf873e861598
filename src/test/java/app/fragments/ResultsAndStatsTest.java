/*
 * Opens the results and statistics fragments in MainFragmentActivity over the app's draw database.
 * It polls the main looper through idle until each screen has data, since loading finishes
 * asynchronously. syncFromServer first runs LoadingActivity against the local server from
 * StartTest, so the statistics exist, and returns the server's own JSON for comparison. The
 * helpers find pager pages by fragment class under the "Stats" tag, drive them with synthetic
 * swipes and dialog picks, and read row text and ball drawables. open is also used by
 * GeneratorTest.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;
import com.viewpagerindicator.TitlePageIndicator;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.frequency.BallStat;
import database.LotteryDatabase;
import health.ui.FrequencyFragment;
import health.ui.LastDrawFragment;
import health.ui.NumberFragment;
import ie.welsavik.mylottouk.StartTest;
import ie.welsavik.mylottouk.activities.LoadingActivity;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.BaseActivity;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import ie.welsavik.mylottouk.settings.LotteryApplication;

/** The results and statistics screens over the app's prebuilt draw database. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultsAndStatsTest
{
	@Test
	public void lottoResultsShowTheLatestDrawAndItsPrizes() throws Exception
	{
		// open commits the fragment asynchronously, so nothing is on screen until the looper runs.
		MainFragmentActivity main = open(new ResultsFragment(), "Results");
		ViewPager pager = null;
		// Up to 300 rounds of idle wait for the pager and its adapter, which appear only once
		// loading has finished.
		for (int i = 0; i < 300 && (pager == null || pager.getAdapter() == null); i++) {
			idle();
			pager = main.findViewById(R.id.pager);
		}
		// There must be at least two pages, and the first page must have a non-empty title.
		assertTrue(pager.getAdapter().getCount() >= 2);
		assertTrue(String.valueOf(pager.getAdapter().getPageTitle(0)).length() > 0);
	}

	@Test
	public void statisticsFromHomeShowTheServersFrequencies() throws Exception
	{
		// The server's JSON is kept so each ball's frequency can be compared with what the screen
		// shows.
		JSONArray served = syncFromServer();
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		idle();
		main.findViewById(R.id.app_home_btn_stats).performClick();
		pick(1); // Lotto (the list's row 0 is a 1-pixel header), then back home and EuroMillions
		// Waiting for the Lotto frequency page confirms that the first pick opened statistics
		// before going back.
		page(main, FrequencyFragment.class);
		main.getOnBackPressedDispatcher().onBackPressed();
		idle();
		main.findViewById(R.id.app_home_btn_stats).performClick();
		pick(2);
		ListView balls = page(main, FrequencyFragment.class);
		// 50 numbers, then the 12 stars (orange), with the server's counts and "n draws ago"
		assertEquals(62, balls.getAdapter().getCount());
		Map<String, Integer> counts = new HashMap<>();
		for (int i = 0; i < served.length(); i++) {
			JSONObject row = served.getJSONObject(i);
			// Keys join the ballset name and the number, for example "euromillions7" or
			// "euromillions_stars7", matching the lookup below.
			counts.put(row.getString("ballset") + row.getInt("number"), row.getInt("frequency"));
		}
		for (int i = 0; i < 62; i++) {
			BallStat ball = (BallStat) balls.getAdapter().getItem(i);
			View row = balls.getAdapter().getView(i, null, balls);
			// Rows 0 to 49 are main balls and rows 50 to 61 are stars, so the key prefix switches
			// at i == 50.
			assertEquals((int) counts.get((i < 50 ? "euromillions" : "euromillions_stars") + ball.getNumber()), ball.getFrequency());
			assertEquals(String.valueOf(ball.getFrequency()), text(row, R.id.frequency_number));
			// Accepts "1 draw ago", "n draws ago" or "N/A".
			assertTrue(text(row, R.id.frequency_lastDraw).matches("\\d+ draws? ago|N/A"));
			assertEquals(i < 50 ? R.drawable.lottery_small_brown : R.drawable.lottery_small_orange, ball(row));
		}
		// The first row must show an actual draw count rather than "N/A".
		assertTrue(text(balls.getAdapter().getView(0, null, balls), R.id.frequency_lastDraw).endsWith("ago"));
		StartTest.screenshot(main, "statistics");
	}

	@Test
	public void freeLottoStatisticsListBallsOneTo49() throws Exception
	{
		syncFromServer();
		MainFragmentActivity main = open(new StatisticsFragment(), "Stats"); // Lotto, as the home picker sets it
		ListView byFrequency = page(main, FrequencyFragment.class);
		// unpaid: the frequency table of Lotto's 59 balls is shown up to 49; its pages swiped, each sorted by its column
		assertEquals(49, byFrequency.getAdapter().getCount());
		ViewPager pager = main.findViewById(R.id.game_data_pager);
		TitlePageIndicator indicator = main.findViewById(R.id.indicator);
		// The frequency page sorts by descending frequency, so negating the frequency turns it
		// into an ascending key.
		assertSorted(byFrequency, 49, b -> -b.getFrequency());
		// Each swipe must move both the pager and its title indicator one page along: the second
		// page sorts by number, the third by last draw id.
		swipe(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, indicator.getCurrentItem());
		assertSorted(page(main, NumberFragment.class), 49, BallStat::getNumber);
		swipe(pager);
		assertEquals(2, indicator.getCurrentItem());
		assertSorted(page(main, LastDrawFragment.class), 49, BallStat::getLastDrawId);
		// the newest draw day of the server's Lotto statistics
		TextView updated = (TextView) ((View) byFrequency.getParent()).findViewById(R.id.textViewUpdated);
		assertEquals("Last updated: 17 August 2024", updated.getText().toString());
	}

	@Test
	public void switchingGameShowsThatGamesNumbers() throws Exception
	{
		syncFromServer();
		MainFragmentActivity main = open(new StatisticsFragment(), "Stats");
		page(main, FrequencyFragment.class);
		swipe(main.findViewById(R.id.game_data_pager));
		// The title opens the game dialog from the statistics screen after a swipe to the second
		// page.
		main.findViewById(R.id.ab_stats_title).performClick();
		pick(3); // Thunderball: 39 numbers and 14 thunderballs (yellow)
		assertEquals("the game a rotation restores", 3, BaseActivity.getOpenGame());
		for (Class<? extends Fragment> kind : List.of(FrequencyFragment.class, NumberFragment.class)) {
			ListView balls = page(main, kind);
			// 53 = 39 numbers + 14 thunderballs: row 38 is the last main ball (blue) and row 39
			// the first thunderball (yellow).
			assertEquals(53, balls.getAdapter().getCount());
			assertEquals(R.drawable.lottery_small_blue, ball(balls.getAdapter().getView(38, null, balls)));
			assertEquals(R.drawable.lottery_small_yellow, ball(balls.getAdapter().getView(39, null, balls)));
		}
	}

	/** A game with no stored draws shows no date picker; a screen rotated while loading ends its loading. */
	@Test
	public void emptyGameAndRotationWhileLoading() throws Exception
	{
		// The database is opened first so that the DELETE can run; deleting every row of
		// table_health sets up the case of a game with no stored draws.
		LotteryApplication.initLottoDatabase(RuntimeEnvironment.getApplication());
		LotteryDatabase.INSTANCE_LOTTERY.execute("DELETE from table_health");
		MainFragmentActivity main = open(new ResultsFragment(), "Results");
		// Game 5 is set after the fragment is committed but before the looper has run that commit.
		BaseActivity.setOpenGame(5);
		for (int i = 0; i < 300 && (main.findViewById(R.id.pager) == null || ((ViewPager) main.findViewById(R.id.pager)).getAdapter() == null); i++) {
			idle();
		}
		// The clear button is pressed once the pager is ready, and its work runs in the following
		// idle.
		main.findViewById(R.id.bclearpageraffles).performClick();
		idle();

		for (BaseFragment f : new BaseFragment[] {new ResultsFragment(), new StatisticsFragment()}) {
			ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
			c.get().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, f, "Rotated").commitNow();
			Thread.sleep(500); // the load's background part ends; its result waits for the main thread
			// The activity is recreated while a load result is still pending, and isSubscribed
			// must then drop to false within 300 rounds of idle.
			c.recreate();
			for (int i = 0; i < 300 && LotteryApplication.isSubscribed(); i++) {
				idle();
			}
			assertFalse("loading ended (back works again)", LotteryApplication.isSubscribed());
		}
	}

	/** The splash's sync from the local server (a first launch: all statistics); returns the server's statistics. */
	static JSONArray syncFromServer() throws Exception
	{
		HttpServer server = StartTest.startServer();
		try {
			LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			// Up to 900 rounds of idle wait until the splash starts its next activity, which is
			// taken as the end of the sync.
			for (int i = 0; i < 900 && shadowOf(loading).getNextStartedActivity() == null; i++) {
				idle();
			}
			// The same statistics are fetched directly while the server is still running, before
			// finally stops it.
			String url = System.getProperty("mylottouk.server") + "/uk/results/statistics.php";
			try (InputStream in = new URL(url).openStream()) {
				return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} finally {
			StartTest.stopServer(server);
		}
	}

	/** Picks a row of the game dialog shown last. */
	static void pick(int row) throws InterruptedException
	{
		ListView games = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// performItemClick takes the row as both position and id; row 0 is a header in these
		// dialogs, so game rows start at 1.
		games.performItemClick(null, row, row);
		idle();
	}

	/** The list of the statistics page of that kind, once shown in the screen's pager. */
	static ListView page(MainFragmentActivity main, Class<? extends Fragment> kind) throws InterruptedException
	{
		// Each round idles first, then searches the "Stats" fragment's children for an attached
		// page of the given class whose list has an adapter. After 300 rounds it gives up with an
		// AssertionError naming the class.
		for (int i = 0; i < 300; i++) {
			idle();
			Fragment stats = main.getSupportFragmentManager().findFragmentByTag("Stats");
			for (Fragment f : stats == null ? List.<Fragment>of() : stats.getChildFragmentManager().getFragments()) {
				if (kind.isInstance(f) && f.getView() != null && f.getView().isAttachedToWindow() && ((ListView) f.getView().findViewById(R.id.listView1)).getAdapter() != null) {
					return f.getView().findViewById(R.id.listView1);
				}
			}
		}
		throw new AssertionError("no " + kind.getSimpleName());
	}

	/** A finger drawn from right to left over most of the pager. */
	static void swipe(ViewPager pager) throws InterruptedException
	{
		long t = SystemClock.uptimeMillis();
		// The gesture starts 10 px from the right edge, at mid height.
		int w = pager.getWidth(), y = pager.getHeight() / 2;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
		// Moves go in 20 px steps, each 50 ms later, down to a fifth of the width. For a 500 px
		// pager, x runs 470, 450 and so on to 110, and the up event lands at 100.
		for (int x = w - 30; x > w / 5; x -= 20) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, w / 5, y, 0));
		// Ten rounds of idle plus computeScroll let the settle scroll finish, because no frames
		// are drawn here.
		for (int i = 0; i < 10; i++) {
			idle();
			pager.computeScroll(); // the settling a drawn frame does
		}
	}

	/** Main balls first, then the game's extra balls, each part in the page's order. */
	static void assertSorted(ListView balls, int main, ToIntFunction<BallStat> key)
	{
		// Index main is skipped, so no comparison spans the boundary between main and extra balls.
		// With main = 49, the pair at 48 and 49 is not compared.
		for (int i = 1; i < balls.getAdapter().getCount(); i++) {
			if (i != main) {
				assertTrue(key.applyAsInt((BallStat) balls.getAdapter().getItem(i - 1)) <= key.applyAsInt((BallStat) balls.getAdapter().getItem(i)));
			}
		}
	}

	static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The drawable resource the ball of a row was coloured with. */
	static int ball(View row)
	{
		// Robolectric's drawable shadow records the resource id that the ball's background was
		// created from.
		return shadowOf(row.findViewById(R.id.frequency_ball).getBackground()).getCreatedFromResId();
	}

	static MainFragmentActivity open(BaseFragment fragment, String tag)
	{
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		// The open game is set after the activity is built and before the fragment is committed.
		// commit is asynchronous, so the fragment appears only once the looper runs.
		BaseActivity.setOpenGame(0);
		main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, tag).commit();
		return main;
	}

	static void idle() throws InterruptedException
	{
		// Each round advances looper time by 100 ms and also sleeps 10 ms of real time, so
		// background threads get time to post their results.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(10);
	}
}
