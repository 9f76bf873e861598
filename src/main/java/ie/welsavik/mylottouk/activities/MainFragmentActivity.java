/*
 * Hosts the home screen and swaps feature fragments into one container, while running the free
 * version's ads around those moves. onCreate reads remote-config flags, picks the layout and shows
 * HomeFragment. It then starts ads directly, or only after a consent round that runs
 * requestConsentInfo, showConsentForm, onConsentResult and then initializeAds. Home buttons go
 * through onClickFeature either to a game picker dialog or to a direct action. openFragment,
 * onBackPressed and the scanner path decide whether a native full-screen ad or an AdMob
 * interstitial appears, and canServeAd enforces a minimum interval stored in LotteryPrefs. The
 * static fields share the ad mode flags, the analytics instance and the banner's native ad.
 */
package ie.welsavik.mylottouk.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import app.paging.FrequencyPager;
import app.paging.NumbersPager;

import app.lottery.prefs.AdManager;
import app.lottery.prefs.LotteryPrefs;
import app.frequency.LotteryConstants;
import app.menu.ActionBarController;
import app.menu.Connectivity;

import app.fragments.HomeFragment;
import app.fragments.NumberGeneratorFragment;
import app.fragments.ResultsFragment;
import app.fragments.SavedNumbersFragment;
import app.fragments.StatisticsFragment;
import app.fragments.SubscriptionFragment;

import consent.ConsentFormError;
import consent.ConsentFormLoader;
import consent.ConsentInformation;
import consent.ConsentRequest;

import logging.Logger2;

import ui.ToastUtils;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import java.util.Collections;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * mylottouk.
 * <p>
 * MainFragmentActivity class, loads Home fragment
 */

public class MainFragmentActivity extends BaseActivity {

    /**
     * Holds the interstitial from the latest successful loadInterstitial callback. It is set to
     * null after the ad is dismissed, fails to show or fails to load, so showInterstitialAd only
     * shows an ad that has loaded and has not yet been used.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created in setUpMainScreen; onKeyDown opens its menu only once this is non-null.
     */
    public static ActionBarController menuHelper;
    /**
     * Read from remote config in onCreate; when true for a free user, onCreate picks the native
     * layout and the native banner replaces the standard AdMob banner.
     */
    public static boolean useNativeBanners;
    /**
     * When true and LotteryApplication.nativeAd is held, full-screen ads open NativeAdActivity
     * instead of the AdMob interstitial.
     */
    public static boolean useNativeInterstitials;
    /**
     * When true, openFragment shows no full-screen ad, so ads come only from onBackPressed and the
     * scanner path. It also chooses between the group1 and group2 analytics events for
     * interstitial clicks and impressions.
     */
    public static boolean showOnlyBackInterstitials;
    /**
     * The banner's native ad, separate from LotteryApplication.nativeAd, which the full-screen
     * native path uses; loadNativeBanner destroys the previous value before storing a new one.
     */
    public static NativeAd nativeAd;
    /**
     * Found in the layout by setUpAdmobBanner; paused, resumed and destroyed with the activity
     * whenever it is non-null.
     */
    private AdView bannerAdView;
    private SharedPreferences preferences;
    boolean adsEnabled = true;
    boolean interstitialLoadFailed = false;
    public static FirebaseAnalytics analytics;
    /**
     * Keeps 0.5 until initializeAds overwrites it with Math.random().
     */
    double randomValue = 0.5;
    private AlertDialog gameDialog;
    /**
     * Set in onCreate for a pro user so that onResume can start the ads once if that user is no
     * longer pro.
     */
    private boolean wasProUser = false;
    /**
     * Assigned only while consent_enabled is on; onConsentResult and requestConsentInfo read it,
     * so they must run after one of those assignments.
     */
    private ConsentInformation consentInformation;
    /**
     * Cleared by onClickFeature to block double taps; set back when the game dialog is dismissed,
     * or straight after a button that opens no dialog.
     */
    boolean clickEnabled = true;

    /**
     * bannerRetryCount rises once per failed banner load until it reaches maxBannerRetries, and
     * resets to 0 when a banner loads.
     */
    private int maxBannerRetries = 3;
    private int bannerRetryCount = 0;

    /**
     * A failed interstitial load starts another load while interstitialRetryCount is below
     * maxInterstitialRetries; a successful load resets the count.
     */
    private int maxInterstitialRetries = 2;
    private int interstitialRetryCount = 0;

    /**
     * Lets consent callbacks, onCreate and onResume all call initializeAds while the set-up runs
     * at most once for this activity instance.
     */
    private final AtomicBoolean adsInitializing = new AtomicBoolean(false);

    /**
     * Called from onResume, so a purchase made elsewhere removes the ads when the user comes back;
     * free users are left as they are.
     */
    private void refreshProState() {
        if (LotteryPrefs.isProVersion(this)) {
            hideAd();
        }
    }

    /**
     * Routes a scanner request. On the very first use it opens ScannerIntro and records that in
     * the "pref" file. Later uses open LivePreviewActivity, sometimes with a full-screen ad, and
     * do nothing while the preview is already active.
     */
    private void checkFirstScannerUse() {
        final SharedPreferences preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A missing key reads as true, so a fresh install takes the intro branch.
        boolean firstTimeUsingScanner = preferences.getBoolean("firstStartScanner", true);
        final Intent intent = new Intent(this, ScannerIntro.class);

        // only open if this is the first time using the scanner
        if (firstTimeUsingScanner) {
            Logger2.debug("First use");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                }
            });
            // apply() updates the in-memory preferences at once, so a second tap goes down the
            // else branch even though the intro starts later on the UI thread.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("firstStartScanner", false);
            editor.apply();
        } else {
            Logger2.debug("Not first use");
            // if scanner isn't active..
            if (!LivePreviewActivity.isActive) {
                if (!LotteryPrefs.isProVersion(this)) {
                    Logger2.debug("showing ad from home checkIfFirstScannerUseAndLaunch");
                    // For free users with native interstitials, the native ad replaces the preview
                    // launch here, and NativeAdActivity receives "Scanner" as buttonPressed. If
                    // canServeAd refuses, the preview opens with no ad. Without a native ad, the
                    // AdMob interstitial path is used.
                    if (useNativeInterstitials) {
                        if (LotteryApplication.nativeAd != null) {
                            if (canServeAd()) {
                                Logger2.debug("native ad loaded, opening");
                                Intent nativeIntent = new Intent(currentActivity, NativeAdActivity.class);
                                nativeIntent.putExtra("buttonPressed", "Scanner");
                                currentActivity.startActivity(nativeIntent);
                            } else {
                                Logger2.debug("cant show native ad, too soon");
                                launchLivePreview();
                            }
                        } else {
                            showInterstitialThenPreview();
                        }
                    } else {
                        showInterstitialThenPreview();
                    }
                } else {
                    // Pro users go straight to the preview, with no ad check.
                    launchLivePreview();
                }
            }
        }
    }

    /**
     * Shows the standard AdMob banner for free users. The container is made visible, but the ad
     * view stays GONE until onAdLoaded, so no empty slot is drawn while the ad loads. For pro
     * users the whole container is hidden.
     */
    private void setUpAdmobBanner() {
        LinearLayout adMobContainer = findViewById(R.id.ad_container);
        bannerAdView = findViewById(R.id.smart_ad);

        if (!LotteryPrefs.isProVersion(LotteryApplication.getAppContext())) {
            Logger2.debug("is not Pro version - createAdmobBanner");

            // if disabled, enable
            if (adMobContainer != null && adMobContainer.getVisibility() == View.GONE) {
                adMobContainer.setVisibility(View.VISIBLE);
            }
            bannerAdView.setVisibility(View.GONE);

            final AdRequest adRequest = new AdRequest.Builder().build();

            // start the ad request
            bannerAdView.loadAd(adRequest);

            // show the banner once it has loaded, count the failed attempts
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Code to be executed when an ad request fails.
                    Log.i("Ads", "onAdFailedToLoad");
                    // Failures are recorded in analytics and counted up to maxBannerRetries;
                    // onAdLoaded resets the count.
                    analytics.logEvent("banner_admob_load_failed", null);
                    if (bannerRetryCount < maxBannerRetries) {
                        bannerRetryCount++;
                    } else {
                        Logger2.debug("too many tries, not loading banner");
                    }
                }

                @Override
                public void onAdLoaded() {
                    bannerRetryCount = 0;
                    bannerAdView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Logger2.debug("is Pro version - createAdmobBanner");
            adMobContainer.setVisibility(View.GONE);
        }
    }

    /**
     * index picks both the dialog title and what a selection opens. Only 0 to 3 open anything. Any
     * other index shows the list, but selecting an item only logs it and sets the open game.
     */
    private void showGameSelector(final int index, String[] games) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle));
        final String title;
        switch (index) {
            case 0:
                title = "Latest Results";
                break;
            case 1:
                title = "Saved Lines";
                break;
            case 2:
                title = "Number Generator";
                break;
            case 3:
                title = "Statistics";
                break;
            case 4:
                title = "Scanner";
                break;
            default:
                title = "Select a Game";
        }


        // The listener uses the index captured from the caller to choose which fragment opens;
        // which is the clicked list position.
        builder.setItems(games, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                Logger2.debug("Game Number:" + which);
                // Example: which 3 gives gameNum 2, while which 0 and which 1 both give gameNum 0.
                int gameNum = which;

                // every position after the first is shifted down by one
                if (which != 0) {
                    gameNum--;
                }

                // Both pagers are built only to be queried: numbersPager's dates tell whether any
                // results exist, and setForLifePager's draw count decides whether the Set for Life
                // result is offered.
                NumbersPager numbersPager = new NumbersPager();
                FrequencyPager setForLifePager = new FrequencyPager();

                // The open game is set from gameNum before the switch. The Statistics case
                // overwrites it with its own mapping below.
                BaseActivity.setOpenGame(gameNum);
                switch (index) {
                    // gameNum 6 with a draw count of 0 or less is refused with a toast. Any other
                    // gameNum, or 6 with draws, goes on to the empty-results check.
                    case 0:
                        // if wanting latest Set for Life - ensure it is available
                        if (!(gameNum == 6 && setForLifePager.getDrawCount() <= 0)) {
                            // if there is no latest results available
                            if (numbersPager.getDates().size() == 0) {
                                Context context = LotteryApplication.getAppContext();
                                Toast toast = Toast.makeText(context, "No results found", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                // openFragment may show a full-screen ad before the fragment
                                // appears.
                                openFragment(getCurrentActivity(), new ResultsFragment(), "Results");
                            }
                        } else {
                            Logger2.debug("Not yet available!");
                            Toast notYetAvailable = Toast.makeText(BaseActivity.getCurrentActivity(), "Not yet available!", Toast.LENGTH_SHORT);
                            notYetAvailable.setGravity(Gravity.CENTER, 0, 0);
                            notYetAvailable.show();
                        }
                        // The event is logged and the dialog dismissed on each of the three
                        // outcomes, including the two toasts.
                        analytics.logEvent("results_opened_from_home", null);
                        dialog.dismiss();
                        break;
                    case 1:
                        // Saved lines and the generator open with no check on gameNum; they rely
                        // on the open game set above.
                        openFragment(getCurrentActivity(), new SavedNumbersFragment(), "Saved Numbers");
                        analytics.logEvent("saved_nums_opened_from_home", null);
                        dialog.dismiss();
                        break;
                    case 2:
                        openFragment(getCurrentActivity(), new NumberGeneratorFragment(), "Generator");
                        analytics.logEvent("generator_opened_from_home", null);
                        dialog.dismiss();
                        break;
                    case 3:
                        // Statistics remaps gameNum to an open game and default game. For
                        // example, gameNum 2 gives open game 3 and "thunderball", and gameNum 5
                        // gives 7 and "torsafen". Values above 5 keep the count already set and
                        // leave defaultGame unchanged.
                        if (gameNum == 0) {
                            BaseActivity.setOpenGame(0);
                            LotteryConstants.defaultGame = "lotto";
                        } else if (gameNum == 1) {
                            BaseActivity.setOpenGame(1);
                            LotteryConstants.defaultGame = "euromillions";
                        } else if (gameNum == 2) {
                            BaseActivity.setOpenGame(3);
                            LotteryConstants.defaultGame = "thunderball";
                        } else if (gameNum == 3) {
                            BaseActivity.setOpenGame(5);
                            LotteryConstants.defaultGame = "health";
                        } else if (gameNum == 4) {
                            BaseActivity.setOpenGame(6);
                            LotteryConstants.defaultGame = "setforlife";
                        } else if (gameNum == 5) {
                            BaseActivity.setOpenGame(7);
                            LotteryConstants.defaultGame = "torsafen";
                        }
                        analytics.logEvent("stats_opened_from_home", null);
                        openFragment(getCurrentActivity(), new StatisticsFragment(), "Stats");
                        dialog.dismiss();
                        break;
                }
            }
        });
        // The title and items must be set on the builder before create(), because the dialog takes
        // them from the builder.
        builder.setTitle(title);
        gameDialog = builder.create();
        // The list is styled after create(): a 1-pixel divider in grey_very_light, and a
        // 1-pixel-high empty view added as a header at the top.
        ListView lv = gameDialog.getListView();
        lv.setDivider(new ColorDrawable(this.getResources().getColor(R.color.grey_very_light)));
        lv.setDividerHeight(1);

        View v = new View(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        v.setLayoutParams(lp);
        lv.addHeaderView(v);

        gameDialog.show();
        // This dismiss listener is what lets onClickFeature take clicks again after a picker
        // opens. Dismissing by back or by an outside tap also triggers it.
        gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                clickEnabled = true;
            }
        });
    }

    /**
     * Last step of the consent chain started by requestConsentInfo. Even after a form error, ads
     * start if consentInformation reports that ads may be requested, for example when consent was
     * stored earlier. Otherwise only the refusal is logged and no ads load.
     */
    private void onConsentResult(ConsentFormError consentFormError) {
        if (consentFormError != null) {
            // Consent has not been gathered.
            Log.w("ContentValues", String.format("%s: %s", consentFormError.getErrorCode(), consentFormError.getMessage()));
        }

        if (consentInformation.canRequestAds()) {
            // Consent was given
            analytics.logEvent("consent_given", null);
            initializeAds();
        } else {
            // Consent was not given
            analytics.logEvent("consent_not_given", null);
        }
    }

    /**
     * Handles errors from the consent info update. It only logs them, so after a failed update no
     * ads start during this run.
     */
    private static void logConsentError(ConsentFormError consentFormError) {
        Log.w("ContentValues", String.format("%s: %s", consentFormError.getErrorCode(), consentFormError.getMessage()));
    }

    // creates the live preview activity
    private void launchLivePreview() {
        // Starts from currentActivity rather than this, so the preview is launched from whichever
        // activity is tracked as current.
        Intent previewIntent = new Intent(currentActivity, LivePreviewActivity.class);
        currentActivity.startActivity(previewIntent);
    }

    // open the preview, then try to show the interstitial
    private void showInterstitialThenPreview() {
        // The preview starts whether or not an ad follows; showInterstitialAd may show nothing if
        // no ad has loaded or canServeAd refuses.
        launchLivePreview();
        showInterstitialAd();
    }

    /**
     * Binds the asset views on adView before the null check, so those roles are set even when
     * there is no ad. The views are filled, and setNativeAd is called, only when the ad has a
     * headline; an ad without one leaves the layout's own text.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        Logger2.debug("populating");
        LinearLayout layout = (LinearLayout) adView.findViewById(R.id.ad_info);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        if (nativeAd == null) {
            return;
        }

        if (nativeAd.getHeadline() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            // Headlines over 20 characters drop to the h4 text size; for example, a 25-character
            // headline is shrunk and a 20-character one is not.
            if (nativeAd.getHeadline().length() > 20) {
                ((TextView) adView.getHeadlineView()).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.h4_size));
            }

            if (nativeAd.getBody() == null) {
                Logger2.debug("body is null");
                // INVISIBLE rather than GONE keeps the body's space, so the rest of the layout
                // does not shift.
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                Logger2.debug("call to action is null");
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                // Call-to-action text over 13 characters switches to the medium text size.
                if (nativeAd.getCallToAction().length() > 13) {
                    ((Button) adView.getCallToActionView()).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_medium));
                }
            }

            if (nativeAd.getIcon() == null) {
                Logger2.debug("icon is null");
                // With no icon, the info block gets fixed margins and the icon view is hidden,
                // leaving the space the icon would take.
                adjustAdLayout(layout, adView);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // Registers the ad with its view last, once every asset view has been filled.
            adView.setNativeAd(nativeAd);
        }
    }

    /**
     * Changes the margins only if the view's current layout params support margins. Otherwise,
     * including when the view has no layout params yet, the call does nothing. requestLayout makes
     * the new margins take effect.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Starts the ad stack for a free user who may see ads; getAndSet lets only the first call
     * continue. The interstitial always starts loading. Full-screen preloading and the banner
     * follow only when timesUsed is above 0. On the first launch onCreate runs this before raising
     * the count, so the home tip's button sets up the banner instead.
     */
    private void initializeAds() {
        if (adsInitializing.getAndSet(true)) {
            return;
        }

        long start = System.currentTimeMillis();

        randomValue = Math.random();

        // Initialization is not waited for: the callback is empty, and the loads below start at
        // once.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });
        // Ads play their sound at 0.015 of the app's full volume.
        MobileAds.setAppVolume(0.015f);

        loadInterstitial();

        Logger2.debug("Use native banners? " + useNativeBanners);
        Logger2.debug("Use native interstitials? " + useNativeInterstitials);
        if (LotteryPrefs.getTimesUsed(this) > 0) {
            // With native interstitials, a native ad is preloaded through LotteryApplication.
            // Otherwise reloadInterstitial starts a second interstitial load, and the callback
            // that arrives last decides what interstitialAd holds.
            if (useNativeInterstitials) {
                // load a native ad when activity created
                LotteryApplication.loadNativeAd();
            } else {
                reloadInterstitial();
            }

            Logger2.debug("use native banner value:" + useNativeBanners);
            if (useNativeBanners) {
                Logger2.debug("true - setting up native banner");
                loadNativeBanner();
            } else {
                Logger2.debug("false - setting up smart banner");
                loadSmartBanner();
            }
        }
    }

    /**
     * Fills the banner slot with a promotion for the paid version. It uses the native ad layout
     * with the app's own strings and icon, hides the ad label, and its button opens
     * UpgradeActivity. It is used when no native banner ad is available.
     */
    private void setUpProBanner() {
        Logger2.debug("settin up go pro native banner in main fragment");
        // create a banner
        LinearLayout adContainer = findViewById(R.id.ad_container);
        NativeAdView nb = (NativeAdView) getLayoutInflater()
                .inflate(R.layout.native_small_ad, null);

        // The container's own LayoutParams object is handed to nb as well, so both share one set
        // of values, including the 2-pixel top margin set just below. The margin call on nb runs
        // before nb receives those params.
        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        adContainer.setLayoutParams(params);
        MainFragmentActivity.setViewMargins(nb, 0, 0, 0, 0);
        MainFragmentActivity.setViewMargins(adContainer, 0, 2, 0, 0);

        nb.setLayoutParams(params);

        // populate with pro app promotion details
        TextView bodyView = nb.findViewById(R.id.ad_body);
        TextView headlineView =  nb.findViewById(R.id.ad_headline);
        AppCompatButton ctaButton =  nb.findViewById(R.id.ad_call_to_action);
        ImageView logoImage = nb.findViewById(R.id.ad_app_icon);
        bodyView.setText(getString(R.string.banner_native_ad_body));
        headlineView.setText(getString(R.string.banner_native_ad_titl));
        ctaButton.setText(getString(R.string.banner_native_ad_button));
        logoImage.setBackground(getDrawable(R.drawable.ic_lotto_icon_notext));

        // hide the ad label
        ImageView adTextView = nb.findViewById(R.id.ad_text);
        adTextView.setVisibility(View.GONE);

        headlineView.setTextColor(getResources().getColor(R.color.white_grey_override));
        bodyView.setTextColor(getResources().getColor(R.color.white_grey_override));
        ctaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(currentActivity, UpgradeActivity.class);
                currentActivity.startActivity(i);
            }
        });
        nb.setBackground(getDrawable(R.drawable.outline_rounded_corners));

        // Add the ad view to our layout.
        adContainer.removeAllViews();

        Logger2.debug("adding native pro banner view");
        // The banner starts fully transparent and fades in over 1000 ms. It is added to the
        // container only after removeAllViews has cleared any earlier banner.
        nb.setAlpha(0f);
        adContainer.addView(nb);

        // set the background colour
        adContainer.setBackgroundColor(getResources().getColor(R.color.white));

        // fade the banner in, and change the background colour afterwards
        nb.animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The container is white during the fade and turns dark_grey only when the
                        // animation ends.
                        adContainer.setBackgroundColor(getResources().getColor(R.color.dark_grey));
                    }
                });
    }

    // add the native ad banner
    private void setUpNativeBanner() {
        // Called when loadNativeBanner's request loads. It reads the static nativeAd rather than
        // taking a parameter, and shows the promotion banner if that field is null.
        Logger2.debug("settin up native banner in main fragment");
        // create a banner
        LinearLayout adContainer = findViewById(R.id.ad_container);

        NativeAd nativeAd = MainFragmentActivity.nativeAd;

        if (nativeAd == null) {
            setUpProBanner();
            return;
        }

        NativeAdView nb = (NativeAdView) getLayoutInflater()
                .inflate(R.layout.native_small_ad, null);

        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        adContainer.setLayoutParams((params));
        MainFragmentActivity.setViewMargins(nb, 0, 0, 0, 0);
        // As in setUpProBanner, nb ends up sharing the container's params, so the 1-pixel top
        // margin applies to both.
        MainFragmentActivity.setViewMargins(adContainer, 0, 1, 0, 0);

        nb.setLayoutParams(params);
        NativeAdView adView = nb;

        // Set other ad assets.
        populateNativeAdView(nativeAd, adView);

        // Add the ad view to our layout.
        adContainer.removeAllViews();
        adContainer.setVisibility(View.VISIBLE);

        Logger2.debug("adding native banner view");
        adView.setAlpha(0f);
        // banner_bg_colour from remote config must be a string that Color.parseColor accepts, such
        // as #RRGGBB; any other value makes parseColor throw IllegalArgumentException.
        String bgColour = LotteryApplication.remoteConfig.getString("banner_bg_colour");
        adView.setBackground(new ColorDrawable(Color.parseColor(bgColour)));

        // set the ad container's background colour
        adContainer.setBackgroundColor(getResources().getColor(R.color.white));

        // fade the banner in, and change the background colour afterwards
        adView.animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The white background shows only during the 1000 ms fade; afterwards the
                        // container takes white_grey_override.
                        adContainer.setBackgroundColor(getResources().getColor(R.color.white_grey_override));
                    }
                });

        // Added after removeAllViews, so only one banner is in the container at a time.
        adContainer.addView(adView);
    }

    // show the home fragment
    private void showHomeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Home is added only when fm.getBackStackEntryCount() returns 0. The analytics event is logged either way.
        if (fm.getBackStackEntryCount() == 0) {
            Fragment mainFragment = new HomeFragment();
            FragmentTransaction ft = fm.beginTransaction();
            // Uses the tag "Home", which onBackPressed looks up to tell whether the home screen is
            // showing. The transaction is not put on the back stack, so home stays at the bottom.
            ft.replace(R.id.fragment_container, mainFragment, "Home");
            ft.commit();
        }
        analytics.logEvent("home_screen_open", null);
    }

    /**
     * Both buttons finish the current activity, so the prompt is the last thing shown before
     * leaving. OK opens the Play Store app's market URI, falls back to the web URL on
     * ActivityNotFoundException, and then turns the prompt off for good; "Not Now" leaves it on.
     */
    private void showRateDialog() {
        final androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle));
        alertDialog.setTitle("Rate My Lotto UK").setMessage("If you like this app, please take a moment to rate it!")
                .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismiss the dialog
                        dialog.dismiss();
                        currentActivity.finish();
                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dismiss the dialog
                dialog.dismiss();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ie.welsavik.mylottouk")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=ie.welsavik.mylottouk")));
                }
                // switch off the rate this app dialog
                LotteryPrefs.setShowRateDialog(MainFragmentActivity.this, false);
                currentActivity.finish();
            }
        });

        // The dialog is built and shown only while LotteryApplication.isAdsActive() is true;
        // otherwise this call shows nothing.
        if (LotteryApplication.isAdsActive()) {
            final androidx.appcompat.app.AlertDialog dialog = alertDialog.create();

            dialog.show();
        }
    }

    /**
     * Shows a one-off full-screen tip. commit() writes the flag synchronously before the tip is
     * shown, so the tip does not come back even if the app stops while it is open. On the first
     * launch the tip's button is where the banner gets set up for free users.
     */
    private void showHomeTip() {
        int showTip = preferences.getInt("home_tip", 0);
        int timesUsed = LotteryPrefs.getTimesUsed(this);
        // Both a zero flag and fewer than 3 uses are needed; onCreate calls this only when the
        // count is 0.
        if (showTip == 0 && timesUsed < 3) {
            // change the value so it only shows that tip for now
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("home_tip", 1);
            editor.commit();

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.home_tip_dialog);
            Window window = dialog.getWindow();

            Button tapToDismiss = (Button) dialog.findViewById(R.id.home_tip_ok);
            tapToDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    // finally load the ad
                    if (!LotteryPrefs.isProVersion(MainFragmentActivity.this)) {
                        // decide whether to use a native or a smart banner
                        if (useNativeBanners) {
                            Logger2.debug("true - setting up native banner");
                            loadNativeBanner();
                        } else {
                            Logger2.debug("false - setting up smart banner");
                            loadSmartBanner();
                        }
                    }
                }
            });
            // The size and transparent background are set on the dialog's window, so the tip
            // layout can cover the whole screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }

    /**
     * Opens the scanner path only when isGooglePlayServicesAvailable returns SUCCESS. Every other
     * result shows the same update toast, whether an update is required or the service is missing
     * or disabled.
     */
    private void checkPlayServicesAndOpenScanner() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // check if Google Play Services is available and up to date - if so, open the Scanner
        if (availability.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            checkFirstScannerUse();
        } else if (availability.isGooglePlayServicesAvailable(this) == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            // not up to date - inform user
            Logger2.debug("Google Play Services must be updated");
            Toast toast = ToastUtils.makeToast(this,
                    "Google Play Services must be updated to use the Scanner", Toast.LENGTH_LONG, true);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else {
            Toast toast = ToastUtils.makeToast(this,
                    "Google Play Services must be updated to use the Scanner", Toast.LENGTH_LONG, true);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /****  SHOW UPDATE REMINDER HERE  ****/
    private void showUpdateReminder() {
        // Missing keys read as 0, so an unset time gives the hours since 1970, far above 71, which
        // takes the update branch. Example: lotto prizes updated 80 hours ago, euromillions 10
        // hours ago and the last check 2 hours ago; the lotto value passes the 71-hour test, and
        // LoadingActivity opens if the device is connected.
        Long tsLong = preferences.getLong("lastUpdatedTime", 0);
        Date end = new Date(System.currentTimeMillis());

        TimeUnit time = TimeUnit.MILLISECONDS;
        // Hours are truncated, so 59 minutes since the last check gives 0, and the 1-hour test
        // below rejects it.
        int differenceHours = (int) time.toHours(end.getTime() - tsLong);
        Logger2.debug("Hours since last update:" + differenceHours);

        Long tsLongLottoPB = preferences.getLong("pref.update.lotto.prize", 0);
        Long tseLongEuroPB = preferences.getLong("pref.update.euromillions.prize", 0);

        Logger2.debug("Lotto last updated" + tsLongLottoPB);
        int differenceHoursLottoPB = (int) time.toHours(end.getTime() - tsLongLottoPB);
        int differenceHoursEuroPB = (int) time.toHours(end.getTime() - tseLongEuroPB);

        Logger2.debug("difference Lotto:" + differenceHoursLottoPB);
        Logger2.debug("difference PB:" + differenceHoursEuroPB);

        if ((!(differenceHoursLottoPB < 71)) || (!(differenceHoursEuroPB < 71))) {
            // last updated was at least 71 hours ago so update is needed
            if (differenceHours >= 1) {
                // the last update check was at least an hour ago
                if (Connectivity.isConnected()) {
                    // open the loading activity, loading the new compressed data if available
                    Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
                    // fromResults tells LoadingActivity that it was opened as an update from here.
                    intent.putExtra("fromResults", true);
                    startActivity(intent);
                } else {
                    // show a prompt
                    Toast toast = ToastUtils.makeToastFromRes(this,
                            R.string.update_check_no_internet,
                            Toast.LENGTH_LONG, true);
                    // Offline, only a toast appears, 300 pixels above the bottom edge, and the
                    // check repeats on the next resume.
                    toast.setGravity(Gravity.BOTTOM, 0, 300);
                    toast.show();
                }
            }
        }
    }

    /**
     * Converts 20 dp and 130 dp to pixels with the screen density (for example 40 and 260 px at
     * density 2.0) and sets them as the left and right margins. The cast requires adInfo's layout
     * params to be FrameLayout params.
     */
    public void adjustAdLayout(LinearLayout adInfo, NativeAdView adView) {
        // Get the device's screen density.

        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adInfo.getLayoutParams();
        params.setMargins((int) (20 * scale), 0, (int) (130 * scale), 0);
        adInfo.setLayoutParams(params);
        adView.getIconView().setVisibility(View.GONE);
    }

    /**
     * Decides whether a full-screen ad may be shown now. At least ad_interval seconds from remote
     * config must have passed since the last shown time in LotteryPrefs, and the user must be free
     * with more than 2 uses. Example: an interval of 60, a last ad 90 s ago and 3 uses gives true;
     * 30 s ago gives false. On the native path this method records the shown time itself, while
     * showInterstitialAd records it after showing.
     */
    protected boolean canServeAd() {
        Logger2.debug("Checking can serve ad");
        final long interval = LotteryApplication.remoteConfig.getLong("ad_interval");
        boolean showAd = false;
        long old = LotteryPrefs.getAdLastShown(this);
        long now = System.currentTimeMillis();
        long diff = now - old;
        long seconds = diff / 1000;
        Logger2.debug("last shown time: " + old);
        Logger2.info("Ad second difference: " + seconds);
        if (seconds >= interval) {
            // the ad interval has passed since the last interstitial was shown
            if (!LotteryPrefs.isProVersion(this) && LotteryPrefs.getTimesUsed(this) > 2) {
                Logger2.info("showing ad...");
                showAd = true;
            } else {
                Logger2.info("not showing ad...");
                showAd = false;
            }
        }

        // if the user has purchased the app
        if (LotteryPrefs.isProVersion(this)) {
            showAd = false;
        }

        // isNativeAdFullyLoaded runs only after the null check on LotteryApplication.nativeAd has
        // passed, by short-circuit evaluation.
        if (showAd && useNativeInterstitials && LotteryApplication.nativeAd != null && isNativeAdFullyLoaded()) {
            Logger2.debug("saving last shown time as " + System.currentTimeMillis());
            // When native interstitials are on and a native ad is held, any other outcome returns
            // false, even if showAd is true. Without a native ad the callers fall back to the
            // normal interstitial, which showAd decides.
            LotteryPrefs.setAdLastShown(this, System.currentTimeMillis());
        } else if (useNativeInterstitials && LotteryApplication.nativeAd != null) {
            // native ads are in use but the native ad can't be shown
            return false;
        }

        return showAd;
    }

    /**
     * Reloads the native banner if its refresh interval has passed
     */
    public void refreshNativeBanner() {
        // Example: with native_banner_refresh_seconds at 60 and a banner requested 45 s ago,
        // nothing happens. After 60 s or more, loadNativeBanner runs and stamps a new time.
        // onBackPressed calls this before it pops the stack.
        if (useNativeBanners && !LotteryPrefs.isProVersion(this)) {
            final long bannerRefreshTime = LotteryApplication.remoteConfig.getLong("native_banner_refresh_seconds");
            long lastShown = LotteryPrefs.getBannerAdLastShown(this);
            long now = System.currentTimeMillis();
            long diff = now - lastShown;
            long seconds = diff / 1000;
            Logger2.info("banner refresh rate: " + bannerRefreshTime);
            Logger2.info("Banner Ad second difference: " + seconds);

            if (seconds >= bannerRefreshTime) {
                // the refresh interval has passed since the last native banner was shown
                analytics.logEvent("refreshing_banner", null);
                loadNativeBanner();
            }
        }
    }

    /**
     * Shows the AdMob interstitial only when one is held, LotteryApplication.isAdsEnabled() is
     * true and canServeAd agrees. It then stores the time, so the next canServeAd counts from this
     * showing.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            Logger2.info("OK Received ad");
            if (LotteryApplication.isAdsEnabled()) {
                if (canServeAd()) {
                    Logger2.debug("Showing ad");
                    interstitialAd.show(this);
                    LotteryPrefs.setAdLastShown(this, System.currentTimeMillis());
                    analytics.logEvent("admob_ad_shown", null);
                }
            }
        } else {
            Logger2.info("admob interstitial null");
        }
    }

    /**
     * Requests one interstitial from one of four ad unit ids, chosen uniformly by nextInt(4),
     * which gives 0 to 3. The result arrives later in the callback, which stores it in
     * interstitialAd.
     */
    public void loadInterstitial() {
        final String appUnitIds[] = new String[]{"YOUR_INTERSTITIAL_AD_UNIT_ID_1",
                "YOUR_INTERSTITIAL_AD_UNIT_ID_2",
                "YOUR_INTERSTITIAL_AD_UNIT_ID_3",
                "YOUR_INTERSTITIAL_AD_UNIT_ID_4"};
        Random myRandomGenerator = new Random();
        int generatedNumber = myRandomGenerator.nextInt(4);
        Logger2.debug("using ad unit " + generatedNumber);
        InterstitialAd.load(this, appUnitIds[generatedNumber], adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // The full-screen callback is attached to each loaded ad, so every ad
                        // starts the next load once it is dismissed.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d("admob", "Ad was clicked.");

                                // Clicks and impressions are split by showOnlyBackInterstitials,
                                // so the two ad strategies can be compared in analytics.
                                if (!MainFragmentActivity.showOnlyBackInterstitials) {
                                    MainFragmentActivity.analytics.logEvent("group1_ad_click", null);
                                } else {
                                    MainFragmentActivity.analytics.logEvent("group2_ad_click", null);
                                }
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Logger2.debug("ad has been closed");

                                // If isAdsEnabled() is false when the ad closes, the home activity
                                // is started again.
                                if (!LotteryApplication.isAdsEnabled()) {
                                    Logger2.debug("application visible: false");
                                    // reopen the home screen
                                    Intent intent = new Intent(currentActivity, MainFragmentActivity.class);
                                    startActivity(intent);
                                }

                                // Called when ad dismissed full screen content.
                                Log.d("admob", "Ad dismissed fullscreen content.");
                                // Dropping the used ad and loading the next keeps one ready for
                                // the next canServeAd window; a failed show only drops the ad and
                                // starts no new load.
                                interstitialAd = null;
                                loadInterstitial();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.e("admob", "Ad failed to show fullscreen content.");
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d("admob", "Ad recorded an impression.");

                                if (!MainFragmentActivity.showOnlyBackInterstitials) {
                                    MainFragmentActivity.analytics.logEvent("group1_ad_impression", null);
                                } else {
                                    MainFragmentActivity.analytics.logEvent("group2_ad_impression", null);
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("admob", "Ad showed fullscreen content.");
                            }
                        });

                        Log.i("admob", "onAdLoaded");
                        interstitialRetryCount = 0;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.d("admob", adError.toString());
                        // didnt load
                        interstitialLoadFailed = true;

                        // Retries straight away, with no delay. With a maximum of 2, the first and
                        // second failures each start a retry and the third stops, so there are
                        // three attempts in all. The count resets only in onAdLoaded.
                        if (interstitialRetryCount < maxInterstitialRetries) {
                            interstitialRetryCount++;
                            interstitialAd = null;
                            loadInterstitial();
                        }

                        // Also runs after a retry has started; that retry's result arrives later
                        // in its own callback, so this line does not undo it.
                        interstitialAd = null;
                    }
                }
        );
    }

    /**
     * Requests one native ad for the banner. The loaded-ad listener stores it in the static
     * nativeAd, or destroys it when ads are disabled, and setUpNativeBanner then builds the banner
     * from that field. A failure shows the promotion banner instead.
     */
    public void loadNativeBanner() {
        AdLoader.Builder builder = new AdLoader.Builder(LotteryApplication.getAppContext(), "YOUR_NATIVE_AD_UNIT_ID");
        AdLoader adLoader = builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    // OnNativeAdLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        if (!LotteryApplication.isAdsEnabled()) {
                            Logger2.debug("native banner ad not loading - application not visible");

                            // You must call destroy on old ads when you are done with them,
                            // otherwise you will have a memory leak.
                            nativeAd.destroy();
                            return;
                        }

                        // the banner's earlier ad is replaced, so release it
                        if (MainFragmentActivity.nativeAd != null) {
                            MainFragmentActivity.nativeAd.destroy();
                        }
                        MainFragmentActivity.nativeAd = nativeAd;
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // failed to load ad, so show the go pro banner instead
                        Logger2.debug("native ad failed to load: " + adError);
                        analytics.logEvent("banner_native_load_failed", null);
                        setUpProBanner();
                    }

                    @Override
                    public void onAdLoaded() {
                        // show the loaded ad in the banner
                        Logger2.debug("native ad loaded mainfragment");
                        setUpNativeBanner();
                    }
                })
                .build();
        AdRequest.Builder builder1 = new AdRequest.Builder();
        AdRequest request = builder1.build();
        adLoader.loadAd(request);

        // set the banner last shown time
        LotteryPrefs.setBannerAdLastShown(this, System.currentTimeMillis());
    }

    /**
     * Needs LotteryApplication.nativeAd to be non-null, which callers check first. The ad counts
     * as fully loaded only with a headline, media content and a call to action; the first missing
     * one gives false.
     */
    public boolean isNativeAdFullyLoaded() {
        boolean fullyLoaded = true;
        if (LotteryApplication.nativeAd.getHeadline() == null) {
            fullyLoaded = false;
        } else if (LotteryApplication.nativeAd.getMediaContent() == null) {
            fullyLoaded = false;
        } else if (LotteryApplication.nativeAd.getCallToAction() == null) {
            fullyLoaded = false;
        }

        if (fullyLoaded) {
            Logger2.debug("ad is fully loaded - showing");
        } else {
            Logger2.debug("ad not fully loaded - not showing");
        }
        return fullyLoaded;
    }

    /**
     * Clears the translucent-status flag and lets the window draw the system bar background, which
     * setStatusBarColor needs before colorPrimaryTransparent can take effect.
     */
    public void makeStatusBarTranslucent() {
        final Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryTransparent));
    }

    public void setUpMainScreen() {
        menuHelper = new ActionBarController(this);
        makeStatusBarTranslucent();

        // Reorders the shared AdManager.adOrder list in place every time the screen is set up.
        Collections.shuffle(AdManager.adOrder);

        showHomeFragment();
    }

    /**
     * Opens a feature fragment. For free users it may first show a full-screen ad, unless
     * showOnlyBackInterstitials is set. The replace runs on a Timer thread, after 100 ms if
     * NativeAdActivity was started and after 0 ms otherwise, and commitAllowingStateLoss lets it
     * go through even if the activity state has already been saved. The tag becomes both the
     * buttonPressed argument and the fragment tag; the back stack entry has no name.
     */
    public void openFragment(final Activity activity,
                             final Fragment fragment, final String tag) {
        FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();

        boolean adViewShown = false;
        if (!LotteryPrefs.isProVersion(this)) {
            if (!showOnlyBackInterstitials) {
                if (useNativeInterstitials) {
                    if (LotteryApplication.nativeAd != null) {
                        // If canServeAd refuses, no ad shows here at all; the interstitial is
                        // tried only when no native ad is held.
                        if (canServeAd()) {
                            Logger2.debug("native ad loaded, opening");
                            Intent nativeIntent = new Intent(currentActivity, NativeAdActivity.class);
                            nativeIntent.putExtra("buttonPressed", tag);
                            currentActivity.startActivity(nativeIntent);
                            adViewShown = true;
                        } else {
                            Logger2.debug("cant show native ad, too soon");
                        }
                    } else {
                        Logger2.debug("Using normal interstitials - native didnt load");
                        showInterstitialAd();
                        Logger2.debug("cant show native interstitial - null, not loaded");
                    }
                } else {
                    showInterstitialAd();
                }
            }
        }



        /* Bundle holds the pressed button's tag, so
        can be accessed in the target fragment */
        Bundle args = new Bundle();
        // Arguments must be set before the fragment is added, so this happens before the
        // transaction is scheduled.
        args.putString("buttonPressed", tag);
        fragment.setArguments(args);

        //adds Animation for fragment * /
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.setCustomAnimations(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);

        // The 100 ms delay applies only when NativeAdActivity was started above; an interstitial
        // shown by showInterstitialAd does not delay the replace.
        int delay = adViewShown ? 100 : 0;

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                ft.replace(R.id.fragment_container, fragment, tag);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
                // one task per timer: end its thread
                timer.cancel();
            }
        }, delay);
    }

    /* Fragment methods end */

    public void replaceFragment(final Activity currentActivity, final Fragment
            targetFragment, final String replacementTag) {
        // Unlike openFragment, this replaces at once with commit(), shows no ad, and names the
        // back stack entry after the tag; the Settings button uses it.
        FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();

        //adds Animation for fragment * /
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.setCustomAnimations(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);

        ft.replace(R.id.fragment_container, targetFragment, replacementTag);
        ft.addToBackStack(replacementTag);
        ft.commit();
    }

    /**
     * On the home screen, once in every ten uses (10, 20 and so on) back shows the rate prompt
     * instead of leaving, and the count is raised so that the next back press exits. From any
     * other fragment, back pops the stack and may then show a full-screen ad, unless the fragment
     * being closed is Settings, About or Help.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Home");
        // Needs a fragment tagged "Home" to exist; showHomeFragment adds it under that tag.
        boolean isHome = fragment.isVisible();

        if (isHome) {
            // Example: a count of 20 with the prompt still on shows it and sets the count to 21,
            // and the next back press finds 21 % 10 = 1 and exits. A count of 0 fails the > 1
            // test. If isAdsActive() is false, showRateDialog shows nothing, but the count is
            // still raised.
            if (((LotteryPrefs.getTimesUsed(this) % 10) == 0)) {
                if (LotteryPrefs.isShowRateDialog(this)
                        && LotteryPrefs.getTimesUsed(this) > 1) {
                    Logger2.info("Showing request to rate app...");
                    showRateDialog();
                    LotteryPrefs.setTimesUsed(this, LotteryPrefs.getTimesUsed(this) + 1);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            // if a fragment is loading - don't go back yet
            if (LotteryApplication.isSubscribed()) {
                Toast toast = Toast.makeText(this, "Please wait, loading...", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                analytics.logEvent("back_to_home_from_fragment", null);

                // if ads should be refreshed after returning to home screen
                refreshNativeBanner();

                super.onBackPressed();

                // show an ad here if not just cancelling the settings, about or help fragment
                boolean settingsNotCancelled = false;
                boolean aboutNotCancelled = false;
                boolean helpNotCancelled = false;

                Fragment prefsFragment = getSupportFragmentManager().findFragmentByTag("Settings");
                Fragment aboutFragment = getSupportFragmentManager().findFragmentByTag("About");
                Fragment helpFragment = getSupportFragmentManager().findFragmentByTag("Help");

                // Each flag stays true unless the fragment with that tag exists and is being
                // removed, so closing Settings, About or Help leaves its flag false and no ad
                // follows.
                if (prefsFragment != null && prefsFragment.isRemoving()) {
                } else {
                    settingsNotCancelled = true;
                }

                if (aboutFragment != null && aboutFragment.isRemoving()) {
                } else {
                    aboutNotCancelled = true;
                }

                if (helpFragment != null && helpFragment.isRemoving()) {
                } else {
                    helpNotCancelled = true;
                }

                // determine should show ad
                boolean showAd = false;
                if (settingsNotCancelled && aboutNotCancelled && helpNotCancelled) {
                    showAd = true;
                }

                if (showAd) {
                    if (useNativeInterstitials) {
                        if (LotteryApplication.nativeAd != null) {
                            if (canServeAd()) {
                                Logger2.debug("native ad loaded, opening");
                                // Unlike openFragment and the scanner path, no buttonPressed extra
                                // is passed to NativeAdActivity here.
                                Intent nativeIntent = new Intent(currentActivity, NativeAdActivity.class);
                                currentActivity.startActivity(nativeIntent);
                            } else {
                                Logger2.debug("cant show native ad, too soon");
                            }
                        } else {
                            Logger2.debug("not loading native interstitial, null");
                            Logger2.debug("loading normal interstitial");
                            // load a normal interstitial
                            showInterstitialAd();
                        }
                    } else {
                        showInterstitialAd();
                    }
                }
            }
        }
    }

    /**
     * Handles taps on the home screen buttons. The four arrays are built on every call, and each
     * lists the games offered in one feature's picker; showGameSelector turns the clicked position
     * into gameNum.
     */
    public void onClickFeature(View v) {
        String[] titlesResults = {getString(R.string.nav_draw_results_lotto),
                getString(R.string.nav_draw_results_euro),
                getString(R.string.nav_draw_results_thunderball),
                getString(R.string.nav_draw_results_health_lottery),
                getString(R.string.nav_draw_results_setforlife_text),
                getString(R.string.nav_draw_results_lotto49s),
                getString(R.string.nav_draw_results_49s),
                getString(R.string.nav_draw_results_lotto_allgames)
        };

        String[] titlesGen = {getString(R.string.nav_draw_results_lotto),
                getString(R.string.nav_draw_results_euro),
                getString(R.string.nav_draw_results_health_lottery),
                getString(R.string.nav_draw_results_lotto49s),
                getString(R.string.nav_draw_results_49s),
        };

        String[] titlesStats = {getString(R.string.nav_draw_results_lotto),
                getString(R.string.nav_draw_results_euro),
                getString(R.string.nav_draw_results_health_lottery),
                getString(R.string.nav_draw_results_lotto49s),
                getString(R.string.nav_draw_results_49s),
                getString(R.string.nav_draw_results_lotto_allgames)
        };

        String[] titlesSaved = {getString(R.string.nav_draw_results_lotto),
                getString(R.string.nav_draw_results_euro),
                getString(R.string.nav_draw_results_thunderball),
                getString(R.string.nav_draw_results_health_lottery),
                getString(R.string.nav_draw_results_setforlife_text),
                getString(R.string.nav_draw_results_lotto49s),
                getString(R.string.nav_draw_results_49s),
        };

        // Every button is ignored while clickEnabled is false. The four picker buttons leave it
        // false until their dialog is dismissed; the other three set it back straight away because
        // they open no dialog.
        if (clickEnabled) {
            // block further clicks until this one has been handled
            clickEnabled = false;
            switch (v.getId()) {
                case R.id.app_home_btn_results:
                    showGameSelector(0, titlesResults);
                    break;
                case R.id.app_home_btn_saved:
                    showGameSelector(1, titlesSaved);
                    break;
                case R.id.app_home_btn_gen:
                    showGameSelector(2, titlesGen);
                    break;
                case R.id.app_home_btn_stats:
                    showGameSelector(3, titlesStats);
                    break;
                case R.id.app_home_btn_settings:
                    analytics.logEvent("settings_opened_from_home", null);
                    // Uses replaceFragment, so opening Settings never shows an ad.
                    replaceFragment(getCurrentActivity(), new SubscriptionFragment(),
                            "Settings");
                    clickEnabled = true;
                    break;
                case R.id.app_home_btn_scanner:
                    analytics.logEvent("scanner_opened_from_home", null);
                    // Play Services is checked first; the first-use intro, the ad and the preview
                    // are all decided from there.
                    checkPlayServicesAndOpenScanner();
                    clickEnabled = true;
                    break;
                case R.id.app_home_btn_pro:
                    Intent upgradeIntent = new Intent(currentActivity, UpgradeActivity.class);
                    currentActivity.startActivity(upgradeIntent);
                    clickEnabled = true;
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.debug("MainFragmentActivity onCreate()");
        super.onCreate(savedInstanceState);

        // The static analytics field is assigned here, before any other method or callback logs
        // through it.
        analytics = FirebaseAnalytics.getInstance(this);
        // The remote values are read before setContentView because useNativeBanners picks the
        // layout; isNativeAdsAllowed returns true, so the remote value stands.
        useNativeBanners = LotteryApplication.remoteConfig.getBoolean("use_native_banners_live");

        useNativeInterstitials = LotteryApplication.remoteConfig.getBoolean("use_native_interstitials_live");
        showOnlyBackInterstitials = LotteryApplication.remoteConfig.getBoolean("show_only_back_interstitials");

        if (!isNativeAdsAllowed()) {
            useNativeBanners = false;
        }

        if (!LotteryPrefs.isProVersion(this) && useNativeBanners) {
            Logger2.debug("using native ads");
            setContentView(R.layout.activity_main_fragment_native);
        } else {
            Logger2.debug("not using native ads");
            setContentView(R.layout.activity_main_fragment);
        }

        // Needed by showHomeTip and showUpdateReminder, so it must be set before either of them
        // runs.
        preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);

        setUpMainScreen();

        // if consent is enabled, initialise ads based on whether the user has consented
        if (LotteryApplication.remoteConfig.getBoolean("consent_enabled") && !LotteryPrefs.isProVersion(this)) {
            ConsentRequest params = new ConsentRequest.ConsentRequestBuilder()
                    .setTagForUnderAge(false)
                    .build();

            // get the consent from the user - load ads only if the user gives consent
            consentInformation = ConsentFormLoader.getConsentInformation(this);

            Logger2.debug("Free user");
            // Consent stored earlier starts ads at once. Otherwise the consent info update and the
            // form run first, and onConsentResult starts the ads if consent allows.
            if (consentInformation.canRequestAds()) {
                Logger2.debug("Can request ads");
                initializeAds();
            } else {
                Logger2.debug("Cannot request ads");
                requestConsentInfo(params);
            }
        } else {
            if (!LotteryPrefs.isProVersion(this)) {
                Logger2.debug("Free user");
                initializeAds();
            } else {
                Logger2.debug("PRO user");
                // Pro users start no ads; the flag lets onResume start them later if the pro state
                // is lost.
                wasProUser = true;
            }
        }

        // initializeAds has already run with the old count, so on the first launch it skipped the
        // banner and the tip sets it up instead; the count goes up only after that.
        if (LotteryPrefs.getTimesUsed(this) == 0) {
            showHomeTip();
        }
        LotteryPrefs.setTimesUsed(this, LotteryPrefs.getTimesUsed(this) + 1);
    }

    @Override
    protected void onDestroy() {
        Logger2.debug("fragment activity onDestroy(Main)");
        // The shared ad state is switched off before the AdMob banner, if one was found, is
        // destroyed.
        LotteryApplication.disableAds();

        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is always consumed, even when the menu stays closed because menuHelper is
        // null or isAdsEnabled() is false.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Logger2.debug("pressing menu btn");
            if (menuHelper != null && LotteryApplication.isAdsEnabled()) {

                menuHelper.openMenu();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause(), matching the resume in onResume.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
        Logger2.debug("fragment activity onPause(Main)");
    }

    @Override
    protected void onResume() {
        // Each resume runs the pro check, then the update reminder, then the banner resume, and
        // then the pro-to-free set-up, in that order.
        super.onResume();

        // remove the ad if subscribed
        refreshProState();

        // check if an update reminder is needed
        showUpdateReminder();

        // perform the resume ad actions if using AdMob smart banner
        if (bannerAdView != null) {
            bannerAdView.resume();
        }

        // if switched from pro to free, the ads need to be set up on resume
        if (!LotteryPrefs.isProVersion(this)) {
            if (wasProUser) {
                Logger2.debug("was pro user oncreate but not anymore");
                // With consent enabled, ads wait for consent, as onCreate has them wait for a
                // free user.
                if (LotteryApplication.remoteConfig.getBoolean("consent_enabled")) {
                    consentInformation = ConsentFormLoader.getConsentInformation(this);
                    if (consentInformation.canRequestAds()) {
                        initializeAds();
                    } else {
                        requestConsentInfo(new ConsentRequest.ConsentRequestBuilder().setTagForUnderAge(false).build());
                    }
                } else {
                    initializeAds();
                }
                // Cleared so that the pro-to-free set-up runs only once.
                wasProUser = false;
            }
        }
        // Logged to analytics and also sent as an in-app messaging trigger on every resume.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("home_screen_visible", null);
        FirebaseInAppMessaging.getInstance().triggerEvent("home_screen_visible");
            Logger2.debug("fragment activity onResume(Main)");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger2.debug("fragment activity onStart(Main)");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger2.debug("fragment activity onStop(Main)");
    }

    /**
     * Loads and shows the consent form; whatever the outcome, onConsentResult decides whether ads
     * start.
     */
    private void showConsentForm() {
        ConsentFormLoader.loadConsentForm(this, consentFormError -> {
            onConsentResult(consentFormError);
        });
    }

    /**
     * On a successful update the form is shown. On an error the flow ends with a log line, and no
     * ads start.
     */
    private void requestConsentInfo(ConsentRequest params) {
        consentInformation.requestConsentInfoUpdate(this, params, () -> {
            // The consent information state was updated, show the form
            showConsentForm();
        }, formError -> {
            // Handle the error.
            logConsentError(formError);
        });
    }

    /**
     * Only calls loadInterstitial; in initializeAds that gives a second load next to the first
     * one.
     */
    private void reloadInterstitial() {
        loadInterstitial();
    }

    /**
     * Only calls setUpAdmobBanner, which shows the standard banner path.
     */
    private void loadSmartBanner() {
        setUpAdmobBanner();
    }

    /**
     * Always true, so onCreate never turns native banners off through this check.
     */
    private boolean isNativeAdsAllowed() {
        return true;
    }
}
