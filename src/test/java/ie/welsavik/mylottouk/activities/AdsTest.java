/*
 * Robolectric tests of which ad UI a free or PRO user sees on the home, native-ad and house-ad
 * screens, and of the consent gate. Every test starts as a returning free user. Each test sets
 * remote config defaults with remoteConfig before building the home screen with home(), because
 * the activity reads those values while it starts up. Ad and consent events are checked through
 * analytics log lines captured by ShadowLog (logged). State is shared through prefs and static
 * fields of LotteryApplication and MainFragmentActivity, so within a test the order of pref
 * writes, static assignments and activity builds decides the outcome.
 */
package ie.welsavik.mylottouk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import app.fragments.ResultsFragment;
import app.lottery.prefs.AdManager;
import app.lottery.prefs.LotteryPrefs;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;

/** Ads for a free user (banner, native banner, interstitial gate, native and house ad screens), none for PRO; the consent gate. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	/**
	 * Prefs written through this Robolectric application are the same ones the activities read.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void returningFreeUser()
	{
		// Five uses passes the usage threshold the interstitial gate checks;
		// interstitialGateKeepsItsInterval shows that two uses block it.
		LotteryPrefs.setTimesUsed(ctx, 5);
		LotteryPrefs.setProVersion(ctx, false);
	}

	/** Remote config as the app's defaults, with consent off and the native banner switch as given. */
	private static void remoteConfig(boolean consent, boolean nativeBanners)
	{
		// ad_interval is in seconds: 300 is the boundary that the 299_000 and 301_000 ms offsets
		// in interstitialGateKeepsItsInterval fall on either side of.
		Map<String, Object> values = new HashMap<>();
		values.put("ad_interval", 300);
		values.put("native_banner_refresh_seconds", 60);
		values.put("banner_bg_colour", "#FFFFFF");
		values.put("use_native_banners_live", nativeBanners);
		values.put("use_native_interstitials_live", false);
		values.put("show_only_back_interstitials", false);
		values.put("consent_enabled", consent);
		// Defaults must be set before home() builds the activity, since the ad setup reads them
		// during startup.
		LotteryApplication.remoteConfig.setDefaultsAsync(values);
	}

	private static MainFragmentActivity home()
	{
		// setup() runs create, start and resume; the two seconds of looper time let posted ad
		// loads and the consent dialog run.
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return main;
	}

	private static NativeAdView nativeBanner(MainFragmentActivity main)
	{
		LinearLayout container = main.findViewById(R.id.ad_container);
		// Returns null when the container is empty or its first child is a standard banner, so
		// callers can treat null as "no native banner".
		return container.getChildCount() > 0 && container.getChildAt(0) instanceof NativeAdView ? (NativeAdView) container.getChildAt(0) : null;
	}

	@Test
	public void freeUserGetsBannerOrNativeBannerProUserNone()
	{
		remoteConfig(false, false);
		// With native banners off, the standard banner view is the one shown.
		assertEquals(View.VISIBLE, home().findViewById(R.id.smart_ad).getVisibility());

		remoteConfig(false, true);
		NativeAdView banner = nativeBanner(home());
		assertNotNull(banner);
		assertEquals("Test ad", ((TextView) banner.getHeadlineView()).getText().toString());

		// Without onProStatusChanged the PRO state only comes from the prefs read when the next
		// activity starts.
		LotteryPrefs.setProVersion(ctx, true);
		remoteConfig(false, true);
		MainFragmentActivity pro = home();
		assertNull(nativeBanner(pro));
		// A PRO layout may leave smart_ad out entirely or keep it hidden; either passes.
		assertTrue(pro.findViewById(R.id.smart_ad) == null || pro.findViewById(R.id.smart_ad).getVisibility() != View.VISIBLE);
	}

	@Test
	public void interstitialGateKeepsItsInterval()
	{
		remoteConfig(false, false);
		MainFragmentActivity main = home();
		long now = System.currentTimeMillis();
		// 299 s elapsed is under the 300 s interval, so the gate stays shut; 301 s opens it.
		LotteryPrefs.setAdLastShown(main, now - 299_000);
		assertFalse(main.canServeAd());
		LotteryPrefs.setAdLastShown(main, now - 301_000);
		assertTrue(main.canServeAd());
		// the interstitial shows, and its interval starts again
		main.showInterstitialAd();
		assertTrue(logged("admob_ad_shown"));
		// Showing an ad resets the last-shown time, so the gate shuts again immediately.
		assertFalse(main.canServeAd());
		LotteryPrefs.setAdLastShown(main, now - 301_000);
		LotteryPrefs.setTimesUsed(main, 2);
		// Even with the interval long past, two uses is below the threshold.
		assertFalse(main.canServeAd());
		LotteryPrefs.setTimesUsed(main, 5);

		// native interstitials: without a native ad the normal interstitial stands in, on its interval
		MainFragmentActivity.useNativeInterstitials = true;
		LotteryApplication.nativeAd = null;
		// Clearing the log ensures the admob_ad_shown match below comes from this call alone.
		ShadowLog.clear();
		main.showInterstitialAd();
		assertTrue(logged("admob_ad_shown"));
		assertFalse(main.canServeAd());
		// a loaded native ad is served, and that starts a new interval
		LotteryPrefs.setAdLastShown(main, now - 301_000);
		LotteryApplication.loadNativeAd();
		// Idling delivers the native ad load callback before the gate is asked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.canServeAd());
		// The second call is false because the first call served the native ad and restarted the
		// interval.
		assertFalse(main.canServeAd());

		// A last-shown time of 0 puts the interval far in the past, so only the PRO status can
		// shut the gate here.
		LotteryPrefs.setAdLastShown(main, 0);
		LotteryPrefs.setProVersion(main, true);
		assertFalse(main.canServeAd());
	}

	/** The pro/free switch turns the app's ads off and on. */
	@Test
	public void proSwitchTurnsAdsOffAndOn()
	{
		LotteryPrefs.setProVersion(ctx, true);
		// AdManager and isAdsEnabled follow the pref only after onProStatusChanged is called.
		AdManager.onProStatusChanged();
		assertTrue(AdManager.isPurchased());
		assertFalse(LotteryApplication.isAdsEnabled());
		LotteryPrefs.setProVersion(ctx, false);
		AdManager.onProStatusChanged();
		assertFalse(AdManager.isPurchased());
		assertTrue(LotteryApplication.isAdsEnabled());
	}

	@Test
	public void nativeAdScreenClosesAfterCountdownAndOffersUpgrade()
	{
		// The native ad must be loaded before the screen is created, or the screen has nothing to
		// show.
		LotteryApplication.loadNativeAd();
		shadowOf(Looper.getMainLooper()).idle();
		Intent fromScanner = new Intent(ctx, NativeAdActivity.class).putExtra("buttonPressed", "Scanner");
		// created only: a shown screen runs its fade-ins, which moves the clock past the countdown
		NativeAdActivity ad = Robolectric.buildActivity(NativeAdActivity.class, fromScanner).create().get();
		View close = ad.findViewById(R.id.button_close);
		close.performClick();
		// A tap before the countdown ends leaves the screen open.
		assertFalse(ad.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		close.performClick();
		assertTrue(ad.isFinishing());
		// The "Scanner" value of buttonPressed sends the user on to LivePreviewActivity after
		// closing.
		assertEquals(LivePreviewActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

		// setup() is acceptable here because the upgrade button does not depend on the countdown.
		ad = Robolectric.buildActivity(NativeAdActivity.class, fromScanner).setup().get();
		ad.findViewById(R.id.upgradeButton1).performClick();
		Intent upgrade = shadowOf(ad).getNextStartedActivity();
		assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
		// The buttonPressed extra is passed on to the upgrade screen.
		assertEquals("Scanner", upgrade.getStringExtra("buttonPressed"));

		// an ad without media content has no video to wait for: continue is offered at once
		LotteryApplication.nativeAd = new com.google.android.gms.ads.nativead.NativeAd("Test ad", "Body", "Learn more", "Advertiser") {
			@Override
			public com.google.android.gms.ads.MediaContent getMediaContent()
			{
				return null;
			}
		};
		ad = Robolectric.buildActivity(NativeAdActivity.class, fromScanner).create().get();
		assertTrue(ad.findViewById(R.id.continueButton).isEnabled());
	}

	@Test
	public void houseAdCountsDownThenGoesOnAsAsked()
	{
		// The toScanner extra selects where the skip button leads.
		UpgradeAdActivity ad = Robolectric.buildActivity(UpgradeAdActivity.class,
				new Intent(ctx, UpgradeAdActivity.class).putExtra("toScanner", true)).setup().get();
		TextView countdown = ad.findViewById(R.id.countdown_text);
		// One second into a five-second countdown the text reads 4 and skip is still hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("4", countdown.getText().toString());
		assertEquals(View.GONE, ad.findViewById(R.id.skip_button).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// After five seconds in total the countdown shows X in place of a number.
		assertEquals("X", countdown.getText().toString());
		ad.findViewById(R.id.skip_button).performClick();
		assertEquals(LivePreviewActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

		// With no extras, a tap on the ad container leads to the home screen.
		ad = Robolectric.buildActivity(UpgradeAdActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		ad.findViewById(R.id.ad_container).performClick();
		assertEquals(MainFragmentActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

		ad = Robolectric.buildActivity(UpgradeAdActivity.class,
				new Intent(ctx, UpgradeAdActivity.class).putExtra("toResults", true)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		ad.findViewById(R.id.skip_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With toResults, skip opens ResultsFragment under the tag "Results" inside this activity.
		assertTrue(ad.getSupportFragmentManager().findFragmentByTag("Results") instanceof ResultsFragment);
		assertFalse("the results show in the ad screen, which stays open", ad.isFinishing());
		ad.onBackPressed(); // and back from them leaves it
		assertTrue(ad.isFinishing());
	}

	@Test
	public void consentFormDecidesWhetherAdsStart()
	{
		// Consent on means the home screen shows the consent form before any ad.
		remoteConfig(true, false);
		MainFragmentActivity refused = home();
		// The latest dialog is the consent form that home() let appear.
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(form);
		form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(logged("consent_not_given"));
		// A refusal logs consent_not_given and keeps the banner hidden.
		assertEquals(View.GONE, refused.findViewById(R.id.smart_ad).getVisibility());

		// pro when home opened, free on return: ads still wait for consent
		LotteryPrefs.setProVersion(ctx, true);
		// The controller is kept so the same activity instance can be paused and resumed.
		org.robolectric.android.controller.ActivityController<MainFragmentActivity> lapsed = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		LotteryPrefs.setProVersion(ctx, false);
		// Resetting means a dialog found after resume was raised by the resume itself.
		ShadowAlertDialog.reset();
		lapsed.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.GONE, lapsed.get().findViewById(R.id.smart_ad).getVisibility());

		MainFragmentActivity given = home();
		form = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting logs consent_given and the banner becomes visible.
		form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(logged("consent_given"));
		assertEquals(View.VISIBLE, given.findViewById(R.id.smart_ad).getVisibility());
	}

	private static boolean logged(String event)
	{
		// Matches only messages under tag FA that equal "Logging event: " plus the exact name, so
		// a longer event name sharing a prefix does not count.
		return ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.equals("Logging event: " + event));
	}
}
