/*
 * Shared base for the app's fragment activities. After each subclass is created, it records itself
 * as the current activity and hides the ad view when the pro version is active. It also switches
 * the application-wide ad flags off and on as the screen pauses and resumes. The open game number
 * is one static value shared by every subclass through its getter and setter.
 */
package ie.welsavik.mylottouk.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;

import app.lottery.prefs.LotteryPrefs;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;

/** Base activity that handles the visibility of the ad view. */

abstract public class BaseActivity extends FragmentActivity {
    AdRequest adRequest;

    /**
     * Set in onPostCreate, so it holds the latest subclass instance to finish creation; nothing in
     * this class resets it on pause or destroy.
     */
    public static BaseActivity currentActivity = null;

    public static int openGame;


    public BaseActivity() {
        this.adRequest = new AdRequest.Builder().build();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        hideAdIfPurchased();

        currentActivity = this;
    }

    /**
     * Runs after onCreate, so the layout is already inflated. Layouts without an adView are
     * skipped, and non-pro users keep the ad visible.
     */
    private void hideAdIfPurchased() {
        View adView = this.findViewById(R.id.adView);
        if(adView != null && LotteryPrefs.isProVersion(this) ) {
            adView.setVisibility(View.GONE);
        }
    }

    protected void hideAd() {
        View adView = this.findViewById(R.id.adView);
        if(adView != null) {
            adView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        LotteryApplication.clearAdsActive();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LotteryApplication.enableAds();
    }

    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public static int getOpenGame() {
        return openGame;
    }

    public static void setOpenGame(int newVal) {
        openGame = newVal;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
