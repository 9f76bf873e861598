package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import database.LotteryDatabase;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.BaseActivity;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import query.CursorCallback;
import query.CursorQueries;

/** The results and statistics screens over the app's prebuilt draw database. */
@RunWith(RobolectricTestRunner.class)
public class ResultsAndStatsTest
{
	@Test
	public void lottoResultsShowTheLatestDrawAndItsPrizes() throws Exception
	{
		MainFragmentActivity main = open(new ResultsFragment(), "Results");
		ViewPager pager = null;
		for (int i = 0; i < 300 && (pager == null || pager.getAdapter() == null); i++) {
			idle();
			pager = main.findViewById(R.id.pager);
		}
		assertTrue(pager.getAdapter().getCount() >= 2);
		assertTrue(String.valueOf(pager.getAdapter().getPageTitle(0)).length() > 0);
	}

	@Test
	public void freeLottoStatisticsListBallsOneTo49() throws Exception
	{
		// as after the splash's sync: the draw database is in place (copied from the app's assets on first use)
		LotteryDatabase.INSTANCE_LOTTERY.execute(CursorQueries.queryAll("table_lotto", new CursorCallback<Cursor>() {}));
		MainFragmentActivity main = open(new StatisticsFragment(), "Stats");
		ListView balls = null;
		for (int i = 0; i < 300 && (balls == null || balls.getAdapter() == null); i++) {
			idle();
			balls = main.findViewById(R.id.listView1);
		}
		// unpaid: the frequency table of Lotto's 59 balls is shown up to 49
		assertEquals(49, balls.getAdapter().getCount());
	}

	static MainFragmentActivity open(BaseFragment fragment, String tag)
	{
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		BaseActivity.setOpenCount(0);
		main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, tag).commit();
		return main;
	}

	static void idle() throws InterruptedException
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(10);
	}
}
