/*
 * Tests the settings screen against the stub server that StartTest starts, with each test opening
 * the fragment through ResultsAndStatsTest.open and clicking its controls. The first two tests
 * check what LotteryPrefs holds after the clicks. The second also removes the fragment so it sends
 * its subscription update, finds the newest line for this device's messaging token in the server's
 * subscriptions.log, and reopens the fragment to see the saved values shown again. The third
 * checks the status line and button without a purchase, then with a test purchase whose check
 * cannot reach any server. Each server start is paired with stopServer in a finally block.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.messaging.FirebaseMessaging;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.lottery.prefs.LotteryPrefs;
import device.DeviceIdHelper;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.StartTest;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import ie.welsavik.mylottouk.activities.UpgradeActivity;
import schedule.LotteryGame;
import schedule.Weekday;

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
			// One second of looper time lets the fragment load the saved schedules before the box
			// is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			CheckBox lotto = main.findViewById(R.id.enabled_lotto);
			assertTrue(lotto.isChecked());
			// The click unticks the box, and idle lets its listener save the change.
			lotto.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(LotteryPrefs.loadSchedule(main, LotteryGame.LOTTO).isNotificationOn());
			assertTrue(LotteryPrefs.loadSchedule(main, LotteryGame.EURO).isNotificationOn());
		} finally {
			StartTest.stopServer(server);
		}
	}

	/** Days, jackpot alert and amount, sound: saved in LotteryPrefs, sent to the server on leaving, shown again on return. */
	@Test
	public void settingsAreSavedSentAndShownAgain() throws Exception
	{
		HttpServer server = StartTest.startServer();
		try {
			SubscriptionFragment settings = new SubscriptionFragment();
			MainFragmentActivity main = ResultsAndStatsTest.open(settings, "Settings");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			main.findViewById(R.id.lotto_days_selector).performClick();
			ResultsAndStatsTest.idle(); // lays the dialog's list out: its rows carry the saved ticks
			AlertDialog days = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(days).clickOnItem(1); // Saturday off
			days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			main.findViewById(R.id.lotto_jackpot_selector).performClick();
			AlertDialog jackpot = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			((SeekBar) ((ViewGroup) shadowOf(jackpot).getView()).getChildAt(0)).setProgress(4);
			jackpot.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			main.findViewById(R.id.enabled_reminder_one).performClick(); // Euro jackpot alert off
			main.findViewById(R.id.enabled_reminder_one2).performClick(); // sound off
			shadowOf(Looper.getMainLooper()).idle();
			// Only Saturday was unticked, so Wednesday remains a Lotto draw day.
			assertFalse(LotteryPrefs.loadSchedule(main, LotteryGame.LOTTO).isDrawDay(Weekday.SATURDAY));
			assertTrue(LotteryPrefs.loadSchedule(main, LotteryGame.LOTTO).isDrawDay(Weekday.WEDNESDAY));
			assertEquals(10000000, LotteryPrefs.getLottoJackpotAmount(main));
			assertFalse(LotteryPrefs.isEuroJackpotOn(main));
			assertFalse(LotteryPrefs.isSoundOn(main));

			// leaving the screen sends the subscription update, which the server records
			main.getSupportFragmentManager().beginTransaction().remove(settings).commitNow();
			// The messaging token tells this device's entries in the log apart from any others.
			String token = FirebaseMessaging.getInstance().getToken().getResult(), sent = "";
			Path log = Paths.get("stubs/server/data/subscriptions.log");
			// The reduce keeps the last matching line, so an older entry for the same token is
			// passed over; polling stops once that line holds jp_euro=0, after at most 300 idles.
			for (int i = 0; i < 300 && !sent.contains("jp_euro=0"); i++) {
				ResultsAndStatsTest.idle();
				sent = Files.exists(log) ? Files.readAllLines(log).stream().filter(l -> l.contains("token=" + token)).reduce("", (a, b) -> b) : "";
			}
			for (String field : new String[] {"lotto_w=1", "lotto_s=0", "amt_lotto=10000000", "jp_euro=0"}) {
				// Wrapping both sides in & makes each field match a whole key=value pair, so
				// lotto_s=0 cannot match inside lotto_s=01 or xlotto_s=0.
				assertTrue(field + " in " + sent, ("&" + sent + "&").contains("&" + field + "&"));
			}

			main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SubscriptionFragment(), "Settings").commitNow();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Saturday was removed, leaving Wednesday as the only day shown.
			assertEquals(Weekday.WEDNESDAY.toString(), ((TextView) main.findViewById(R.id.lotto_selected_days)).getText().toString().trim());
			assertEquals("\u00a310 Million", ((TextView) main.findViewById(R.id.lotto_jackpot_display_text)).getText().toString());
			assertFalse(((CheckBox) main.findViewById(R.id.enabled_reminder_one)).isChecked());
			assertFalse(((CheckBox) main.findViewById(R.id.enabled_reminder_one2)).isChecked());
			// Only reminder_one and reminder_one2 were clicked, so reminder_two keeps its tick.
			assertTrue(((CheckBox) main.findViewById(R.id.enabled_reminder_two)).isChecked());
		} finally {
			StartTest.stopServer(server);
		}
	}

	/** Free user: status line and Upgrade; a purchase that can't be checked: Manage opens the Play subscription page. */
	@Test
	public void statusLineUpgradeAndManageSubscriptionLink() throws Exception
	{
		HttpServer server = StartTest.startServer();
		try {
			MainFragmentActivity main = ResultsAndStatsTest.open(new SubscriptionFragment(), "Settings");
			ResultsAndStatsTest.idle();
			TextView status = main.findViewById(R.id.upgrade_desc);
			// A last check time of 0 means the subscription check has not yet run, so the status
			// is read only after it has, or after 300 idles.
			for (int i = 0; i < 300 && DeviceIdHelper.getLastCheckTime() == 0; i++) {
				ResultsAndStatsTest.idle();
			}
			assertEquals(main.getString(R.string.subscription_not_active), status.getText().toString());
			main.findViewById(R.id.upgrade_button).performClick();
			assertEquals(UpgradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		} finally {
			StartTest.stopServer(server);
		}
		// the purchase-check server can't be reached: details not loaded, Manage links to the subscription
		System.setProperty("mylottouk.server", "http://127.0.0.1:1");
		// The product id in this purchase is the sku expected in the subscription page link below.
		BillingClient.setTestPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"purchaseToken\":\"tok\","
				+ "\"productIds\":[\"uk_pro_monthly_0.99\"],\"autoRenewing\":true}", "sig"));
		try {
			MainFragmentActivity main = ResultsAndStatsTest.open(new SubscriptionFragment(), "Settings");
			ResultsAndStatsTest.idle();
			TextView status = main.findViewById(R.id.upgrade_desc);
			// Waits up to 300 idles for the status to report that the subscription could not be
			// loaded.
			for (int i = 0; i < 300 && !status.getText().toString().equals(main.getString(R.string.failed_to_load_subscription)); i++) {
				ResultsAndStatsTest.idle();
			}
			Button manage = main.findViewById(R.id.upgrade_button);
			assertEquals(main.getString(R.string.manage_subscription), manage.getText().toString());
			manage.performClick();
			Intent play = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, play.getAction());
			// The link carries the purchase's product id as sku and the app's package.
			assertEquals("https://play.google.com/store/account/subscriptions?sku=uk_pro_monthly_0.99&package=ie.welsavik.mylottouk", play.getDataString());
		} finally {
			// Clears the test purchase so later tests start with no purchase.
			BillingClient.setTestPurchase(null);
			System.clearProperty("mylottouk.server");
		}
	}
}
