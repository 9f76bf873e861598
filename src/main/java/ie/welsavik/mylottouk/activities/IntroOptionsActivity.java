/*
 * First-run options screen where each game check box switches that game's saved draw schedule on
 * or off, and the skip button or Back then leads to the main screen. Leaving always goes through
 * requestNotificationPermission. It creates the notification channel, checks whether notifications
 * are enabled, and asks for POST_NOTIFICATIONS only on API 33+ when they are off. It then reaches
 * openMainScreen, either directly or from the permission callback. openMainScreen refreshes
 * messaging subscriptions, closes this screen and starts MainFragmentActivity.
 */
package ie.welsavik.mylottouk.activities;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.NotificationManagerCompat;

import schedule.DrawSchedule;
import schedule.LotteryGame;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.fcm.MyFirebaseInstanceIdService;
import ie.welsavik.mylottouk.settings.LotteryApplication;
import logging.Logger2;
import app.lottery.prefs.LotteryPrefs;

public class IntroOptionsActivity extends BaseActivity {

    /**
     * Registered as a field initializer so the launcher exists before the activity is started,
     * which registerForActivityResult requires. Granted and denied both continue to the main
     * screen, so the user never stays here after answering.
     */
    private ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    new ActivityResultCallback<Boolean>() {
                        @Override
                        public void onActivityResult(Boolean result) {
                            if (result) {
                                openMainScreen();
                            } else {
                                openMainScreen();
                            }
                        }
                    }
            );

    /**
     * Both the skip button and Back end here, so no path leaves this screen without passing the
     * notification check.
     */
    private void requestNotificationPermission() {
        // Runs before the check so the channel exists whichever branch follows. Creating a channel
        // again with the same id and values does nothing.
        createNotificationChannel();

        boolean shouldAskUser = false;

        // areNotificationsEnabled is only consulted on API 24+. Below that, shouldAskUser stays
        // false and the else branch opens the main screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger2.info("can check for notifications");

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(LotteryApplication.getAppContext());
            boolean areNotificationsEnabled = notificationManager.areNotificationsEnabled();

            if (!areNotificationsEnabled) {
                Logger2.info("notifications not on");
                shouldAskUser = true;
            }
        }

        // A runtime notification permission exists only on API 33+. On API 24–32 with
        // notifications off, the user is not asked and goes straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && shouldAskUser) {
            // ask the user to turn on notifications
            Logger2.info("requesting permission");
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            openMainScreen();
        }
    }

    private void createNotificationChannel() {
        // The same string resource serves as both the channel id and its visible name.
        String channelId = getString(R.string.lottouk_notifications);

        // Notification channels exist only on API 26+. On older devices nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.lottouk_notifications);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelId, name, importance);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * By this point each check box change has already been saved through setGameNotification.
     * finish() removes this screen, so Back from the main screen does not return here.
     */
    private void openMainScreen() {
        MyFirebaseInstanceIdService.updateSubscriptions();

        finish();
        Intent launchMainScreen = new Intent(this, MainFragmentActivity.class);
        startActivity(launchMainScreen);
    }

    /**
     * Read-modify-write: the stored schedule is loaded, only its enabled flag changes, and it is
     * saved back, so the rest of the schedule keeps its stored values.
     */
    private void setGameNotification(LotteryGame game, boolean state) {
        // if state is false, notification is off, if true, notification is on for this game

        DrawSchedule schedule = LotteryPrefs.loadSchedule(this, game);
        schedule.setEnabled(state);
        LotteryPrefs.saveSchedule(this, schedule);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro_options);

        LayoutInflater inflater = LayoutInflater.from(LotteryApplication.getAppContext());
        inflater.inflate(R.layout.activity_intro_options, null);

        Typeface font = Typeface.createFromAsset(getAssets(), "Nanami-Rounded-Medium.otf");

        TextView title = (TextView) findViewById(R.id.tvAppIntroTitle);
        title.setTypeface(font);

        // Skipping does not close the screen directly; it starts the notification check, which
        // ends by opening the main screen.
        AppCompatButton buttonSkipIntro = (AppCompatButton) findViewById(R.id.btnSkipIntro);

        buttonSkipIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNotificationPermission();
            }
        });

    }

    /**
     * Takes the clicked view and casts it to CheckBox, so it must only be attached to check boxes.
     * The box's new checked state becomes the game's schedule flag. Lotto and Euro also store a
     * separate jackpot flag. An id not listed here changes nothing.
     */
    public void setNotificationOptions(View view) {
        CheckBox checkBox = (CheckBox) view;
        int id = view.getId();

        if (id == R.id.cbLotto) {
            Logger2.info("setting lotto to " + checkBox.isChecked());
            setGameNotification(LotteryGame.LOTTO, checkBox.isChecked());
            LotteryPrefs.setLottoJackpotOn(this, checkBox.isChecked());
        } else if (id == R.id.cbEuro) {
            Logger2.info("setting euro to " + checkBox.isChecked());
            setGameNotification(LotteryGame.EURO, checkBox.isChecked());
            LotteryPrefs.setEuroJackpotOn(this, checkBox.isChecked());
        } else if (id == R.id.cbEuroGarnoTro) {
            setGameNotification(LotteryGame.EUROHOTPICKS, checkBox.isChecked());
        } else if (id == R.id.cbThunderball) {
            setGameNotification(LotteryGame.THUNDER, checkBox.isChecked());
        } else if (id == R.id.cbGarnoTro) {
            setGameNotification(LotteryGame.GARNOTRO, checkBox.isChecked());
        } else if (id == R.id.cbHealth) {
            setGameNotification(LotteryGame.HEALTH, checkBox.isChecked());
        } else if (id == R.id.cbSetForLife) {
            setGameNotification(LotteryGame.SETFORLIFE, checkBox.isChecked());
        } else if (id == R.id.cbTorsaFenLunch) {
            setGameNotification(LotteryGame.TORSAFEN_LUNCH, checkBox.isChecked());
        } else if (id == R.id.cbTorsaFenTea) {
            setGameNotification(LotteryGame.TORSAFEN_TEA, checkBox.isChecked());
        }
    }

    /**
     * Back does not simply close the screen. It runs the same notification check and navigation as
     * the skip button.
     */
    @Override
    public void onBackPressed() {
        requestNotificationPermission();
    }
}
