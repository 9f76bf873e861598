/*
 * Sends this device's notification choices to a remote subscription endpoint and subscribes it to
 * a Firebase Messaging topic. updateSubscriptions does the work; onNewToken calls it whenever
 * Firebase issues a new token. It fetches the current token, reads each game's draw schedule and
 * the jackpot settings from LotteryPrefs, turns them into "1"/"0" form fields and hands them to
 * SubscriptionTask. That task posts the form off the main thread through sendPost, retries once
 * after a randomized wait, and clears the pending-update preference only after a post succeeds.
 * The topic subscription starts alongside the post, and neither runs when there is no connection.
 */
package ie.welsavik.mylottouk.fcm;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import logging.Logger2;

import ie.welsavik.mylottouk.settings.LotteryApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import schedule.DrawSchedule;
import schedule.LotteryGame;
import schedule.Weekday;
import app.menu.Connectivity;
import app.lottery.prefs.LotteryPrefs;

/**
 * Holds no instance state. Everything except onNewToken is static, so updateSubscriptions can be
 * called without a service instance.
 */
public class MyFirebaseInstanceIdService extends FirebaseMessagingService {
    /**
     * Shared by every SubscriptionTask. It is used only to add jitter to the first retry delay.
     */
    private static final Random random = new Random();
    /**
     * Computed once, when the class is loaded, so the application context must already be
     * available at that point. The value is sent as the "ver" form field.
     */
    private static String appVersion = getAppVersion();

    /**
     * Reads versionName for this app's own package. If the lookup throws NameNotFoundException, it
     * prints the stack trace and returns the fixed fallback string instead.
     */
    private static String getAppVersion() {
        try {
            return LotteryApplication.getAppContext().getPackageManager().getPackageInfo(LotteryApplication.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "3.9.9.7";
    }
    /**
     * Throws IOException on any I/O failure or any status other than 200, which is what lets
     * SubscriptionTask retry.
     */
    private static void sendPost(String url, Map<String,String> params) throws IOException {

        URL parsedURL;
        try {
            // A malformed result becomes IllegalArgumentException rather than IOException, so the
            // retry loop in doInBackground does not catch it.
            parsedURL = new URL(network.HttpClient.resolve(url));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        // The parameters come from a HashMap, so the field order in the body is unspecified. The
        // server must read the fields by name.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            // An entry with a null key or value is left out of the body entirely.
            if(param.getKey() == null || param.getValue() == null) {
                continue; // skip null.
            }
            // Keys and values are URL-encoded separately; for example, key "a" with value "x y"
            // becomes "a=x+y".
            bodyBuilder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            // The separator goes only between entries, so {a=1, b=2} yields "a=1&b=2" or
            // "b=2&a=1".
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Logger2.debug("Posting '" + body + "' to " + parsedURL);
        // Converted to bytes before connecting, because fixed-length streaming mode needs the
        // exact byte count in advance.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            Logger2.debug("> " + parsedURL + "?" + body);

            conn = (HttpURLConnection) parsedURL.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Streams the body without buffering it. The declared length must equal the number of
            // bytes written, and it must be set before the output stream is opened.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            Logger2.debug(out.toString());
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            Logger2.debug("Post Status: " + status);
            // Only 200 counts as success; a 201 or a 500, for example, becomes an IOException and
            // triggers a retry.
            if (status != 200) {
                throw new IOException("Post failed with error code " + status);
            }
            Logger2.debug("Post was successful");

        } catch (NetworkOnMainThreadException e) {
            Logger2.error(e.toString());
        } finally {
            // Runs on both success and failure, so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Gathers the current preferences and the token, then starts both the form post and the topic
     * subscription.
     */
    public static void updateSubscriptions() {

        // Marks an update as pending. Only a successful post in SubscriptionTask clears the flag,
        // so it stays set if fetching the token, the connectivity check or every post attempt
        // fails.
        LotteryPrefs.setUpdateNotificationOn(LotteryApplication.getAppContext(), true);

        // assign a group number if none is set yet
        if (LotteryPrefs.getTopicGroup(LotteryApplication.getAppContext()).equals("0")) {
            LotteryPrefs.assignRandomTopicGroup(LotteryApplication.getAppContext());
        }

        // now subscribe to the group number
        String topic = "group" + LotteryPrefs.getTopicGroup(LotteryApplication.getAppContext());

        // Read again into a final local so the anonymous listener can send it as "group_no". It
        // holds the same value that was used to build topic.
        final String groupNo = LotteryPrefs.getTopicGroup(LotteryApplication.getAppContext());
        // The token arrives asynchronously. The listeners added here run on the main thread, which
        // is why the network post is handed to an AsyncTask.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String token) {
                        Log.d("FCM Token", "Retrieved token: " + token);
                        // Connectivity is checked only after the token arrives. With no
                        // connection, nothing is posted or subscribed, and the pending flag stays
                        // set.
                        if (Connectivity.isConnected()) {

                            Logger2.debug("updating subscriptions for (token = " + token + ")");
                            // Builds the fixed HTTPS endpoint from a scheme, an authority and
                            // three path segments.
                            Uri.Builder b = new Uri.Builder();
                            b.scheme("https");
                            b.authority("app.mylottoapp.net");
                            b.appendPath("uk");
                            b.appendPath("fcm");
                            b.appendPath("subscriptions.php");
                            Uri uri = b.build();

                            // One schedule is loaded per game. Each one supplies an enabled state
                            // and per-weekday draw choices.
                            DrawSchedule lottoSchedule = LotteryPrefs.loadSchedule(LotteryApplication.getAppContext(), LotteryGame.LOTTO);
                            DrawSchedule euroSchedule = LotteryPrefs.loadSchedule(LotteryApplication.getAppContext(), LotteryGame.EURO);
                            DrawSchedule euroGarnoTroSchedule = LotteryPrefs.loadSchedule(LotteryApplication.getAppContext(), LotteryGame.EUROHOTPICKS);
                            DrawSchedule thunderBallSchedule = LotteryPrefs.loadSchedule(LotteryApplication.getAppContext(), LotteryGame.THUNDER);
                            DrawSchedule garnoTroSchedule = LotteryPrefs.loadSchedule(LotteryApplication.getAppContext(), LotteryGame.GARNOTRO);
                            DrawSchedule healthSchedule = LotteryPrefs.loadSchedule(LotteryApplication.getAppContext(), LotteryGame.HEALTH);
                            DrawSchedule setForlifeSchedule = LotteryPrefs.loadSchedule(LotteryApplication.getAppContext(), LotteryGame.SETFORLIFE);
                            DrawSchedule lunchTimeDrawSchedule = LotteryPrefs.loadSchedule(LotteryApplication.getAppContext(), LotteryGame.TORSAFEN_LUNCH);
                            DrawSchedule teaTimeDrawSchedule = LotteryPrefs.loadSchedule(LotteryApplication.getAppContext(), LotteryGame.TORSAFEN_TEA);
                            Boolean jpLotto = LotteryPrefs.isLottoJackpotOn(LotteryApplication.getAppContext());
                            Boolean jpEuro = LotteryPrefs.isEuroJackpotOn(LotteryApplication.getAppContext());
                            String amtLotto = String.valueOf(LotteryPrefs.getLottoJackpotAmount(LotteryApplication.getAppContext()));
                            String amtEuro = String.valueOf(LotteryPrefs.getEuroJackpotAmount(LotteryApplication.getAppContext()));

                            // Day flags default to "0", so a disabled game sends all zeros
                            // whatever days are stored for it.
                            String lotto_w = "0";
                            String lotto_s = "0";
                            if (lottoSchedule.isEnabled()) {
                                // Looks up each weekday the game draws on. For example, a game
                                // enabled for Saturday only gives lotto_w "0" and lotto_s "1".
                                lotto_w = toFlag(lottoSchedule.getDrawDays().get(Weekday.WEDNESDAY));
                                lotto_s = toFlag(lottoSchedule.getDrawDays().get(Weekday.SATURDAY));
                            }

                            String euro_t = "0";
                            String euro_f = "0";
                            if (euroSchedule.isEnabled()) {
                                euro_t = toFlag(euroSchedule.getDrawDays().get(Weekday.TUESDAY));
                                euro_f = toFlag(euroSchedule.getDrawDays().get(Weekday.FRIDAY));
                            }

                            String eurohotpick_t = "0";
                            String eurohotpick_f = "0";
                            if (euroGarnoTroSchedule.isEnabled()) {
                                eurohotpick_t = toFlag(euroGarnoTroSchedule.getDrawDays().get(Weekday.TUESDAY));
                                eurohotpick_f = toFlag(euroGarnoTroSchedule.getDrawDays().get(Weekday.FRIDAY));
                            }

                            String thunder_t = "0";
                            String thunder_w = "0";
                            String thunder_f = "0";
                            String thunder_s = "0";
                            // Thunderball reports four days: Tuesday, Wednesday, Friday and
                            // Saturday.
                            if (thunderBallSchedule.isEnabled()) {
                                thunder_t = toFlag(thunderBallSchedule.getDrawDays().get(Weekday.TUESDAY));
                                thunder_w = toFlag(thunderBallSchedule.getDrawDays().get(Weekday.WEDNESDAY));
                                thunder_f = toFlag(thunderBallSchedule.getDrawDays().get(Weekday.FRIDAY));
                                thunder_s = toFlag(thunderBallSchedule.getDrawDays().get(Weekday.SATURDAY));
                            }

                            String garnotro_w = "0";
                            String garnotro_s = "0";
                            if (garnoTroSchedule.isEnabled()) {
                                garnotro_w = toFlag((garnoTroSchedule.getDrawDays().get(Weekday.WEDNESDAY)));
                                garnotro_s = toFlag((garnoTroSchedule.getDrawDays().get(Weekday.SATURDAY)));
                            }

                            String health_w = "0";
                            String health_s = "0";
                            String health_t = "0";
                            String health_thu = "0";
                            String health_f = "0";
                            // Reports five weekdays, and logs the Thursday value.
                            if (healthSchedule.isEnabled()) {
                                health_w = toFlag(healthSchedule.getDrawDays().get(Weekday.WEDNESDAY));
                                health_s = toFlag(healthSchedule.getDrawDays().get(Weekday.SATURDAY));
                                health_t = toFlag(healthSchedule.getDrawDays().get(Weekday.TUESDAY));
                                health_thu = toFlag(healthSchedule.getDrawDays().get(Weekday.THURSDAY));
                                health_f = toFlag(healthSchedule.getDrawDays().get(Weekday.FRIDAY));
                                 Logger2.debug("Health thurs " + health_thu);
                            }

                            String setforlife_m = "0";
                            String setforlife_t = "0";
                            if(setForlifeSchedule.isEnabled()){
                                setforlife_m = toFlag(setForlifeSchedule.getDrawDays().get(Weekday.MONDAY));
                                setforlife_t = toFlag(setForlifeSchedule.getDrawDays().get(Weekday.THURSDAY));
                            }

                            // The lunch and tea draws send only their enabled state, with no
                            // per-day fields.
                            String torsafen_lunch = "0";
                            if(lunchTimeDrawSchedule.isEnabled()) {
                                torsafen_lunch = "1";
                            }

                            String torsafen_tea = "0";
                            if(teaTimeDrawSchedule.isEnabled()) {
                                torsafen_tea = "1";
                            }

                            // Jackpot alerts are sent as flags, while the thresholds go through
                            // unchanged as amt_lotto and amt_euro.
                            String jp_lotto = "0";
                            if(jpLotto) {
                                jp_lotto = "1";
                            }

                            String jp_euro = "0";
                            if(jpEuro) {
                                jp_euro = "1";
                            }


                            String url = uri.toString();

                            // The keys are the form field names that the endpoint receives.
                            Map<String, String> params = new HashMap<>();

                            params.put("token", token);
                            params.put("lotto_w", lotto_w);
                            params.put("lotto_s", lotto_s);
                            params.put("euro_t", euro_t);
                            params.put("euro_f", euro_f);
                            params.put("eurohotpicks_t", eurohotpick_t);
                            params.put("eurohotpicks_f", eurohotpick_f);
                            params.put("thunder_t", thunder_t);
                            params.put("thunder_w", thunder_w);
                            params.put("thunder_f", thunder_f);
                            params.put("thunder_s", thunder_s);
                            params.put("garnotro_w", garnotro_w);
                            params.put("garnotro_s", garnotro_s);
                            params.put("health_w", health_w);
                            params.put("health_s", health_s);
                            params.put("health_t", health_t);
                            params.put("health_thu", health_thu);
                            params.put("health_f", health_f);
                            params.put("setforlife_m", setforlife_m);
                            params.put("setforlife_t", setforlife_t);
                            params.put("torsafen_lunch", torsafen_lunch);
                            params.put("torsafen_tea", torsafen_tea);
                            params.put("jp_lotto", jp_lotto);
                            params.put("jp_euro", jp_euro);
                            params.put("amt_lotto", amtLotto);
                            params.put("amt_euro", amtEuro);
                            params.put("ver", appVersion);
                            params.put("group_no", groupNo);



                            // Runs the post on a background thread, because this listener runs on
                            // the main thread.
                            SubscriptionTask sub = new SubscriptionTask(url,params,"update subscriptions");
                            sub.execute();

                            // Started without waiting for the post. Its outcome is only logged and
                            // does not affect the pending flag.
                            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            String  msg = "Subscribed";
                                            if (!task.isSuccessful()) {
                                                msg = "Subscribe failed";
                                            }
                                            Logger2.debug(msg+" for topic " + topic);
                                            Log.v("FCMInstanceIDService", msg);
                                        }
                                    });
                        } else {
                            Logger2.debug("No connection - can't update subscriptions");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A token failure is only logged. Nothing is posted, and the pending flag
                        // stays set.
                        Log.d("FCM Token", "Failed to retrieve token", e);
                    }
                });

    }

    @Override
    public void onNewToken(String token) {

        Logger2.debug("Refreshed token: " + token);
        updateSubscriptions();
    }

    /**
     * Converts boolean Flag to a string Flag (1 = true, 0 = false)
     *
     * @param b - boolean to check against
     * @return - if true, 1 else 0
     */
    public static String toFlag(boolean b) {
        if (b) return "1";
        else return "0";
    }


    /**
     * Posts one form to one URL in the background. Its boolean result is not read by any code
     * shown here.
     */
    private static class SubscriptionTask extends AsyncTask {

        /** A failed post is tried once more after the wait. */
        private static final int MAX_ATTEMPTS = 2;
        /**
         * A label used only in log messages.
         */
        String action;
        /**
         * Starts between 2000 and 2999 ms. For example, nextInt returning 437 gives a wait of 2437
         * ms before the second attempt.
         */
        long retryDelay = (random.nextInt(1000)+ 2000); // doubled after each wait
        private String url;
        private Map<String, String> params;

        private SubscriptionTask(String url, Map<String, String> params, String action) {
            this.url = url;
            this.params = params;
            this.action = action;
        }

        /**
         * Ignores the execute arguments and posts the url and params fields set in the
         * constructor.
         */
        @Override
        protected Object doInBackground(Object... params) {

                    // Trace: attempt 1 fails, the task sleeps retryDelay, then attempt 2 runs. If
                    // attempt 2 also fails, the loop breaks and the method returns false.
                    for (int attempt = 1; attempt <= MAX_ATTEMPTS; attempt++) {
                        Logger2.debug("Attempt #" + attempt + " to " + action);
                        try {
                            sendPost(url, this.params);
                            Logger2.debug("Subscription updated");
                            // The pending flag is cleared only here, after sendPost returns
                            // without throwing.
                            LotteryPrefs.setUpdateNotificationOn(LotteryApplication.getAppContext(), false);
                            return true;
                        } catch (IOException e) {
                            Log.e("FCMInstanceIDService", "Failed to " + action + " on attempt " + attempt + ":" + e);
                        }

                        // no wait after the last attempt
                        if (attempt == MAX_ATTEMPTS) {
                            // Breaks out so that no wait follows the final attempt.
                            break;
                        }

                        try {
                            Log.d("FCMInstanceIDService", "Sleeping for " + retryDelay + " ms before retry");
                            // Blocks only this background thread, not the main thread.
                            Thread.sleep(retryDelay);
                            // Doubles the delay for any later wait; for example, 2437 ms becomes
                            // 4874 ms.
                            retryDelay *= 2;
                        } catch (InterruptedException e1) {
                            Log.d("FCMInstanceIDService", "Thread interrupted: abort remaining retries!");
                            // Restores the interrupt status that catching the exception cleared,
                            // then gives up on the remaining retries.
                            Thread.currentThread().interrupt();
                            return false;
                        }
                    }

            // Reached when every attempt has failed, and the pending flag stays set.
            return false;
        }
    }

}
