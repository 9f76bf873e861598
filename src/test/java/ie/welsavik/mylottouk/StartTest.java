package ie.welsavik.mylottouk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import app.lottery.prefs.LotteryPrefs;
import device.DeviceIdHelper;
import ie.welsavik.mylottouk.activities.IntroOptionsActivity;
import ie.welsavik.mylottouk.activities.LoadingActivity;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;

/**
 * The program's start: the splash syncs from the server (LocalServer, or the one named by the
 * system property mylottouk.server), a first run goes through the notification intro, and the
 * home screen shows. Each screen reached is saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest
{
	@Test
	public void firstStartSyncsThenIntroThenHome() throws Exception
	{
		HttpServer server = startServer();
		try {
			Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			screenshot(loading, "1-loading");
			Intent next = nextStarted(loading);
			assertEquals(IntroOptionsActivity.class.getName(), next.getComponent().getClassName());

			Activity intro = Robolectric.buildActivity(IntroOptionsActivity.class, next).setup().get();
			screenshot(intro, "2-intro");
			intro.findViewById(R.id.btnSkipIntro).performClick();
			next = nextStarted(intro);
			assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());

			MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, next).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Home"));
			// the Lotto card carries the jackpot of the server's update feed (stubs/server/data/lotto.csv)
			String lottoCard = ((android.widget.TextView) main.findViewById(R.id.homeFirstLine)).getText().toString();
			assertTrue(lottoCard, lottoCard.contains("\u00a35 Million"));
			screenshot(main, "3-home");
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
		LotteryPrefs.setProVersion(ctx, true);
		BillingClient.setTestPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"purchaseToken\":\"tok\","
				+ "\"productIds\":[\"uk_pro_monthly_0.99\"],\"autoRenewing\":true}", "sig"));
		try {
			Robolectric.buildActivity(LoadingActivity.class).setup();
			for (int i = 0; i < 900 && DeviceIdHelper.getLastCheckTime() == 0; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			assertTrue(DeviceIdHelper.getLastCheckTime() > 0);
			assertFalse(LotteryPrefs.isProVersion(ctx));
		} finally {
			BillingClient.setTestPurchase(null);
			stopServer(server);
		}
	}

	/** LocalServer (default package, stubs/server, so reached by name) unless mylottouk.server names one. */
	public static HttpServer startServer() throws Exception
	{
		if (System.getProperty("mylottouk.server") != null) {
			return null;
		}
		HttpServer server = (HttpServer) Class.forName("LocalServer").getMethod("start", int.class, java.nio.file.Path.class)
				.invoke(null, 0, Paths.get("stubs/server/data"));
		System.setProperty("mylottouk.server", "http://127.0.0.1:" + server.getAddress().getPort());
		return server;
	}

	public static void stopServer(HttpServer server)
	{
		if (server != null) {
			server.stop(0);
			System.clearProperty("mylottouk.server");
		}
	}

	/** Runs the main looper (and lets background tasks finish) until the activity starts another. */
	static Intent nextStarted(Activity activity) throws InterruptedException
	{
		for (int i = 0; i < 900; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		fail("no next screen from " + activity.getClass().getSimpleName());
		return null;
	}

	public static void screenshot(Activity activity, String name) throws Exception
	{
		View root = activity.getWindow().getDecorView().getRootView();
		int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
