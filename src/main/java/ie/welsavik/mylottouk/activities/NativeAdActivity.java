/*
 * Shows a full-screen native ad between screens, built from the ad the application holds in
 * LotteryApplication.nativeAd. onCreate finds the views, starts a countdown after which the close
 * button and the back key work, fills the ad template through populateAdView, and fades the chrome
 * in. Closing reopens the scanner preview if the launching intent carried "buttonPressed" =
 * "Scanner", and the upgrade button forwards that same extra to UpgradeActivity. onDestroy
 * destroys the shared ad and asks the application to load the next one, so each visit shows a
 * fresh ad.
 */
package ie.welsavik.mylottouk.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;

import logging.Logger2;

public class NativeAdActivity extends AppCompatActivity {

    /**
     * Found in onCreate; not read by any code shown here.
     */
    private CheckBox consentCheckBox;

    private TextView videoStatusText;

    private TextView titleText;
    private TextView priceText;


    private Button continueButton;

    /**
     * Countdown state that the Handler runnable in onCreate mutates on the main thread; both are
     * set to 1000 there.
     */
    private long countdownMillis;
    private long intervalMillis;
    private LinearLayout bottomBar;


    /**
     * Stays false until the countdown runnable finishes, so the back key does nothing for roughly
     * the first two seconds.
     */
    private boolean backEnabled = false;

    /**
     * Reads the "buttonPressed" extra to decide where to return: only "Scanner" restarts
     * LivePreviewActivity after finishing; null or any other value simply finishes back to the
     * previous screen.
     */
    private void navigateBack(){
        // Where did we come from
        String buttonPressed = getIntent().getStringExtra("buttonPressed");
        if (buttonPressed == null) {
            finish();
        } else if (buttonPressed.equals("Scanner")) {
            finish();
            Intent i = new Intent(NativeAdActivity.this, LivePreviewActivity.class);
            startActivity(i);
        } else {
            finish();
        }
    }

    private ImageButton closeButton;
    private AppCompatButton upgradeButton;



    /**
     * Populates a {@link NativeAdView} object with data from a given
     * {@link NativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView the view to be populated
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {


        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Asset views are registered with the NativeAdView before the null check, so a null ad
        // still leaves a wired but empty template.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        // priceText is a label inside the inflated ad layout, not the activity layout, so it can
        // only be found here.
        priceText = (TextView)adView.findViewById(R.id.priceText);
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // With no ad, continueButton is never enabled, because the enabling calls happen only
        // below.
        if(nativeAd == null){
            return;
        }
        if(nativeAd.getHeadline() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            if (nativeAd.getHeadline() != null) {
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            }

            // These assets may be missing, so check before trying to display them.

            if(nativeAd.getMediaContent() != null) {
                adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            }

            // INVISIBLE keeps the view's space in the layout, so missing text does not shift the
            // other assets; the icon below uses GONE instead and collapses.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // An empty price string is treated like a missing one, hiding both the value and its
            // label.
            if (nativeAd.getPrice() == null || nativeAd.getPrice().isEmpty()) {
                priceText.setVisibility(View.INVISIBLE);
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                Logger2.debug("price is "+nativeAd.getPrice());
                priceText.setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            nativeAd.getStore();

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            }

            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            adView.setNativeAd(nativeAd);

            // Get the video controller for the ad. An ad without media content has none.
            VideoController vc = nativeAd.getMediaContent() != null ? nativeAd.getMediaContent().getVideoController() : null;

            // Updates the UI to say whether or not this ad has a video asset.
            if (vc != null && vc.hasVideoContent()) {


                // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
                // VideoController will call methods on this object when events occur in the video
                // lifecycle.
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        // For video ads the continue button becomes usable only after playback
                        // ends; continueButton and videoStatusText must already be found, which
                        // onCreate ensures by looking them up before calling populateAdView.
                        continueButton.setEnabled(true);

                        videoStatusText.setText("Video status: Video playback has ended.");
                        super.onVideoEnd();
                    }
                });
            } else {
                // Ads without video unlock the continue button straight away.
                videoStatusText.setText("Video status: Ad does not contain a video asset.");
                continueButton.setEnabled(true);
            }
        }

    }

    /** Initialises the views to fade them in */
    private void animateViewsIn() {
        // Alpha is set to 0 before making the views visible so they do not flash at full opacity
        // before the fade starts.
        upgradeButton.setAlpha(0);
        closeButton.setAlpha(0);
        titleText.setAlpha(0);
        bottomBar.setAlpha(0);

        upgradeButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);

        // Fade in the title and the bottom bar
        titleText.animate().alpha(1).setDuration(2000).setStartDelay(500);
        // The buttons start fading only after the bottom bar finishes: 100 ms delay plus 1200 ms,
        // then 900 ms more, so they are fully opaque about 2200 ms after this call.
        bottomBar.animate().alpha(1).setDuration(1200).setStartDelay(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                upgradeButton.animate().alpha(1).setDuration(900);
                closeButton.animate().alpha(1).setDuration(900);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed until the countdown sets backEnabled.
        if(backEnabled) {
            navigateBack();
        }
    }

    /**
     * Handles the upgrade button; the "buttonPressed" extra is passed on so UpgradeActivity knows
     * which screen started the flow.
     */
    public void onClickHandler(View v) {
        if (v.getId() == R.id.upgradeButton1) {
            finish();
            // Where did we come from
            String buttonPressed = getIntent().getStringExtra("buttonPressed");
            Intent i = new Intent(NativeAdActivity.this, UpgradeActivity.class);
            i.putExtra("buttonPressed", buttonPressed);
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native);

        // Native ad held by the application
        final NativeAd nativeAd = LotteryApplication.nativeAd;

        // The completion callback is empty; nothing here waits on initialisation.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        upgradeButton = findViewById(R.id.upgradeButton1);
        closeButton = findViewById(R.id.button_close);
        titleText = (TextView) findViewById(R.id.textviewTitle);
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);

        countdownMillis = 1000;
        intervalMillis = 1000;
        final Handler handler = new Handler();
        // Runs first after intervalMillis. With both values at 1000: at 1 s countdownMillis is
        // 1000, so it drops to 0 and reposts; at 2 s it is 0, so the close listener and back key
        // are enabled and the runnable stops reposting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (countdownMillis <= 0) {
                    // Countdown finished, allow the ad to be closed
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            navigateBack();
                        }
                    });
                    backEnabled = true;

                } else {
                    long secondsUntilFinished = countdownMillis / intervalMillis;

                    countdownMillis -= intervalMillis;
                    handler.postDelayed(this, intervalMillis);
                }
            }
        }, intervalMillis);


        continueButton = findViewById(R.id.continueButton);

        consentCheckBox = findViewById(R.id.consentCheckBox);
        videoStatusText = findViewById(R.id.videoStatusText);

        // Find the Native Ad template too, as it will hold the Native Ad
        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder1);
        // Inflated without a parent so it can be added to the placeholder below after it has been
        // filled.
        NativeAdView adView = (NativeAdView) getLayoutInflater()
                .inflate(R.layout.gnt_native_ad_view, null);


        populateAdView(nativeAd, adView);
        // Clears any earlier content so the placeholder only ever holds this ad view.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);

    // Fade in animations
        animateViewsIn();
    }

    @Override
    protected void onDestroy() {
        // The ad is owned by the application; destroying it here and then reloading keeps one live
        // ad at a time.
        NativeAd nativeAd = LotteryApplication.nativeAd;
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        LotteryApplication.loadNativeAd();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
