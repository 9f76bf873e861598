/*
 * Shows a two-slide introduction to the ticket scanner, then opens LivePreviewActivity and
 * finishes so the intro is not returned to. onCreate adds the slides and sets bar, status-bar and
 * navigation colours, and shows only the done button.
 */
package ie.welsavik.mylottouk.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntroFragment;

import ie.welsavik.mylottouk.R;

import intro.SlideFactory;

public class ScannerIntro extends AppIntro2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The first slide comes from the project's SlideFactory, the second from the library's own
        // fragment factory; both use the same background colour.
        addSlide(SlideFactory.createSlide(getString(R.string.scanner_intro_title_1), getString(R.string.scanner_intro_msg_1), R.drawable.phone_scan, Color.parseColor("#2377b8")));

        addSlide(AppIntroFragment.newInstance(getString(R.string.scanner_intro_title_2), getString(R.string.scanner_intro_msg_2), R.drawable.result_icon, Color.parseColor("#2377b8")));

        // Customise the intros look
        setBarColor(Color.parseColor("#3F51B5"));
        // Show the status bar
        showStatusBar(true);

        Window window = getWindow();
        // Clearing the translucent flag and enabling system-bar drawing are both needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.tw__composer_black));

        setNavBarColor(R.color.black_overlay);

        // Hide the skip button, show the done button
        showSkipButton(false);
        showDoneButton(true);

        setFadeAnimation();

    }

    @Override
    public void onDonePressed() {
        // Finishing after starting the preview removes the intro from the back stack.
        startActivity(new Intent(this, LivePreviewActivity.class));
        finish();
    }

    @Override
    public void onSkipPressed() {
        startActivity(new Intent(this, LivePreviewActivity.class));
        finish();
    }

    @Override
    public void onSlideChanged()  {

    }

    @Override
    public void onNextPressed()  {

    }
}
