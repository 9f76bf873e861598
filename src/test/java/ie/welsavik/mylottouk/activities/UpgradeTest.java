/*
 * Robolectric tests of UpgradeActivity driven by the billing client's test hooks. plans() waits
 * for the plan list adapter, then measures and lays out the RecyclerView so view holders exist;
 * text() and tap() read and click plan cards by adapter position. A test purchase set with
 * BillingClient.setTestPurchase decides a tap's outcome and is cleared after every test. Order
 * recording is checked against LocalServer, loaded by reflection on a free port, with the
 * mylottouk.server property pointing the app at it.
 */
package ie.welsavik.mylottouk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.lottery.prefs.AdManager;
import app.lottery.prefs.LotteryPrefs;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;
import util.TrialDaysParser;

/** The upgrade screen: the store's plans, the purchase flow's outcomes, the way back, and a purchase making the user PRO. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest
{
	@After
	public void clearPurchase()
	{
		// The test purchase is static, so clearing it keeps one test's purchase from making
		// another test's tap succeed.
		BillingClient.setTestPurchase(null);
	}

	static RecyclerView plans(UpgradeActivity upgrade)
	{
		RecyclerView plans = upgrade.findViewById(R.id.productRecycle);
		// The adapter arrives once store products load; this polls up to 100 × 100 ms of looper
		// time and returns with a null adapter if none arrives, which later calls then trip over.
		for (int i = 0; i < 100 && plans.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// A RecyclerView creates view holders only after measure and layout; 1080 × 1600 is enough
		// room for both cards.
		plans.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		plans.layout(0, 0, 1080, 1600);
		return plans;
	}

	static String text(RecyclerView plans, int position, int id)
	{
		// findViewHolderForAdapterPosition returns null for a position that is not laid out, so
		// this throws rather than returning empty text.
		return ((TextView) plans.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
	}

	static void tap(RecyclerView plans, int position)
	{
		plans.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_plan).performClick();
		// Idling runs the billing callbacks and the resulting toast before the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void plansWithStorePricesSavingAndTrialThenTapOutcomes() throws Exception
	{
		Context ctx = RuntimeEnvironment.getApplication();
		UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		RecyclerView plans = plans(upgrade);
		assertEquals(2, plans.getAdapter().getItemCount());
		assertEquals("1 Month", text(plans, 0, R.id.tvUpgradeTitle));
		assertEquals("\u00a30.99", text(plans, 0, R.id.tvUpgradePrice));
		assertEquals("Monthly", text(plans, 0, R.id.tvUpgradePeriod));
		assertEquals("\u00a39.99", text(plans, 1, R.id.tvUpgradePrice));
		// 9.99 / 12 = 0.8325 a month against 0.99: 15% (truncated)
		assertEquals("Save 15% - Only \u00a30.83 / month!", text(plans, 1, R.id.tvUpgradeSaving));
		// Both the title and the static trialDays come from the store's trial period for the
		// plans.
		assertEquals("Try Free for 7 days!", ((TextView) upgrade.findViewById(R.id.upgradeTitle)).getText().toString());
		assertEquals(7, UpgradeActivity.trialDays);

		// With no test purchase set, the flow reports a cancellation and PRO stays off.
		tap(plans, 0);
		assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
		assertFalse(LotteryPrefs.isProVersion(ctx));

		// the store's connection drops: the flow fails
		Field client = UpgradeActivity.class.getDeclaredField("billingClient");
		client.setAccessible(true);
		((BillingClient) client.get(upgrade)).endConnection();
		tap(plans, 1);
		assertEquals("There was a problem, please try later", ShadowToast.getTextOfLatestToast());

		LotteryPrefs.setProVersion(ctx, true);
		// With the PRO pref already on, the tap reports an active subscription; the pref is reset
		// afterwards.
		tap(plans, 1);
		assertEquals("You already have an active subscription", ShadowToast.getTextOfLatestToast());
		LotteryPrefs.setProVersion(ctx, false);
	}

	@Test
	public void backReturnsToTheCallerOrTheScanner() throws Exception
	{
		UpgradeActivity plain = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		plain.onBackPressed();
		assertTrue(plain.isFinishing());
		// Opened without extras, back simply finishes and starts nothing.
		assertNull(shadowOf(plain).getNextStartedActivity());

		// the house ad's upgrade button: back then goes to the scanner
		UpgradeAdActivity ad = Robolectric.buildActivity(UpgradeAdActivity.class).setup().get();
		ad.findViewById(R.id.ButtonUpgrade).performClick();
		Intent toUpgrade = shadowOf(ad).getNextStartedActivity();
		assertEquals(UpgradeActivity.class.getName(), toUpgrade.getComponent().getClassName());
		// The house ad's exact intent is reused so whatever it carries decides where back goes.
		UpgradeActivity fromScanner = Robolectric.buildActivity(UpgradeActivity.class, toUpgrade).setup().get();
		fromScanner.onBackPressed();
		assertEquals(LivePreviewActivity.class.getName(), shadowOf(fromScanner).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void purchaseIsAcknowledgedRecordedAndMakesPro() throws Exception
	{
		Context ctx = RuntimeEnvironment.getApplication();
		Path data = Files.createTempDirectory("orders");
		// Port 0 lets the server pick a free port, which is then read back to build the property.
		HttpServer server = (HttpServer) Class.forName("LocalServer").getMethod("start", int.class, Path.class).invoke(null, 0, data);
		System.setProperty("mylottouk.server", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			// The purchase JSON carries the order id, token, product id and time that are expected
			// in the order log.
			BillingClient.setTestPurchase(new Purchase("{\"orderId\":\"GPA.42\",\"purchaseToken\":\"tok42\",\"purchaseTime\":1723161600000,"
					+ "\"productIds\":[\"uk_pro_yearly_9.99\"],\"autoRenewing\":true}", "sig"));
			UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
			assertTrue(LotteryApplication.isAdsEnabled());
			// Position 1 is the yearly plan whose product id matches the test purchase.
			tap(plans(upgrade), 1);
			assertEquals("Welcome to PRO!", ShadowToast.getTextOfLatestToast());
			assertTrue(LotteryPrefs.isProVersion(ctx));
			assertTrue(AdManager.isPurchased());
			assertFalse(LotteryApplication.isAdsEnabled());
			assertTrue(upgrade.isFinishing());

			// acknowledged, then the order goes to the order endpoint
			Path orders = data.resolve("orders.log");
			// The order is posted off the main thread, so the loop both idles the looper and
			// sleeps real time, for up to 200 rounds.
			for (int i = 0; i < 200 && !Files.exists(orders); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
			}
			String log = Files.readString(orders);
			assertTrue(log, log.contains("GPA.42") && log.contains("tok42") && log.contains("uk_pro_yearly_9.99"));
			// The type=yearly field is derived from the yearly product.
			assertTrue(log, log.contains("purchase_time=1723161600000") && log.contains("type=yearly"));
		} finally {
			// Stopping the server and clearing the property in finally keeps a failed assertion
			// from leaking them into other tests.
			server.stop(0);
			System.clearProperty("mylottouk.server");
		}
	}

	/** The trial length read from the store's billing periods (the plan adapter's trial days). */
	@Test
	public void trialPeriodsParseToDays()
	{
		assertEquals(7, (int) TrialDaysParser.parse("P7D").getDays());
		// A week counts as 7 days.
		assertEquals(7, (int) TrialDaysParser.parse("P1W").getDays());
		// A month counts as 30 days.
		assertEquals(30, (int) TrialDaysParser.parse("P1M").getDays());
		// Units add up: 2 weeks plus 3 days is 14 + 3 = 17.
		assertEquals(17, (int) TrialDaysParser.parse("P2W3D").getDays());
		// Text that is not a period yields 0 days rather than an exception.
		assertEquals(0, (int) TrialDaysParser.parse("7 days").getDays());
	}
}
