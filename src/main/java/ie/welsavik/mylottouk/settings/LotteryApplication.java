/*
 * Starts the app's shared services and binds the two lottery databases to helpers that open
 * on-device copies of files bundled as assets. onCreate sets the static context and databases path
 * that the static methods and nested helpers read, so it must run before any of them. On the first
 * start after a version bump it deletes the results database so a fresh copy is made, migrates
 * draw schedules by the previous version code, and stores the new code. Ad state lives in static
 * flags that loadNativeAd checks when an ad arrives.
 */
package ie.welsavik.mylottouk.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.revenuecat.purchases.LogLevel;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;

import app.lottery.prefs.LotteryPrefs;

import tickets.SavedLine;

import database.DatabaseHelper;
import database.DatabaseSchema;
import database.LotteryDatabase;

import logging.Logger2;


import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.fcm.MyFirebaseInstanceIdService;

import base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import schedule.DrawSchedule;
import schedule.LotteryGame;
import schedule.Weekday;

import startup.AppInitializer;

import device.DeviceIdHelper;

import schema.LottoSchema;
import schema.SavedNumsSchema;

public class LotteryApplication extends BaseApplication {

    public static FirebaseRemoteConfig remoteConfig;
    private static Context appContext;
    private static String databasesPath;
    /**
     * adsEnabled starts true while adsActive and subscribed start false; disableAds and enableAds
     * set the first two together, but clearAdsActive resets only adsActive.
     */
    private static boolean adsActive, adsEnabled = true, subscribed;
    /**
     * Holds at most one loaded ad, because loadNativeAd destroys the previous one before storing a
     * new one; stays null until an ad loads.
     */
    public static NativeAd nativeAd;

    final List<SavedLine> registeredListeners = new ArrayList<>();

    public static void disableAds() {
        adsActive = adsEnabled = false;
    }

    public static void enableAds() {
        adsActive = adsEnabled = true;
    }

    /**
     * Only removes the file; the next openLottoDatabase call finds it missing and copies the
     * bundled asset again.
     */
    public static void deleteLottoDatabase(Context context) {

        Logger2.log("deleting lotto database");

        File DATABASE = context.getDatabasePath("lotto_db");

        if (DATABASE.exists()) {
            DATABASE.delete();
        }
    }

    /**
     * Binds INSTANCE_LOTTERY to a fresh helper first so the deletes below run against the results
     * database; from is concatenated as a number, so with from = 500 every row whose d is 500 or
     * more is removed.
     */
    public static void deleteLottoDatabaseFromDate(Context context, long from) {

        Logger2.log("deleting lotto database using date " + from);
        LottoDatabaseHelper helper = new LottoDatabaseHelper(context, new LottoSchema());
        LotteryDatabase database = LotteryDatabase.INSTANCE_LOTTERY;
        database.setHelper(helper);
        // Rows dated on the cutoff itself are removed too (>=). Each game has a results and a
        // prize table, except table_torsafen, which has only one here.
        database.execute("DELETE from table_lotto WHERE d >= " + from);
        database.execute("DELETE from table_prize_lotto WHERE d >= " + from);
        database.execute("DELETE from table_euro WHERE d >= " + from);
        database.execute("DELETE from table_prize_euro WHERE d >= " + from);
        database.execute("DELETE from table_thunder WHERE d >= " + from);
        database.execute("DELETE from table_prize_thunder WHERE d >= " + from);
        database.execute("DELETE from table_health WHERE d >= " + from);
        database.execute("DELETE from table_prize_health WHERE d >= " + from);
        database.execute("DELETE from table_garnotro WHERE d >= " + from);
        database.execute("DELETE from table_prize_garnotro WHERE d >= " + from);
        database.execute("DELETE from table_setforlife WHERE d >= " + from);
        database.execute("DELETE from table_prize_setforlife WHERE d >= " + from);
        database.execute("DELETE from table_torsafen WHERE d >= " + from);
    }

    /**
     * Each later execute call on INSTANCE_LOTTERY goes through this helper, which opens the asset
     * copy instead of the base helper's database.
     */
    public static void initLottoDatabase(Context context) {
        LottoDatabaseHelper lottoDatabaseHelper = new LottoDatabaseHelper(context, new LottoSchema());
        LotteryDatabase database = LotteryDatabase.INSTANCE_LOTTERY;
        database.setHelper(lottoDatabaseHelper);
    }

    /**
     * The updates run on every call and always set the same code for a given name, so repeating
     * them changes nothing; a row with gameStr 'Thunderball' ends with game=3 whatever it held
     * before.
     */
    public static void initSavedNumsDatabase(Context context) {
        SavedNumsDatabaseHelper databaseHelper = new SavedNumsDatabaseHelper(context, new SavedNumsSchema());
        LotteryDatabase database = LotteryDatabase.INSTANCE_SAVED_NUMS;
        database.setHelper(databaseHelper);
        database.execute("UPDATE table_mynumbers SET game=3 WHERE gameStr = 'Thunderball'");
        database.execute("UPDATE table_mynumbers SET game=4 WHERE gameStr = 'Lotto GarnoTro'");
        database.execute("UPDATE table_mynumbers SET game=5 WHERE gameStr = 'Health Lottery'");
    }

    /**
     * Equal install and update times mean the package has not been updated since install; a lookup
     * failure is printed and treated as not updated.
     */
    public static boolean wasUpdated(Context context) {

        try {
            if (context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .firstInstallTime
                    !=
                    context.getPackageManager()
                            .getPackageInfo(context.getPackageName(),
                                    0).lastUpdateTime) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Requests one native ad; the result is kept only if ads are still enabled when it arrives,
     * which may be after disableAds was called.
     */
    public static void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(getAppContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        builder.forNativeAd(nativeAd -> {

            if (!adsEnabled) {
                // ads are disabled, discard the loaded ad
                nativeAd.destroy();
                return;
            }

            // Destroy the ad being replaced so only the newest one stays alive.
            if (LotteryApplication.nativeAd != null) {
                LotteryApplication.nativeAd.destroy();
            }

            LotteryApplication.nativeAd = nativeAd;
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Logger2.log("native ad failed to load: " + adError);
            }

            @Override
            public void onAdLoaded() {
                Logger2.log("native ad loaded");
            }
        }).build();

        // The second argument asks for a single ad in this load.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);
    }

    @Override
    public void onCreate() {
        // AppInitializer runs right after super, ahead of everything else here, as its own comment
        // demands.
        super.onCreate();

        /* FIRST initialize App context */
        AppInitializer.init(this);
        /* END initialize App context */

        appContext = getApplicationContext();

        // the databases directory sits next to the files directory
        databasesPath = getFilesDir().getPath();
        // With a files path ending in "/app/files", the part after the last slash is dropped,
        // giving "/app/databases".
        databasesPath = databasesPath.substring(0, databasesPath.lastIndexOf("/")) + "/databases";

        remoteConfig = FirebaseRemoteConfig.getInstance();

        // The same device always yields the same user id, so the purchases SDK links it to one
        // customer across installs that report the same device id.
        String userId = "$MLv1:" + DeviceIdHelper.getDeviceId();
        Purchases.setLogLevel(LogLevel.DEBUG);
        Purchases.configure(new PurchasesConfiguration.Builder(this, "goog_REVENUECAT_API_KEY")
                .appUserID(userId)
                .observerMode(true)
                .build());

        // Remote values are fetched at most once every 3600 seconds; both settings are applied
        // asynchronously and not awaited here.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);  // set xml resource for default values

        AudienceNetworkAds.initialize(this);

        // if app version has been upgraded, delete existing lotto database to make way for the new one
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);

            // True only when the stored code is below the installed one; because the new code is
            // stored at the end of this block, it runs once per upgrade.
            if (LotteryPrefs.getVersionCode(this) < pInfo.versionCode) {

                // The helpers are bound before the delete so the saved-numbers game codes are
                // rewritten as part of the upgrade too.
                initLottoDatabase(appContext);
                initSavedNumsDatabase(appContext);

                // delete so that a fresh copy is made from the assets
                deleteLottoDatabase(appContext);
                LotteryPrefs.setDatabaseVersion(this, 9_325);

                // These thresholds test the previous stored code, which is still in place because
                // setVersionCode runs later; upgrading from 30 runs both this block and the next.
                if (LotteryPrefs.getVersionCode(this) <= 76) {

                    DrawSchedule healthSchedule = LotteryPrefs.loadSchedule(appContext, LotteryGame.HEALTH);

                    // A disabled health schedule is saved back unchanged; only an enabled one
                    // gains Monday and Sunday.
                    if (healthSchedule.isEnabled()) {
                        healthSchedule.setDay(Weekday.MONDAY, true);
                        healthSchedule.setDay(Weekday.SUNDAY, true);
                    }

                    LotteryPrefs.saveSchedule(appContext, healthSchedule);
                }

                if (LotteryPrefs.getVersionCode(this) <= 35) {

                    // copy the Wednesday setting of the Thunderball schedule onto Tuesday
                    DrawSchedule thunderballSchedule = LotteryPrefs.loadSchedule(appContext, LotteryGame.THUNDER);
                    Weekday tuesday = Weekday.TUESDAY;
                    Weekday wednesday = Weekday.WEDNESDAY;
                    boolean wed = false;

                    // Two passes: the first reads Wednesday's flag, the second writes it to
                    // Tuesday; if there is no Wednesday entry, Tuesday becomes false.
                    for (Map.Entry<Weekday, Boolean> entry : thunderballSchedule.getDays().entrySet()) {
                        if (entry.getKey() == wednesday) {
                            wed = entry.getValue();
                        }
                    }

                    for (Map.Entry<Weekday, Boolean> entry : thunderballSchedule.getDays().entrySet()) {
                        if (entry.getKey() == tuesday) {
                            entry.setValue(wed);
                        }
                    }

                    LotteryPrefs.saveSchedule(appContext, thunderballSchedule);
                }

                // Stored last so a failure in the migrations above leaves the old code and the
                // block runs again on the next start.
                LotteryPrefs.setVersionCode(this, pInfo.versionCode);

                LotteryPrefs.setUpdateFrequency(this, "2015-08-15");

                MyFirebaseInstanceIdService.updateSubscriptions();
            }

        } catch (PackageManager.NameNotFoundException e) {
            // On failure all upgrade steps are skipped, but both databases are still bound below.
            Logger2.logError("Error reading versionCode");
            e.printStackTrace();
        }
        // END check for app upgrade

        initLottoDatabase(this);
        initSavedNumsDatabase(this);
    }

    /**
     * Unlike disableAds, leaves adsEnabled set, so later loads still keep their ads.
     */
    public static void clearAdsActive() {
        adsActive = false;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isSubscribed() {
        return subscribed;
    }

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    public static boolean isAdsActive() {
        return adsActive;
    }

    public static void setSubscribed(boolean subscribed) {
        LotteryApplication.subscribed = subscribed;
    }

    // opens the lotto database, copying it from assets if necessary
    static class LottoDatabaseHelper extends DatabaseHelper {

        private Context context;

        public LottoDatabaseHelper(Context context, DatabaseSchema schema) {
            super(context, schema);
            this.context = context;
        }

        /**
         * The file is copied only when missing; a copy failure becomes an unchecked exception, so
         * callers see a crash rather than an empty database.
         */
        public SQLiteDatabase openLottoDatabase() {

            // initialize source database if not yet done
            File DATABASE = context.getDatabasePath("lotto_db");

            if (DATABASE.exists() == false) {

                try {
                    copyLottoDatabaseFromAssets(DATABASE);
                } catch (IOException ie) {
                    throw new RuntimeException("Error creating source DATABASE", ie);
                }
            }

            // Open the database for reading/writing
            int flags = 0;
            // Flags 0 is read-write without create-if-missing, which is why the copy step must
            // succeed first.
            return SQLiteDatabase.openDatabase(DATABASE.getPath(), null, flags);
        }

        /**
         * Overridden so every caller of getWritableDatabase gets the asset copy; each call opens a
         * new connection rather than reusing one.
         */
        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            return openLottoDatabase();
        }

        /**
         * Relies on databasesPath set in onCreate; mkdirs returns false when the directory already
         * exists, which is why its result is ignored.
         */
        private void copyLottoDatabaseFromAssets(File DATABASE) throws IOException {

            // make sure destination directory exists
            File dir = new File(databasesPath);
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();

            // open input and output files
            InputStream databaseFile = context.getAssets().open("databases/lotto_db");
            OutputStream out = new FileOutputStream(DATABASE);

            // copy the bits
            byte[] buff = new byte[1024];
            int len;

            // read returns -1 at end of stream, stopping the loop; a 2500-byte asset is written as
            // 1024, 1024 and 452 bytes.
            while ((len = databaseFile.read(buff)) > 0) {
                out.write(buff, 0, len);
            }

            // tidy up
            out.flush();
            out.close();
            databaseFile.close();
        }
    }

    // creates user database, copying it from assets if necessary
    static class SavedNumsDatabaseHelper extends DatabaseHelper {

        private Context context;

        public SavedNumsDatabaseHelper(Context context, DatabaseSchema schema) {
            super(context, schema);
            this.context = context;
        }

        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            // Every open is logged, and opening happens on each call since nothing is cached.
            Logger2.log("opening saved nums database from lottery application class");
            return openSavedNumsDatabase();
        }

        public SQLiteDatabase openSavedNumsDatabase() {

            // initialize source database if not yet done
            File DATABASE = context.getDatabasePath("saved_nums_db");

            // The log line follows the copy, so it appears only after a successful copy.
            if (DATABASE.exists() == false) {

                try {
                    copySavedNumsDatabaseFromAssets(DATABASE);
                    Logger2.log("copying saved nums db to device");
                } catch (IOException ie) {
                    throw new RuntimeException("Error creating source DATABASE", ie);
                }
            }

            // Open the database for reading/writing
            int flags = 0;
            // Same read-write, no-create flags as the results database, so the file must already
            // exist here.
            return SQLiteDatabase.openDatabase(DATABASE.getPath(), null, flags);
        }

        /**
         * Same chunked copy as the results helper, reading the saved-numbers asset and depending
         * on databasesPath in the same way.
         */
        private void copySavedNumsDatabaseFromAssets(File DATABASE) throws IOException {

            // make sure destination directory exists
            File dir = new File(databasesPath);
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();

            // open input and output files
            InputStream databaseFile = context.getAssets().open("databases/saved_nums_db");
            OutputStream out = new FileOutputStream(DATABASE);

            // copy the bits
            byte[] buff = new byte[1024];
            int len;

            // Stops when read returns -1 at end of stream, writing only the bytes each read
            // filled.
            while ((len = databaseFile.read(buff)) > 0) {
                out.write(buff, 0, len);
            }

            // tidy up
            out.flush();
            out.close();
            databaseFile.close();
        }
    }
}
