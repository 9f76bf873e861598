/*
 * Shows an ad screen with a countdown that must run out before the user can leave. A handler ticks
 * once a second to show the seconds left, then shows the skip button, makes the ad container
 * clickable and allows back. Leaving goes to the scanner, to results shown inside this screen, or
 * to the main screen, chosen by intent extras; the upgrade button opens the upgrade screen
 * instead. Destroying the screen asks the application to load the next native ad.
 */
package ie.welsavik.mylottouk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.fragments.ResultsFragment;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;

public class UpgradeAdActivity extends AppCompatActivity {

    private TextView skipButton;
    private TextView countdownText;
    /**
     * Reduced by intervalMillis on each tick; the countdown ends once it reaches 0 or less.
     */
    private long remainingMillis;
    /**
     * Becomes true only when the countdown ends; until then back presses are ignored.
     */
    private boolean canSkip = false;
    private long intervalMillis;
    private LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_ad);

        skipButton = findViewById(R.id.skip_button);
        adContainer = findViewById(R.id.ad_container);
        countdownText = findViewById(R.id.countdown_text);
        remainingMillis = 4000; // Adjust the duration as per your requirement
        intervalMillis = 1000; // Update the counter every second

        Handler handler = new Handler();
        // With 4000 and 1000, the ticks at 1 s, 2 s, 3 s and 4 s show 4, 3, 2 and 1, because the
        // seconds are computed before subtracting. The tick at 5 s ends the countdown and does not
        // post the runnable again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (remainingMillis <= 0) {
                    adContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            navigateAfterAd();
                        }
                    });
                    countdownText.setText("X");
                    skipButton.setVisibility(View.VISIBLE);
                    canSkip = true; // Allow skipping the ad
                } else {
                    int seconds = (int) (remainingMillis / intervalMillis);
                    remainingMillis -= intervalMillis;
                    countdownText.setText(seconds + "");
                    handler.postDelayed(this, intervalMillis);
                }
            }
        }, intervalMillis);
    }

    /**
     * toScanner wins over toResults when both extras are set. Without either extra, the main
     * screen opens.
     */
    private void navigateAfterAd() {
        Intent intent = getIntent();
        boolean navToResults = intent.getBooleanExtra("toResults", false);
        boolean navToScanner = intent.getBooleanExtra("toScanner", false);
        if (navToScanner) {
            finish();
            Intent mainIntent = new Intent(UpgradeAdActivity.this, LivePreviewActivity.class);
            startActivity(mainIntent);
        } else if(navToResults) {
            // The results are shown in this screen's own container, so it stays open.
            showFragment(UpgradeAdActivity.this, new ResultsFragment(), "Results");
        } else {
            finish();
            Intent mainIntent = new Intent(UpgradeAdActivity.this, MainFragmentActivity.class);
            startActivity(mainIntent);
        }
    }

    @Override
    public void onBackPressed() {
        if (canSkip) {
            // Back skips the ad as the skip button does; back from the results shown here leaves.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                navigateAfterAd();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the next native ad starts loading however this screen is
        // closed.
        LotteryApplication.loadNativeAd();
        super.onDestroy();
    }

    /**
     * The upgrade button passes the "Scanner" extra, so backing out of UpgradeActivity starts the
     * live preview screen.
     */
    public void onClickHandler(View v) {
        int id = v.getId();
        if (id == R.id.ButtonUpgrade) {
            finish();
            Intent mainIntent = new Intent(this, UpgradeActivity.class);
            mainIntent.putExtra("buttonPressed", "Scanner");
            startActivity(mainIntent);
        } else if (id == R.id.skip_button) {
            navigateAfterAd();
        }
    }


    /**
     * Puts the fragment into fragment_container and onto the back stack. A non-empty back stack is
     * what makes onBackPressed finish the screen instead of navigating again.
     */
    public void showFragment(Activity activity, Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

    // Set fade transition
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    // Set animations for entering and exiting fragments
        transaction.setCustomAnimations(
                R.anim.fade_in,    // enter animation for the new fragment
                R.anim.fade_out, // exit animation for the old fragment
                R.anim.fade_in,       // pop enter animation for the new fragment when back navigation
                R.anim.fade_out     // pop exit animation for the old fragment when back navigation
        );

        transaction.replace(R.id.fragment_container, fragment, tag);
        // Add the transaction to the back stack
        transaction.addToBackStack(tag);

        // Commit the transaction
        transaction.commit();
    }
}
