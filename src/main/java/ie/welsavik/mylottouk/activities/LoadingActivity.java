/*
 * Splash screen that refreshes lottery data, rechecks the user's purchases at most once an hour,
 * and then moves to the intro or main screen. onCreate starts billing when due, then checks
 * connectivity and fetches remote config in the background, and then runs LotterySyncTask. The
 * task's progress drives the bar, the status message and finally the fade-out. A 60-second timeout
 * abandons a slow sync. The billing chain runs connectBillingClient, then checkOneTimePurchases,
 * then checkSubscriptions when no one-time purchase exists, and ends in CheckPurchaseTask, which
 * is given this activity. As a PurchaseStateListener, onSubscriptionStateChanged turns the
 * reported state codes into pro or free flags and ad settings.
 */
package ie.welsavik.mylottouk.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.core.content.ContextCompat;

import device.DeviceIdHelper;
import device.DeviceIdHelper.CheckPurchaseTask;
import billing.PurchaseStateListener;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.settings.LotteryApplication;
import logging.Logger2;
import app.menu.Connectivity;
import app.lottery.prefs.AdManager;
import app.lottery.prefs.LotteryPrefs;
import app.sync.LotterySyncTask;
import ui.ToastUtils;
import util.ViewUtils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoadingActivity extends BaseActivity implements PurchaseStateListener {

    private final boolean ready = false;
    /**
     * Created during construction on the main thread, so the timeout runs on the UI looper.
     */
    private final Handler timeoutHandler = new Handler();
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // After a normal finish the activity is already finishing, so this check turns a late
            // timeout into a no-op.
            if (dataLoadTask != null && !isFinishing()) {
                Toast toast = ToastUtils.makeToast(LoadingActivity.this, R.string.no_internet_detected, Toast.LENGTH_LONG, true);
                toast.setGravity(Gravity.BOTTOM, 0, 300);
                toast.show();

                // cancel(false) lets the sync's background work continue but stops its
                // onPostExecute, so the next screen is launched only once, from here.
                dataLoadTask.cancel(false);
                saveLastUpdatedTime();
                launchNextScreen();
                finish();
            }
        }
    };
    /**
     * Alias for this activity, used for shared preferences and cast to Activity for the remote
     * config listener.
     */
    Context context = this;
    AsyncTask<Void, Void, Void> purchaseCheckTask;
    AsyncTask<Void, Void, Void> subscriptionCheckTask;
    /**
     * The last subscription state applied, used to keep a stronger earlier result when a later
     * call reports a weaker one; -1 means none has been applied yet.
     */
    int lastState = -1;
    int baseState = 0;
    int currentState = baseState;
    /**
     * Counts billing reconnect attempts; retryBillingConnection gives up once it passes 3.
     */
    int retryCount = 0;
    private PackageInfo packageInfo;
    private LotterySyncTask dataLoadTask;
    private FirebaseAnalytics analytics;
    private BillingClient billingClient;
    private PurchasesUpdatedListener purchaseListener;
    /**
     * Set once a subscription query answers OK, after which connection failures end the client
     * instead of retrying.
     */
    private boolean subscriptionChecked = false;

    /**
     * Only the purchase's first product id is checked. The auto-renew flag is only logged; the
     * product id and token go to CheckPurchaseTask for the server check.
     */
    private void checkSubscriptionPurchase(Purchase purchase) {
        String itemID = purchase.getProducts().get(0);
        String token = purchase.getPurchaseToken();
        boolean autoRenewing = purchase.isAutoRenewing();
        Logger2.info("token found");
        Logger2.info("User is still subscribed to " + itemID + " but need to check auto_renew status");
        if (!autoRenewing) {
            Logger2.info("auto renew is false, checking expiry time on server");
        } else {
            Logger2.info("auto_renew is set to true - has not been cancelled");
        }
        Logger2.info("Checking purchase with productID: " + itemID);
        new CheckPurchaseTask(LoadingActivity.this).execute(itemID, token);
    }

    /**
     * Asks Play Billing for one-time purchases. Any product equal to the pro id marks lifetime
     * pro. Subscriptions are queried only when the list is empty, so a non-empty list without that
     * product leaves both flags as stored.
     */
    private void checkOneTimePurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        billingClient.queryPurchasesAsync(
                params,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        Logger2.info("Listing all purchase order IDs:");
                        // A non-OK response or a null list marks nothing and does not go on to the
                        // subscription query.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            // Process the result.
                            for (Purchase purchase : purchases) {
                                Logger2.info(purchase.getOrderId());
                                List<String> productIDs = purchase.getProducts();
                                for (String productID : productIDs) {
                                    Logger2.info("Product: " + productID);
                                    if (productID.equals("uk_pro_purchase_1.99")) {
                                        Logger2.info("Pro one time purchase found");
                                        markProForLife();
                                    } else {
                                        Logger2.info("No pro one time purchase found");
                                    }
                                }
                            }
                            // Runs after the loop. It is the only place the lifetime flag is
                            // cleared, and it hands over to the subscription query.
                            if (purchases.size() == 0) {
                                Logger2.info("No one time purchases found");
                                markProForLifeOff();
                                // need to now check regular subscriptions
                                checkSubscriptions();
                            }
                        } else {
                            Logger2.info("Problem checking purchases");
                        }
                    }
                }
        );
    }

    /**
     * Only an OK response is handled. On any other code nothing is marked here; a later disconnect
     * may still reconnect, since subscriptionChecked stays false.
     */
    private void checkSubscriptions() {
        Logger2.info("Checking subscriptions");
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        billingClient.queryPurchasesAsync(
                params,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        Logger2.info("Listing all subscription purchase order IDs:" + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Set before the purchase check starts, so any later disconnect ends
                            // the client instead of starting the query chain again.
                            subscriptionChecked = true;
                            if (purchases != null && purchases.size() > 0) {
                                Logger2.info("subscription purchases found");
                                // When several subscriptions are returned, only the first one is
                                // checked.
                                Purchase purchase = purchases.get(0);
                                checkSubscriptionPurchase(purchase);
                            } else {
                                // The empty and null branches do the same thing: CheckPurchaseTask
                                // runs with a null product and token, so the subscription state is
                                // still looked up without a purchase.
                                if (purchases != null && purchases.size() == 0) {
                                    Logger2.info("subscription list is empty");
                                    // run the check without a product or token
                                    new CheckPurchaseTask(LoadingActivity.this).execute(null, null);
                                } else {
                                    Logger2.info("subscription list is null");
                                    // run the check without a product or token
                                    new CheckPurchaseTask(LoadingActivity.this).execute(null, null);
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Called once progress reaches 92. It plays the animation once more and fades it and the
     * message from fully visible to invisible together over 900 ms.
     */
    private void fadeOutSplash() {
        LottieAnimationView la = (LottieAnimationView) findViewById(R.id.animationView);
        TextView msg = findViewById(R.id.gettingDataTV);

        la.setRepeatCount(0);
        la.playAnimation();

        ObjectAnimator oa1 = ObjectAnimator.ofFloat(la, "alpha", 1f, 0f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(msg, "alpha", 1f, 0f);

        oa1.setDuration(900);
        oa2.setDuration(900);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(oa1, oa2);
        animSetXY.start();
    }

    private void loadData() {
        // The subclass adds only UI work: progress display and what happens after the sync ends.
        dataLoadTask = new LotterySyncTask(this) {
            @Override
            protected void onPostExecute(Void result) {
                // Waits 800 ms after the sync before leaving, which gives the 900 ms fade started
                // at 92% most of its run. A cancelled task skips onPostExecute, so a timeout or
                // onDestroy stops this step.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveLastUpdatedTime();
                        launchNextScreen();
                        finish();
                    }
                }, 800);
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {

                // With no progress value the bar and message are set as for 0.
                int percent = 0;

                if (progress.length > 0) {
                    percent = progress[0];
                }

                updateProgress(percent);

                updateLoadingMessage(percent);
            }
        };
        dataLoadTask.execute();
    }

    /**
     * Stores the current time in milliseconds under "lastUpdatedTime" in the "pref" preferences.
     * Both a finished sync and the timeout record it; the no-connection path does not.
     */
    private void saveLastUpdatedTime() {
        // save current time as last updated time
        Date dateNow = new Date(System.currentTimeMillis());
        SharedPreferences sharedPref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        sharedPref.edit().putLong("lastUpdatedTime", dateNow.getTime()).apply();
        Logger2.info("setting last updated time to " + dateNow.getTime());
    }

    /**
     * Clears only the lifetime flag. The general pro flag is left for the subscription result to
     * decide.
     */
    private void markProForLifeOff() {
        LotteryPrefs.setProForLifeVersion(LotteryApplication.getAppContext(), false);
        Logger2.info("is Not PRO For Life version");
    }

    /**
     * A lifetime purchase sets both the lifetime and the general pro flags, so pro checks that
     * read either one agree.
     */
    private void markProForLife() {
        if (analytics != null) {
            analytics.setUserProperty("app_version", "PRO");
        }
        LotteryPrefs.setProForLifeVersion(LotteryApplication.getAppContext(), true);
        LotteryPrefs.setProVersion(LotteryApplication.getAppContext(), true);
        AdManager.disableAds();
        Logger2.info("is PRO For Life version");
    }

    /**
     * Sets the general pro flag only, leaving the lifetime flag as stored.
     */
    private void markProSubscription() {
        if (analytics != null) {
            analytics.setUserProperty("app_version", "PRO");
        }
        LotteryPrefs.setProVersion(LotteryApplication.getAppContext(), true);
        AdManager.disableAds();
        Logger2.info("is PRO version");
    }

    private void markFreeVersion() {
        if (analytics != null) {
            analytics.setUserProperty("app_version", "FREE");
        }
        LotteryPrefs.setProVersion(LotteryApplication.getAppContext(), false);
        AdManager.enableAds();
        Logger2.info("is NOT PRO version");
    }

    /**
     * The builder needs a purchases-updated listener; this one is empty, because this screen only
     * queries purchases that already exist.
     */
    private void connectBilling() {
        Logger2.info("Setting up billing (new)");

        purchaseListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            }
        };

        billingClient = BillingClient.newBuilder(LotteryApplication.getAppContext())
                .setListener(purchaseListener)
                .enablePendingPurchases()
                .build();

        connectBillingClient();

    }

    /**
     * The first use (times-used count 0) opens the intro options screen. Otherwise the main screen
     * opens unless the intent carries "fromResults" or "fromUpgrade". In that case this screen
     * only finishes, returning to the screen below it. Callers call finish() again afterwards,
     * which has no further effect.
     */
    private void launchNextScreen() {

        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error("Error reading versionCode");
            e.printStackTrace();
        }

        LotteryPrefs.getWhatsNewVersion(this);

        if (LotteryPrefs.getTimesUsed(LotteryApplication.getAppContext()) == 0) {
            Intent iIntro = new Intent(this, IntroOptionsActivity.class);
            startActivity(iIntro);
        } else {
            Intent i = getIntent();
            boolean cameFromResults = i.getBooleanExtra("fromResults", false);
            boolean cameFromUpgrade = i.getBooleanExtra("fromUpgrade", false);

            if (!cameFromResults && !cameFromUpgrade) {
                Intent launchMain = new Intent(this, MainFragmentActivity.class);
                startActivity(launchMain);
            } else {
                finish();
            }
        }
    }

    private void updateProgress(int progress) {
        ProgressBar pbLoading = findViewById(R.id.loadingProgressBar);
        pbLoading.setProgress(progress);
    }


    /**
     * Gives up when a subscription check has already answered or the count passes 3. For example,
     * failures 1–3 each reconnect, and failure 4 gives 4 > 3 and ends the connection. It also ends
     * when the client is in any state but DISCONNECTED, such as connecting or closed.
     */
    void retryBillingConnection() {
        if (subscriptionChecked) {
            billingClient.endConnection();
            Logger2.info("no need to retry, a check has completed");
        } else {
            retryCount++;
            Logger2.info("retryCount:" + retryCount);
            if (retryCount > 3 || billingClient.getConnectionState() != BillingClient.ConnectionState.DISCONNECTED) {
                billingClient.endConnection();
                Logger2.info("all tries gone. connection failed");
            } else {
                //retry the connection
                Logger2.info("re-trying to establish connection");
                connectBillingClient();
            }
        }
    }

    /**
     * Applies a reported subscription state. First the new state is adjusted against lastState, so
     * an earlier stronger result is kept. For example, lastState 2 (cancelled) followed by 4
     * (expired) stays 2, and the user keeps pro. Once state 1 (active) has been applied, every
     * later report is treated as active.
     */
    @Override
    public void onSubscriptionStateChanged(int newState, String productId, Long expiryDate, String paymentState) {

        String message;

        // once active, stay active
        if (lastState == 1) {
            newState = 1;
        } else if (lastState == 3 && newState != 1) {
            // keep payment declined status unless the new status is active
            newState = 3;
        } else if (lastState == 2 && newState != 1) {
            // keep cancelled status unless the new status is active
            newState = 2;
        } else if (lastState == 0 && newState == 4) {
            // keep the unknown status instead of expiry
            newState = 0;
        }

        // Cleared on every call; only state 5 sets it again, so the on-hold flag reflects the
        // latest adjusted state.
        LotteryPrefs.setSubscriptionOnHold(LotteryApplication.getAppContext(), false);

        switch (newState) {
            // No purchase switches to the free version but leaves lastState unchanged, so a later
            // report is not held back by it.
            case -1:
                message = "State -1: No purchase found";
                Logger2.info(message);
                markFreeVersion();
                break;
            // Details unavailable changes no flags and no lastState, so the stored pro or free
            // status stays as it was.
            case 0:
                message = "State 0: Could not get details!";
                Logger2.info(message);
                break;
            case 1:
                message = "State 1: Active";
                Logger2.info(message);
                if (currentState == baseState) {
                    markProSubscription();
                }
                lastState = 1;
                break;
            // Cancelled and declined-payment states still keep pro features and no ads.
            case 2:
                message = "State 2: Cancelled";
                Logger2.info(message);
                markProSubscription();
                lastState = 2;
                break;
            case 3:
                message = "State 3: Payment Pending, was declined";
                Logger2.info(message);
                markProSubscription();
                lastState = 3;
                break;
            case 4:
                message = "State 4: No subscription, expired!";
                Logger2.info(message);
                markFreeVersion();
                lastState = 4;
                break;
            // Account on hold is treated as free, with the extra on-hold flag set for other
            // screens to read.
            case 5:
                message = "State 5: Account on hold";
                Logger2.info(message);
                markFreeVersion();
                LotteryPrefs.setSubscriptionOnHold(LotteryApplication.getAppContext(), true);
                lastState = 5;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);

        // The session timeout is one hour, given in milliseconds: 60 × 60 × 1000 = 3,600,000.
        analytics = FirebaseAnalytics.getInstance(this);
        // session timeout of one hour
        analytics.setSessionTimeoutDuration(60 * 60 * 1000);

        if (LotteryPrefs.isFirstLaunch(this)) {
            LotteryPrefs.setFirstLaunch(this, false);
        }

        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.themeColor50P_light));

        Long lastCheckTime = DeviceIdHelper.getLastCheckTime();
        Date now = new Date(System.currentTimeMillis());

        // The difference is truncated to whole hours. For example, a check 59 minutes ago gives 0
        // and billing is skipped; one 61 minutes ago gives 1 and billing connects.
        boolean moreThanOneHour = (int) TimeUnit.MILLISECONDS.toHours(now.getTime() - lastCheckTime) >= 1;

        // check purchases at most once an hour
        if (moreThanOneHour) {
            connectBilling();
        }

        // The connectivity check and the remote config request run off the main thread. The sync
        // itself is started from onPostExecute back on the UI thread.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                if (Connectivity.isConnected()) {

                    fetchRemoteConfig((Activity) context);

                    LotteryPrefs.isProVersion(LotteryApplication.getAppContext());

                    return true;
                } else {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean succeeded) {
                // Success starts the sync and arms the 60-second timeout. With no connection, a
                // toast is shown and after 100 ms the next screen opens without saving a
                // last-updated time.
                if (succeeded) {
                    loadData();

                    // start timeout handler after initiating data load
                    timeoutHandler.postDelayed(timeoutRunnable, 60000); // 60 seconds timeout
                } else {
                    Toast toast = ToastUtils.makeToast(LoadingActivity.this, R.string.no_internet_detected, Toast.LENGTH_LONG, true);
                    toast.setGravity(Gravity.BOTTOM, 0, 300);
                    toast.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            launchNextScreen();
                            finish();
                        }
                    }, 100);
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        // Cancel the AsyncTask here
        if (purchaseCheckTask != null) {
            purchaseCheckTask.cancel(true);
        }

        // Cancel the AsyncTask here
        if (subscriptionCheckTask != null) {
            subscriptionCheckTask.cancel(true);
        }

        // A sync still running when the splash is left must not open the next screen when it ends.
        if (dataLoadTask != null) {
            dataLoadTask.cancel(false);
        }

        super.onDestroy();
    }

    /**
     * Starts a fetch-and-activate of remote config. Passing the activity to addOnCompleteListener
     * delivers the result on the main thread and drops the listener when the activity stops, even
     * though the call is made from a background thread.
     */
    public static void fetchRemoteConfig(Activity activity) {
        LotteryApplication.remoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                        }
                    }
                });
    }

    /**
     * Only exact progress values change the text. For example, 25 shows the overdue-numbers
     * message, while 26 falls back to the generic updating message. Running through runOnUiThread
     * keeps the view update on the UI thread for any caller.
     */
    private void updateLoadingMessage(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] message = {getString(R.string.updating_data)};

                switch (progress) {
                    case 10: // progress = 10
                        message[0] = getString(R.string.updating_main_messages);
                        break;
                    case 25: // progress = 25
                        message[0] = getString(R.string.updating_overdue_numbers);
                        break;
                    case 32: // progress = 32
                        message[0] = getString(R.string.updating_hot_lucky_numbers);
                        break;
                    case 40: // progress = 40
                        message[0] = getString(R.string.updating_latest_jackpots);
                        break;
                    case 55: // progress = 55
                        message[0] = getString(R.string.updating_past_results);
                        break;
                    case 68: // progress = 68
                        message[0] = getString(R.string.updating_top3_pairs);
                        break;
                    case 75: // progress = 75
                        message[0] = getString(R.string.updating_numbers_ranking);
                        break;
                    case 82: // progress = 82
                        message[0] = getString(R.string.updating_history);
                        break;
                    case 92: // progress = 92
                        message[0] = getString(R.string.updating_finalising);

                        // Reaching 92 also starts the fade-out, which continues while the sync
                        // finishes and during the 800 ms delay before leaving.
                        fadeOutSplash();
                        break;
                    default:
                        // keep the default loading message
                        break;
                }

                TextView tv = findViewById(R.id.gettingDataTV);
                ViewUtils.setText(tv, message[0]);
            }
        });
    }

    /**
     * Each connection attempt ends in one of two ways. An OK setup starts the purchase checks, and
     * a failed setup or a later disconnect goes to retryBillingConnection. That method decides
     * whether to call this again.
     */
    void connectBillingClient() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger2.info("connection established");
                    checkOneTimePurchases();
                } else {
                    retryBillingConnection();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                retryBillingConnection();
            }
        });
    }

}
