package app.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.lottery.prefs.LotteryPrefs;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.StartTest;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import schedule.LotteryGame;

/** Notification settings: unticking a game turns its result notifications off and leaves the others on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Test
	public void untickingLottoTurnsOnlyItsNotificationsOff() throws Exception
	{
		HttpServer server = StartTest.startServer();
		try {
			MainFragmentActivity main = ResultsAndStatsTest.open(new SubscriptionFragment(), "Settings");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			CheckBox lotto = main.findViewById(R.id.enabled_lotto);
			assertTrue(lotto.isChecked());
			lotto.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(LotteryPrefs.loadSchedule(main, LotteryGame.LOTTO).isNotificationOn());
			assertTrue(LotteryPrefs.loadSchedule(main, LotteryGame.EURO).isNotificationOn());
		} finally {
			StartTest.stopServer(server);
		}
	}
}
