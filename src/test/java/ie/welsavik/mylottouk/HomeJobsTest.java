/*
 * Drives the app under Robolectric from start to home screen and back out. It checks the database
 * copy and version migration, offline and stalled syncs, every home button and header menu item,
 * and the first-use tip, stale-data reminder and rate dialog. The tests share the private helpers:
 * home() marks the data fresh and build() sets the use count before creating MainFragmentActivity.
 * idle() advances the main looper in small steps with real sleeps so background threads can post
 * back, and pick(), menu(), bar() and title() reach into the game picker dialog and the custom
 * action bar by child position. Tests that set mylottouk.server must clear it in finally, or later
 * tests would sync against a dead address.
 */
package ie.welsavik.mylottouk;

import static ie.welsavik.mylottouk.StartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.lottery.prefs.LotteryPrefs;
import ie.welsavik.mylottouk.activities.LoadingActivity;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import ie.welsavik.mylottouk.activities.UpgradeActivity;
import ie.welsavik.mylottouk.settings.LotteryApplication;
import schedule.DrawSchedule;
import schedule.LotteryGame;
import schedule.Weekday;

/** Issue 5: app start, splash branches, the home screen's buttons, the menu, and leaving home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest
{
	/**
	 * The Robolectric application; its shared preferences and database paths are where the tests
	 * read the app's state back.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Databases copied from assets and opened, defaults in place; an older stored version runs the migrations. */
	@Test
	public void appStartCopiesDatabasesAndUpgradesOlderVersion() throws Exception
	{
		// Reading the pager's dates opens the lotto database, so this forces the asset copy and
		// checks that it holds draws.
		assertFalse(new app.paging.NumbersPager().getDates().isEmpty());
		// The saved numbers file may not exist yet when the pager returns, so this polls up to 50
		// times 100 ms (about five seconds) before checking sizes.
		for (int i = 0; i < 50 && !app.getDatabasePath("saved_nums_db").exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(app.getDatabasePath("lotto_db").length() > 0);
		assertTrue(app.getDatabasePath("saved_nums_db").length() > 0);
		assertTrue(LotteryApplication.remoteConfig.getBoolean("consent_enabled"));
		// An older stored version code makes the next onCreate take the upgrade path, after which
		// the stored code must read 405.
		LotteryPrefs.setVersionCode(app, 35);
		// Tuesday is saved off and Wednesday on, so the migration's effect on the Thunderball days
		// can be seen after the restart.
		DrawSchedule thunder = LotteryPrefs.loadSchedule(app, LotteryGame.THUNDER);
		thunder.setDay(Weekday.WEDNESDAY, true);
		thunder.setDay(Weekday.TUESDAY, false);
		LotteryPrefs.saveSchedule(app, thunder);
		// Calling onCreate again on the live application reruns startup against the altered
		// preferences.
		app.onCreate();
		assertEquals(405, LotteryPrefs.getVersionCode(app));
		// Tuesday is on again after the upgrade even though it was saved off.
		assertTrue(LotteryPrefs.loadSchedule(app, LotteryGame.THUNDER).getDays().get(Weekday.TUESDAY));
		assertEquals("2015-08-15", LotteryPrefs.loadDrawData(app).getLastUpdated());
		// the old lotto database was deleted; a fresh copy comes from the assets when next opened
		assertFalse(new app.paging.NumbersPager().getDates().isEmpty());
	}

	/** Offline: the toast, then home on the stored data without a sync. */
	@Test
	public void offlineStartToastsAndMovesOn() throws Exception
	{
		// A non-zero use count makes the splash go on to home, not to the intro that a first start
		// reaches in StartTest.
		LotteryPrefs.setTimesUsed(app, 3);
		// With no active network the splash must not try the sync at all.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals(MainFragmentActivity.class.getName(), nextStarted(loading).getComponent().getClassName());
		assertEquals(app.getString(R.string.no_internet_detected), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// A zero lastUpdatedTime shows that no sync was recorded.
		assertEquals(0, prefs().getLong("lastUpdatedTime", 0));
	}

	/** A server that never answers: after 60 s the sync is cancelled and the app moves on. */
	@Test
	public void syncPastTimeoutIsCancelled() throws Exception
	{
		LotteryPrefs.setTimesUsed(app, 3);
		// Accepted sockets are kept open so the client's request hangs, rather than being refused
		// or reset.
		List<Socket> held = new ArrayList<>();
		ServerSocket silent = new ServerSocket(0);
		// Accepts until the server socket is closed in finally; accept then throws and the thread
		// ends.
		Thread acceptor = new Thread(() -> {
			try {
				while (true) {
					held.add(silent.accept());
				}
			} catch (Exception closed) {
			}
		});
		acceptor.start();
		System.setProperty("mylottouk.server", "http://127.0.0.1:" + silent.getLocalPort());
		try {
			Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			// Up to 100 rounds of 100 ms looper time plus a 20 ms real sleep, waiting for the
			// client to connect.
			for (int i = 0; i < 100 && held.isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			assertFalse("the sync reached the server", held.isEmpty());
			// While the request hangs, the splash has not moved on yet.
			assertNull(shadowOf(loading).getNextStartedActivity());
			// Sixty seconds of looper time fires the timeout that cancels the sync.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
			assertEquals(MainFragmentActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
			assertTrue(loading.isFinishing());
			// the attempt counts as the last update check, so home does not reopen the splash at once
			assertTrue(prefs().getLong("lastUpdatedTime", 0) > 0);
			// build(3) keeps the stored lastUpdatedTime, so a null here shows that home did not
			// start the refresh splash.
			assertNull(shadowOf(build(3)).getNextStartedActivity());
		} finally {
			// Closing the sockets in finally ends the acceptor thread and releases the connections
			// even when an assertion fails.
			silent.close();
			for (Socket s : held) {
				s.close();
			}
			System.clearProperty("mylottouk.server");
		}
	}

	/** A purchase state the code can't read (0: no details) leaves the stored pro flag as it was. */
	@Test
	public void unreadablePurchaseStateChangesNothing()
	{
		// Pro is set first, so any change the callback made would show.
		LotteryPrefs.setProVersion(app, true);
		// The activity is only built, not set up; only the callback is under test.
		Robolectric.buildActivity(LoadingActivity.class).get().onSubscriptionStateChanged(0, null, null, null);
		assertTrue(LotteryPrefs.isProVersion(app));
	}

	/** Home buttons: the game pickers open their screens; a game with no draws and an empty Lotto table toast. */
	@Test
	public void homeButtonsOpenPickersAndScreens() throws Exception
	{
		// Five earlier uses and fresh data keep the tip, the reminder and the rate dialog out of
		// the way.
		MainFragmentActivity main = home(5);
		// Arguments are the picker's title, its number of games and the list row to tap, where row
		// 1 is the first game under the header.
		pick(main, R.id.app_home_btn_results, "Latest Results", 8, 1);
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Results"));
		back(main);
		pick(main, R.id.app_home_btn_saved, "Saved Lines", 7, 1);
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Saved Numbers"));
		back(main);
		pick(main, R.id.app_home_btn_gen, "Number Generator", 5, 2);
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Generator"));
		back(main);
		pick(main, R.id.app_home_btn_stats, "Statistics", 6, 2);
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Stats"));
		back(main);
		// Settings opens directly, with no picker.
		main.findViewById(R.id.app_home_btn_settings).performClick();
		idle();
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Settings"));
		back(main);
		main.findViewById(R.id.app_home_btn_pro).performClick();
		assertEquals(UpgradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.app_home_btn_scanner).performClick();
		idle();
		// this host has no Google Play services: the scanner says so instead of opening
		assertEquals("Google Play Services must be updated to use the Scanner", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

		// Flags 0 opens the file read-write, so the rows can be deleted beneath the running
		// screen.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("lotto_db").getPath(), null, 0);
		db.execSQL("DELETE FROM table_setforlife");
		// With table_setforlife emptied, row 7 now toasts instead of opening a results screen.
		pick(main, R.id.app_home_btn_results, "Latest Results", 8, 7);
		assertEquals("Not yet available!", ShadowToast.getTextOfLatestToast());
		db.execSQL("DELETE FROM table_lotto");
		db.close();
		// With table_lotto emptied too, row 1 finds no results.
		pick(main, R.id.app_home_btn_results, "Latest Results", 8, 1);
		assertEquals("No results found", ShadowToast.getTextOfLatestToast());
		// Earlier Results fragments were removed by back(), so a null tag means the empty pick
		// added none.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("Results"));
	}

	/** The menu: Share, About, Help (back to home each time), Upgrade, Settings, Update with its 10 s cooldown. */
	@Test
	public void menuItemsAndUpdateCooldown() throws Exception
	{
		// Returns null when mylottouk.server is already set; stopServer then leaves that server
		// alone.
		HttpServer server = StartTest.startServer();
		try {
			MainFragmentActivity main = home(5);
			assertEquals("My Lotto UK", title(main));
			menu(main, R.id.shareButton);
			Intent share = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, share.getAction());
			// The chooser wraps the send intent, whose text must end with the app's package id.
			assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=ie.welsavik.mylottouk"));

			menu(main, R.id.aboutButton);
			Fragment about = main.getSupportFragmentManager().findFragmentByTag("About");
			assertEquals("About", title(main));
			assertEquals("My Lotto UK ver 4.0.5", ((TextView) about.getView().findViewById(R.id.text_app_version)).getText().toString());
			StartTest.screenshot(main, "4-about");
			about.getView().findViewById(R.id.button_contact_support).performClick();
			assertEquals(Intent.ACTION_SENDTO, ((Intent) shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
			about.getView().findViewById(R.id.button_store).performClick();
			assertEquals("market://details?id=ie.welsavik.mylottouk", shadowOf(main).getNextStartedActivity().getDataString());
			// Child 0 of the header is its back control; it removes About and restores the home
			// title.
			bar(main).getChildAt(0).performClick();
			idle();
			assertNull(main.getSupportFragmentManager().findFragmentByTag("About"));
			assertEquals("My Lotto UK", title(main));

			menu(main, R.id.helpButton);
			Fragment help = main.getSupportFragmentManager().findFragmentByTag("Help");
			assertEquals("Help", title(main));
			help.getView().findViewById(R.id.button_contact_support).performClick();
			assertEquals(Intent.ACTION_SENDTO, ((Intent) shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
			back(main);
			assertEquals("My Lotto UK", title(main));

			menu(main, R.id.upgradeButton);
			assertEquals(UpgradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			menu(main, R.id.settingsButton);
			assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Settings"));
			back(main);

			// The first Update starts LoadingActivity with fromResults set. A second tap within
			// the cooldown starts nothing and toasts, and after 10 s of looper time a third tap
			// starts it again.
			menu(main, R.id.updateButton);
			Intent refresh = shadowOf(main).getNextStartedActivity();
			assertTrue(refresh.getBooleanExtra("fromResults", false));
			menu(main, R.id.updateButton);
			assertNull(shadowOf(main).getNextStartedActivity());
			assertEquals("Please wait 10 seconds", ShadowToast.getTextOfLatestToast());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			menu(main, R.id.updateButton);
			assertNotNull(shadowOf(main).getNextStartedActivity());

			// the refresh syncs, saves the update time and returns to the caller
			Activity loading = Robolectric.buildActivity(LoadingActivity.class, refresh).setup().get();
			// Up to 900 rounds of 100 ms looper time, about 90 s, for the sync to finish.
			for (int i = 0; i < 900 && !loading.isFinishing(); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			assertTrue(loading.isFinishing());
			// With fromResults the splash only finishes, returning to the screen that opened it.
			assertNull(shadowOf(loading).getNextStartedActivity());
			assertTrue(prefs().getLong("lastUpdatedTime", 0) > 0);
		} finally {
			StartTest.stopServer(server);
		}
	}

	/** First use: the home tip; stale data: the refresh opens; every 10th use: the rate dialog when leaving. */
	@Test
	public void homeTipReminderAndRateDialog() throws Exception
	{
		// build(0) skips home(), so lastUpdatedTime is not refreshed and the data counts as stale,
		// and zero uses shows the tip.
		MainFragmentActivity first = build(0);
		Dialog tip = null;
		// Several dialogs can be shown at once, so the tip is found by its OK button rather than
		// taken as the latest.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.home_tip_ok) != null) {
				tip = d;
			}
		}
		assertNotNull("home tip shown", tip);
		tip.findViewById(R.id.home_tip_ok).performClick();
		assertFalse(tip.isShowing());
		// Stale data makes home start the refresh splash, marked as coming from results.
		Intent reminder = shadowOf(first).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), reminder.getComponent().getClassName());
		assertTrue(reminder.getBooleanExtra("fromResults", false));

		// Nine earlier uses make this the tenth use, and the data is fresh, so nothing is started
		// on opening.
		MainFragmentActivity tenth = home(9);
		assertNull(shadowOf(tenth).getNextStartedActivity());
		// Leaving home on the tenth use shows the rate dialog instead of closing at once.
		back(tenth);
		androidx.appcompat.app.AlertDialog rate = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(tenth.isFinishing());
		// Declining still finishes the activity but keeps the flag, so the dialog can come back.
		assertTrue(LotteryPrefs.isShowRateDialog(app));

		// The twentieth use shows the dialog again; accepting opens the store page and clears the
		// flag.
		MainFragmentActivity twentieth = home(19);
		back(twentieth);
		((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=ie.welsavik.mylottouk", shadowOf(twentieth).getNextStartedActivity().getDataString());
		assertFalse(LotteryPrefs.isShowRateDialog(app));
		assertTrue(twentieth.isFinishing());
	}

	private android.content.SharedPreferences prefs()
	{
		// The raw "pref" file is read directly because the tests inspect lastUpdatedTime itself.
		return app.getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	/** Home after an up-to-date start, timesUsed uses before this one. */
	private MainFragmentActivity home(int timesUsed)
	{
		// commit writes synchronously, so the fresh time is stored before the activity is built.
		prefs().edit().putLong("lastUpdatedTime", System.currentTimeMillis()).commit();
		return build(timesUsed);
	}

	private MainFragmentActivity build(int timesUsed)
	{
		// The use count must be stored before setup, because the activity reads it while starting.
		LotteryPrefs.setTimesUsed(app, timesUsed);
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		idle();
		return main;
	}

	private static void idle()
	{
		// Five rounds of 200 ms looper time with 50 ms real sleeps, one second of looper time in
		// all, giving background threads real time to post results.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Rethrown unchecked so that callers need not declare InterruptedException.
				throw new RuntimeException(e);
			}
		}
	}

	private static void back(Activity activity)
	{
		// Up to 20 idle rounds, about 20 s of looper time, before pressing back.
		for (int i = 0; i < 20 && LotteryApplication.isSubscribed(); i++) {
			idle(); // back waits while a screen is loading
		}
		activity.onBackPressed();
		idle();
	}

	/** Taps a home button, checks the game picker's title and games, then picks list row `row` (0 is its header). */
	private static void pick(MainFragmentActivity main, int button, String title, int games, int row)
	{
		main.findViewById(button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		ListView list = dialog.getListView();
		// The adapter has one row more than there are games, because row 0 is the header.
		assertEquals(games + 1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(row);
		idle();
	}

	private static ViewGroup bar(Activity activity)
	{
		// The header is the action bar's custom view; its children are reached by index (0 back, 1
		// title group, 3 menu).
		return (ViewGroup) activity.getActionBar().getCustomView();
	}

	private static String title(Activity activity)
	{
		// The title text is the first child of the header's child 1.
		return ((TextView) ((ViewGroup) bar(activity).getChildAt(1)).getChildAt(0)).getText().toString();
	}

	/** Opens the header's menu and taps one of its buttons. */
	private static void menu(Activity activity, int button)
	{
		// Child 3 opens the menu popup; the application's latest popup window holds the menu
		// buttons.
		bar(activity).getChildAt(3).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
		idle();
	}
}
