/*
 * Hosts the scan results fragment after a ticket scan, counts each scan in LotteryPrefs and logs
 * analytics events. Scan data lives in public static fields, so it persists between instances and
 * the latest onCreate overwrites it. "Scan again" either shows NativeAdActivity, which then
 * returns to the live preview, or goes straight to LivePreviewActivity, using shouldShowAd's time
 * and use-count rules.
 */
package ie.welsavik.mylottouk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import java.util.ArrayList;
import java.util.List;

import app.fragments.ResultsFragment2;
import app.lottery.prefs.LotteryPrefs;
import app.menu.ActionBarController;
import app.menu.ScannedTicket;
import logging.Logger2;

public class ScanResultActivity extends BaseActivity {

    /**
     * Static, so each new instance replaces the previous controller and the value outlives the
     * activity.
     */
    public static ActionBarController resultHelper;
    public static long scanDate;
    public static ArrayList<ScannedTicket> scannedTickets;

    public static List<String> scannedNumbers;

    public static LinearLayout resultContainer;

    private FirebaseAnalytics analytics;

    @Override
    public void onBackPressed() {
        analytics.logEvent("back_to_home_from_scanner", null);
        super.onBackPressed();
    }

    /**
     * Both branches finish this screen before starting the next, so results are not left on the
     * back stack; "Scanner" tells NativeAdActivity to reopen the preview when closed.
     */
    public void onClickScanAgain(View v) {
        if (v.getId() == R.id.main_scan_again_btn) {
            analytics.logEvent("scan_again_btn_pressed", null);
            // shouldShowAd runs first and records the show time whenever it returns true, before
            // the ad's presence is checked.
            if (shouldShowAd() && LotteryApplication.nativeAd != null) {
                // Show the ad
                finish();
                Logger2.debug("showing native ad");
                Intent i = new Intent(BaseActivity.currentActivity, NativeAdActivity.class);
                i.putExtra("buttonPressed", "Scanner");
                BaseActivity.currentActivity.startActivity(i);
            } else {
                finish();
                Intent i = new Intent(BaseActivity.currentActivity, LivePreviewActivity.class);
                BaseActivity.currentActivity.startActivity(i);
            }
        }

        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_result_activity);

        // Draw our own status bar background
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.tw__composer_black));

        // Create the ActionBarController
        resultHelper = new ActionBarController(this);

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would duplicate it.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.main_fragment_container, new ResultsFragment2(), "Scan Results");
            ft.commit();
        }

        // Get the date from the activity call and show it on the fragment
        Intent i = getIntent();
        // Without a "Date" extra scanDate keeps whatever value an earlier scan left in it.
        if (i.hasExtra("Date")) {
            long date = i.getLongExtra("Date", 0);
            scanDate = date;
        }

        analytics = FirebaseAnalytics.getInstance(this);

        resultContainer = (LinearLayout)findViewById(R.id.main_result_container);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Sets video ad audio to 1.5% of full volume.
        MobileAds.setAppVolume(0.015f);

        // Count scanner uses, used to decide when to show ads
        LotteryPrefs.setScannerUsed(this, LotteryPrefs.getScannerUsed(this) + 1);
        analytics.setUserProperty("tickets_scanned", "" + LotteryPrefs.getScannerUsed(this));

        Logger2.debug("scanner used this many times: " + LotteryPrefs.getScannerUsed(this));
    }

    @Override
    protected void onDestroy() {
        Logger2.debug("fragment activity onDestroy(Scan)");
        // Runs on every destroy of this activity, including rotation.
        LotteryApplication.disableAds();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.debug("fragment activity onPause(Scan)");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.debug("fragment activity onResume(Scan)");
    }

    // Check the last time an ad was shown if its time to show another one
    protected boolean shouldShowAd() {
        boolean showAd = false;
        long interval = LotteryApplication.remoteConfig.getLong("ad_interval");
        long lastShown = LotteryPrefs.getAdLastShown(this);
        long differenceInSeconds = (System.currentTimeMillis() - lastShown) / 1000;
        Logger2.info("Ad second difference: "+differenceInSeconds);
        if(differenceInSeconds >= interval) {
            // Show every third
            if(!LotteryPrefs.isProVersion(this) && LotteryPrefs.getTimesUsed(this) > 2
                    && LotteryPrefs.getScannerUsed(this) % 3 == 0) {
                showAd = true;
                LotteryPrefs.setAdLastShown(this, System.currentTimeMillis());
                Logger2.info("showing ad...");
            } else {
                Logger2.info("not showing ad...");
            }
        }

        // Pro users never see ads, whatever the checks above decided.
        if(LotteryPrefs.isProVersion(this)) showAd = false;

        return showAd;
    }

}
