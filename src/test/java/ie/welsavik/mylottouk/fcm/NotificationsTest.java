/*
 * Robolectric tests of subscription sync and push handling. setUp starts LocalServer on a fresh
 * temp folder for each test, points mylottouk.server at it and assigns a random topic group;
 * push() attaches that group to every message unless the message names its own.
 * updateSubscriptions posts the user's game preferences as form fields, which LocalServer records
 * in subscriptions.log, and clears pref.notification.update once done; tests poll that flag.
 * Notifications are read back by ID, as the assertions fix them: results at 100 plus the game's
 * row in the games table, and jackpots at 200 for lotto and 201 for euro.
 */
package ie.welsavik.mylottouk.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.lottery.prefs.LotteryPrefs;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.LoadingActivity;
import schedule.DrawSchedule;
import schedule.LotteryGame;

/** Subscription update (topic group + POST to the server) and push messages handed to FCMListenerService. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowNotificationManager notifications;
	private String group;
	private Path dir;
	private HttpServer server;

	/** LocalServer on its own data folder (it records the posted subscriptions there). */
	@Before
	public void setUp() throws Exception
	{
		dir = Files.createTempDirectory("subscriptions");
		server = (HttpServer) Class.forName("LocalServer").getMethod("start", int.class, Path.class).invoke(null, 0, dir);
		System.setProperty("mylottouk.server", "http://127.0.0.1:" + server.getAddress().getPort());
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Assigning a group here gives push() a default that passes the service's group filter.
		LotteryPrefs.assignRandomTopicGroup(app);
		group = LotteryPrefs.getTopicGroup(app);
	}

	@After
	public void stopServer()
	{
		server.stop(0);
		System.clearProperty("mylottouk.server");
	}

	/** Hands a data message to the service the way Firebase starts it. */
	private void push(String... keyValues)
	{
		// This is the action used to deliver data messages to the service.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// keyValues alternate key and value; an odd count throws at keyValues[i + 1].
		for (int i = 0; i < keyValues.length; i += 2) {
			intent.putExtra(keyValues[i], keyValues[i + 1]);
		}
		// A group given by the caller is kept; otherwise the user's own group is added.
		intent.putExtra("group", intent.hasExtra("group") ? intent.getStringExtra("group") : group);
		// startCommand delivers the intent synchronously, so the notification exists when push
		// returns.
		Robolectric.buildService(FCMListenerService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void subscriptionUpdatePostsPreferencesAndSubscribesTopic() throws Exception
	{
		// Group "0" is outside the valid range, so the update must choose a new group between 1
		// and 24.
		app.getSharedPreferences("pref", 0).edit().putString("setting.topic.group", "0").commit();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the update act as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		MyFirebaseInstanceIdService.updateSubscriptions();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// offline: a group is chosen, nothing is posted and the update stays pending
		String group = LotteryPrefs.getTopicGroup(app);
		assertTrue(group, Integer.parseInt(group) >= 1 && Integer.parseInt(group) <= 24);
		assertFalse(Files.exists(dir.resolve("subscriptions.log")));
		// Offline, the pending flag stays set so the update can run later.
		assertTrue(app.getSharedPreferences("pref", 0).getBoolean("pref.notification.update", false));

		shadowOf(cm).setActiveNetworkInfo(online);
		// This amount must appear as amt_lotto, and the disabled Thunderball schedule as
		// thunder_w=0.
		LotteryPrefs.setLottoJackpotAmount(app, 12000000);
		DrawSchedule thunder = LotteryPrefs.loadSchedule(app, LotteryGame.THUNDER);
		thunder.setEnabled(false);
		LotteryPrefs.saveSchedule(app, thunder);
		MyFirebaseInstanceIdService.updateSubscriptions();
		// getBoolean defaults to true here, so a missing flag keeps the loop waiting; it stops
		// after 300 rounds.
		for (int i = 0; i < 300 && app.getSharedPreferences("pref", 0).getBoolean("pref.notification.update", true); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		String posted = Files.readString(dir.resolve("subscriptions.log"));
		String token = FirebaseMessaging.getInstance().getToken().getResult();
		for (String field : new String[] {"token=" + token, "group_no=" + group, "lotto_w=1", "lotto_s=1", "euro_t=1",
				"thunder_w=0", "health_thu=1", "setforlife_m=1", "torsafen_tea=1", "jp_lotto=1", "amt_lotto=12000000", "ver=4.0.5"}) {
			// Padding both sides with & makes a field match only as a whole key=value pair, not
			// inside a longer one.
			assertTrue(field + " in " + posted, ("&" + posted.trim() + "&").contains("&" + field + "&"));
		}
		// The subscribed topics are held in a private field, read by reflection; the topic name is
		// "group" plus the group number.
		Field topics = FirebaseMessaging.class.getDeclaredField("topics");
		topics.setAccessible(true);
		assertTrue(((Set<?>) topics.get(FirebaseMessaging.getInstance())).contains("group" + group));

		// a failed post (the server not reached) is tried again after a wait
		Files.delete(dir.resolve("subscriptions.log"));
		String running = System.getProperty("mylottouk.server");
		// Port 1 has no server, so this post fails.
		System.setProperty("mylottouk.server", "http://127.0.0.1:1");
		MyFirebaseInstanceIdService.updateSubscriptions();
		shadowOf(Looper.getMainLooper()).idle();
		// The sleep lets the failing attempt happen before the property is restored, so only the
		// retry can reach the server.
		Thread.sleep(500);
		System.setProperty("mylottouk.server", running);
		for (int i = 0; i < 300 && app.getSharedPreferences("pref", 0).getBoolean("pref.notification.update", true); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(Files.exists(dir.resolve("subscriptions.log")));
	}

	@Test
	public void eachGamesResultsAndJackpotPushShowsItsNotification() throws Exception
	{
		// Each row holds the payload game key, a draw day for that game, and the expected
		// notification title; row i gives ID 100 + i.
		String[][] games = {{"lotto", "Wednesday", "Lotto"}, {"euro", "Tuesday", "EuroMillions"}, {"eurohotpicks", "Friday", "Euro GarnoTro"},
				{"thunder", "Saturday", "Thunderball"}, {"garnotro", "Wednesday", "GarnoTro"}, {"health", "Sunday", "Health"},
				{"setforlife", "Monday", "Set For Life"}, {"torsafen_lunch", "Thursday", "49s Lunchtime"}, {"torsafen_tea", "Thursday", "49s Teatime"}};
		for (int i = 0; i < games.length; i++) {
			push("type", "results", "game", games[i][0], "day", games[i][1], "message", games[i][2] + " results are in");
			Notification n = notifications.getNotification(100 + i);
			assertEquals(games[i][2], n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(games[i][2] + " results are in", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
		push("type", "jackpot", "game", "lotto", "jackpot", "5000000", "title", "Lotto jackpot \u00a35M");
		push("type", "jackpot", "game", "euro", "jackpot", "8000000", "title", "EuroMillions jackpot");
		// The lotto jackpot text comes from a string resource rather than the payload.
		assertEquals(app.getString(R.string.jackpot_notification_text), notifications.getNotification(200).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("EuroMillions jackpot", notifications.getNotification(201).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Nine results plus two jackpots makes 11.
		assertEquals(11, notifications.size());

		// tapping opens the app at its start screen
		notifications.getNotification(100).contentIntent.send();
		assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		notifications.getNotification(101).contentIntent.send(); // and so does the next one
		assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void groupScheduleDayAndJackpotFiltersHoldBackPushes() throws Exception
	{
		// A group other than the user's is held back.
		push("type", "results", "game", "lotto", "day", "Wednesday", "group", group.equals("1") ? "2" : "1");
		// Lotto is not drawn on Monday, so it is held back.
		push("type", "results", "game", "lotto", "day", "Monday");
		// EuroMillions is not drawn on Wednesday either.
		push("type", "results", "game", "euro", "day", "Wednesday");
		DrawSchedule health = LotteryPrefs.loadSchedule(app, LotteryGame.HEALTH);
		health.setEnabled(false);
		LotteryPrefs.saveSchedule(app, health);
		// A disabled schedule holds back that game's results.
		push("type", "results", "game", "health", "day", "Sunday");
		LotteryPrefs.setLottoJackpotAmount(app, 10000000);
		// 5,000,000 is below the user's 10,000,000 threshold.
		push("type", "jackpot", "game", "lotto", "jackpot", "5000000");
		LotteryPrefs.setEuroJackpotOn(app, false);
		// The euro jackpot switch is off, so even 90,000,000 is held back.
		push("type", "jackpot", "game", "euro", "jackpot", "90000000");
		assertEquals(0, notifications.size());

		// no day in the payload: today's weekday (Europe/Dublin) decides
		SimpleDateFormat weekday = new SimpleDateFormat("EEEE");
		weekday.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
		String today = weekday.format(new Date());
		push("type", "results", "game", "setforlife");
		// Set For Life shows only when today is Monday or Thursday.
		assertEquals(today.equals("Monday") || today.equals("Thursday"), notifications.getNotification(106) != null);
		health.setEnabled(true);
		LotteryPrefs.saveSchedule(app, health);
		// Once re-enabled, a Health result shows with the next results ID, 105.
		push("type", "results", "game", "health");
		assertNotEquals(null, notifications.getNotification(105));
		// a jackpot at the user's amount shows
		push("type", "jackpot", "game", "lotto", "jackpot", "10000000");
		assertNull(notifications.getNotification(201));
		assertNotEquals(null, notifications.getNotification(200));
	}
}
