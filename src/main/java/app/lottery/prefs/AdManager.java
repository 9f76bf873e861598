package app.lottery.prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ie.welsavik.mylottouk.settings.LotteryApplication;

/**
 * App-wide ad and pro state. Until a purchase is confirmed the app counts as unpaid.
 */
public class AdManager {

    /** Home-card background drawables (filled and shuffled by HomeFragment). */
    public static final List<Integer> backgroundImages = new ArrayList<>();
    /** The ad sources in the order they are tried; shuffled on each start of the main screen. */
    public static final List<String> adOrder = new ArrayList<>(Arrays.asList("admob", "native"));
    /** The ticket-check API the scanner posts ticket photos to. */
    public static String apiUrl = "https://tickets.example/api/checkTicket.php";

    public static void disableAds() {
        LotteryApplication.disableAds();
    }

    public static void enableAds() {
        LotteryApplication.enableAds();
    }

    public static void onProEnabled() {
        purchased = true;
        disableAds();
    }

    public static void onProDisabled() {
        purchased = false;
        enableAds();
    }

    /** Follows the stored pro flag. */
    public static void onProStatusChanged() {
        if (LotteryPrefs.isProVersion(LotteryApplication.getAppContext())) {
            onProEnabled();
        } else {
            onProDisabled();
        }
    }

    private static boolean purchased;

    public static boolean isPurchased() {
        return purchased;
    }
}
