/*
 * Walks the first launch end to end against a stub server, then checks the intro's notification
 * choices, leaving the splash mid-sync, and a subscription the purchase check refuses. Other tests
 * reuse its helpers. startServer and stopServer load LocalServer by reflection over
 * stubs/server/data and publish its port in mylottouk.server. nextStarted pumps the main looper
 * until an activity starts another, and screenshot renders an activity's window to a PNG. A test
 * that starts a server must stop it in finally, so that the property does not leak into later
 * tests.
 */
package ie.welsavik.mylottouk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.lottery.prefs.LotteryPrefs;
import device.DeviceIdHelper;
import ie.welsavik.mylottouk.activities.IntroOptionsActivity;
import ie.welsavik.mylottouk.activities.LoadingActivity;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import schedule.LotteryGame;

/**
 * The program's start: the splash syncs from the server (LocalServer, or the one named by the
 * system property mylottouk.server), a first run goes through the notification intro, and the
 * home screen shows. Each screen reached is saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest
{
	/**
	 * First run against the stub server: the splash syncs and goes to the intro, skipping the
	 * intro goes home, and every game card on home is checked and drawn to one image.
	 */
	@Test
	public void firstStartSyncsThenIntroThenHome() throws Exception
	{
		HttpServer server = startServer();
		try {
			Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			// Captured straight after setup, while the sync may still be running.
			screenshot(loading, "1-loading");
			Intent next = nextStarted(loading);
			assertEquals(IntroOptionsActivity.class.getName(), next.getComponent().getClassName());
			// The progress bar ends at 100 once the sync has finished.
			assertEquals(100, ((android.widget.ProgressBar) loading.findViewById(R.id.loadingProgressBar)).getProgress());
			assertTrue(loading.getSharedPreferences("pref", Context.MODE_PRIVATE).getLong("lastUpdatedTime", 0) > 0);

			// The splash's intent is passed on so the intro starts as it would in the app.
			Activity intro = Robolectric.buildActivity(IntroOptionsActivity.class, next).setup().get();
			screenshot(intro, "2-intro");
			intro.findViewById(R.id.btnSkipIntro).performClick();
			next = nextStarted(intro);
			assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());

			MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, next).setup().get();
			// One second of looper time lets the home fragment attach and fill its cards.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Home"));
			// the Lotto card carries the jackpot of the server's update feed (stubs/server/data/lotto.csv)
			String lottoCard = ((android.widget.TextView) main.findViewById(R.id.homeFirstLine)).getText().toString();
			// The Lotto card must show the pound-sign jackpot that the feed supplies.
			assertTrue(lottoCard, lottoCard.contains("\u00a35 Million"));
			screenshot(main, "3-home");
			// the header and every game's card: next draw date, jackpot, guaranteed mark, background
			android.view.ViewGroup bar = (android.view.ViewGroup) main.getActionBar().getCustomView();
			assertEquals("My Lotto UK", ((android.widget.TextView) ((android.view.ViewGroup) bar.getChildAt(1)).getChildAt(0)).getText().toString());
			androidx.viewpager.widget.PagerAdapter cards = ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.homeGameViewPager)).getAdapter();
			// A vertical layout stacks all cards so they can be drawn into one image.
			android.widget.LinearLayout all = new android.widget.LinearLayout(main);
			all.setOrientation(android.widget.LinearLayout.VERTICAL);
			assertEquals(7, cards.getCount());
			for (int i = 0; i < cards.getCount(); i++) {
				// The adapter's item is the card's view; a fixed 260 px height makes the stack 260
				// * 7 = 1820 px tall.
				View card = (View) cards.instantiateItem(all, i);
				card.getLayoutParams().height = 260;
				String date = ((android.widget.TextView) card.findViewById(R.id.homeLotteryName)).getText().toString();
				// Each card's date is a weekday name, a day number with an ordinal suffix and a
				// month name.
				assertTrue(date, date.matches("[A-Z][a-z]+day, \\d{1,2}(st|nd|rd|th) [A-Z][a-z]+"));
				assertTrue(((android.widget.TextView) card.findViewById(R.id.homeFirstLine)).getText().length() > 1);
				assertNotNull(card.getBackground());
			}
			// A trailing asterisk marks a Lotto jackpot that is not guaranteed.
			assertEquals(!LotteryPrefs.loadLottoWidget(main).isGuaranteed(), lottoCard.endsWith("*"));
			// Measured and laid out at exactly 1080 by 1820 px before drawing, since the stack is
			// never attached to a window.
			all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(260 * 7, View.MeasureSpec.EXACTLY));
			all.layout(0, 0, 1080, 260 * 7);
			Bitmap bitmap = Bitmap.createBitmap(1080, 260 * 7, Bitmap.Config.ARGB_8888);
			all.draw(new android.graphics.Canvas(bitmap));
			// target/screens already exists, because screenshot() created it earlier in this test.
			try (FileOutputStream out = new FileOutputStream("target/screens/3-home-cards.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			stopServer(server);
		}
	}

	/** The intro saves the chosen games; with notifications off it asks for them, and granted or denied both go home. */
	@Test
	public void introSavesChoicesAndAnyPermissionAnswerGoesHome() throws Exception
	{
		HttpServer server = startServer();
		Context ctx = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// With notifications off, skipping the intro asks for POST_NOTIFICATIONS.
		shadowOf(nm).setNotificationsEnabled(false);
		try {
			// Denied first, then granted; both answers must lead home.
			for (int answer : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
				IntroOptionsActivity intro = Robolectric.buildActivity(IntroOptionsActivity.class).setup().get();
				// The click toggles the Thunderball box; the final checks show Thunderball ends
				// off while Lotto stays on.
				intro.findViewById(R.id.cbThunderball).performClick();
				intro.findViewById(R.id.btnSkipIntro).performClick();
				assertNotNull(nm.getNotificationChannel(ctx.getString(R.string.lottouk_notifications)));
				ShadowActivity.PermissionsRequest asked = shadowOf(intro).getLastRequestedPermission();
				assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
				// The answer is fed back under the same request code the activity used.
				intro.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {answer});
				assertEquals(MainFragmentActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
			}
			assertFalse(LotteryPrefs.loadSchedule(ctx, LotteryGame.THUNDER).isNotificationOn());
			assertTrue(LotteryPrefs.loadSchedule(ctx, LotteryGame.LOTTO).isNotificationOn());
		} finally {
			stopServer(server);
		}
	}

	/** Back on the splash while its sync runs: the sync ends without opening another screen. */
	@Test
	public void splashLeftDuringSyncOpensNothing() throws Exception
	{
		HttpServer server = startServer();
		try {
			// setup runs create, start and resume, which begins the sync.
			org.robolectric.android.controller.ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
			// The private dataLoadTask field is read by reflection, so renaming it breaks this
			// test.
			java.lang.reflect.Field field = LoadingActivity.class.getDeclaredField("dataLoadTask");
			field.setAccessible(true);
			// Waits up to 300 rounds of 10 ms for the sync task to exist.
			for (int i = 0; i < 300 && field.get(splash.get()) == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				Thread.sleep(10);
			}
			// Back, then the full lifecycle down to destroy, while the sync still runs.
			splash.get().onBackPressed();
			splash.pause().stop().destroy();
			android.os.AsyncTask<?, ?, ?> sync = (android.os.AsyncTask<?, ?, ?>) field.get(splash.get());
			// Waits up to 900 rounds for the AsyncTask to reach FINISHED.
			for (int i = 0; i < 900 && sync.getStatus() != android.os.AsyncTask.Status.FINISHED; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			// Two more seconds run anything the finished task posted to the main thread.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
		} finally {
			stopServer(server);
		}
	}

	/** A subscription the purchase-check server does not confirm leaves the user on the free version. */
	@Test
	public void subscriptionRefusedByPurchaseServerIsFree() throws Exception
	{
		HttpServer server = startServer();
		Context ctx = RuntimeEnvironment.getApplication();
		// Pro is set first, so a false result shows that the check ran and cleared it.
		LotteryPrefs.setProVersion(ctx, true);
		// A subscription purchase for the app to find, which the stub server does not confirm.
		BillingClient.setTestPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"purchaseToken\":\"tok\","
				+ "\"productIds\":[\"uk_pro_monthly_0.99\"],\"autoRenewing\":true}", "sig"));
		try {
			Robolectric.buildActivity(LoadingActivity.class).setup();
			// getLastCheckTime stays 0 until the purchase check has been made.
			for (int i = 0; i < 900 && DeviceIdHelper.getLastCheckTime() == 0; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			assertTrue(DeviceIdHelper.getLastCheckTime() > 0);
			assertFalse(LotteryPrefs.isProVersion(ctx));
		} finally {
			// Cleared so that later tests see no purchase.
			BillingClient.setTestPurchase(null);
			stopServer(server);
		}
	}

	/** LocalServer (default package, stubs/server, so reached by name) unless mylottouk.server names one. */
	public static HttpServer startServer() throws Exception
	{
		// A server named from outside is used as it is; returning null makes stopServer leave that
		// server alone.
		if (System.getProperty("mylottouk.server") != null) {
			return null;
		}
		// LocalServer is in the default package, which a named package cannot import, hence
		// reflection; port 0 takes a free port, read back from the server's address.
		HttpServer server = (HttpServer) Class.forName("LocalServer").getMethod("start", int.class, java.nio.file.Path.class)
				.invoke(null, 0, Paths.get("stubs/server/data"));
		System.setProperty("mylottouk.server", "http://127.0.0.1:" + server.getAddress().getPort());
		return server;
	}

	public static void stopServer(HttpServer server)
	{
		if (server != null) {
			// stop(0) closes at once, without waiting for open exchanges.
			server.stop(0);
			System.clearProperty("mylottouk.server");
		}
	}

	/** Runs the main looper (and lets background tasks finish) until the activity starts another. */
	static Intent nextStarted(Activity activity) throws InterruptedException
	{
		// Up to 900 rounds: 90 s of looper time plus 20 ms of real sleep each, for background work
		// to finish.
		for (int i = 0; i < 900; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		// fail throws, so the return below only satisfies the compiler.
		fail("no next screen from " + activity.getClass().getSimpleName());
		return null;
	}

	public static void screenshot(Activity activity, String name) throws Exception
	{
		View root = activity.getWindow().getDecorView().getRootView();
		// Before its first layout the decor view can measure 0, so 1080 by 1920 is used instead.
		int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
