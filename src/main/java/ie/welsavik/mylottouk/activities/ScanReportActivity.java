/*
 * Shows the scanner help/report screen with a back-button header and a feedback button. Pressing
 * feedback builds an email with device and app diagnostics through EmailSender, naming the free or
 * pro edition in the subject according to LotteryPrefs.
 */
package ie.welsavik.mylottouk.activities;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import ie.welsavik.mylottouk.R;

import app.menu.GameTabsView;
import email.EmailSender;
import logging.Logger2;
import app.lottery.prefs.LotteryPrefs;

public class ScanReportActivity extends BaseActivity implements View.OnClickListener {

    private GameTabsView reportHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_report);

        // initReportHelper replaces this instance with a new one before calling setup.
        reportHelper = new GameTabsView(this);
        initReportHelper();
        bindFeedbackButton();
    }

    private void initReportHelper() {
        reportHelper = new GameTabsView(this);
        reportHelper.setup();
        reportHelper.hideTabs();
        reportHelper.showBackButton();

        reportHelper.setHeaderText(getString(R.string.rules_engine_header_app_v1));
    }

    private void bindFeedbackButton() {
        AppCompatButton feedbackButton = (AppCompatButton) findViewById(R.id.feedbackBtn_reportActivity);

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedbackEmail();
            }
        });
    }

    /**
     * versionName stays empty if the package lookup fails, and the email is still sent.
     */
    private void sendFeedbackEmail() {
        String versionName = "";
        try {
            versionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error("Error reading versionCode");
            e.printStackTrace();
        }

        String lotteryName = getString(R.string.rules_engine_ticket_name_app_v1);
        // Pro users get the v2 ticket name in the subject, others the v1 name.
        if(LotteryPrefs.isProVersion(getCurrentActivity())) {
            lotteryName = getString(R.string.rules_engine_ticket_name_app_v2);
        }

        String subject ="Scanner Feedback for " + lotteryName;
        // Android version
        String androidOS = Build.VERSION.RELEASE;
        // Device model
        String deviceModel = Build.MODEL;
        // Device manufacturer
        String deviceManufacturer = Build.MANUFACTURER;

        String message = "Diagnostic Information\n" +
                "Android OS Version: " + androidOS +
                "\nDevice Model: " + deviceModel +
                "\nDevice Manufacturer: " + deviceManufacturer +
                "\nApp Version: " + versionName;

        // The trailing blank lines leave room for the user's description below the diagnostics.
        message += "\nPlease attach a photo of your ticket with a description of the problem to help us to improve the Scanner";

        message += "\n\n\n";

        String[] email = {"support+uk@app.example"};

        EmailSender.sendEmail(getCurrentActivity(), email, subject, message);
    }
    @Override
    public void onClick(View view) {
        // Only the report back button is handled; any other view id is ignored.
        switch (view.getId()){
            case R.id.reportActivityBackBtn: {
                onBackPressed();
                break;
            }
        }
    }
}
