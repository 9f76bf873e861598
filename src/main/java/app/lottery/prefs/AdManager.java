/*
 * Holds app-wide shared state and rule checks: the card background and ad-order lists, the
 * ticket-check endpoint, pro and ad switching through LotteryApplication, and draw-date cutoffs.
 * Pro status is always read from LotteryPrefs, so onProStatusChanged applies whatever is stored:
 * pro turns ads off, otherwise they come back on. The date checks compare epoch milliseconds
 * against fixed cutoffs; isExtendedRange uses the current clock while the others take a draw date.
 */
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
        disableAds();
    }

    public static void onProDisabled() {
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

    /** The stored pro flag, whichever screen set it. */
    public static boolean isPurchased() {
        return LotteryPrefs.isProVersion(LotteryApplication.getAppContext());
    }

    /** First Lotto draw of 59 balls, with Match 2 paying a free Lucky Dip (2015-10-10, Dublin). */
    private static final long LOTTO_59_BALLS = 1444431600000L;
    /** First EuroMillions draw of the 12-star prize order (2016-09-27, Dublin). */
    private static final long EURO_12_STARS = 1474930800000L;
    /** First Health Lottery draw of the prize structure with free-ticket tiers (assumed 2016-01-01). */
    private static final long HEALTH_FREE_TICKETS = 1451606400000L;

    /** Lotto (and Lotto HotPicks) numbers run to 59 from the 59-ball change on. */
    public static boolean isExtendedRange() {
        // Uses the device clock, so a wrong system time changes the answer; the cutoff itself is
        // inclusive.
        return System.currentTimeMillis() >= LOTTO_59_BALLS;
    }

    public static boolean useFiftyNineBalls() {
        return isExtendedRange();
    }

    /** Whether a Lotto draw of this date pays Match 2 (read when its prize tiers are not stored). */
    public static boolean isEarlyDraw(Long drawDate) {
        // Like the two checks below, the comparison is inclusive, and a null drawDate throws
        // NullPointerException when unboxed.
        return drawDate >= LOTTO_59_BALLS;
    }

    /** Whether a EuroMillions draw follows the 12-star prize order. */
    public static boolean isAfterRuleChange(Long drawDate) {
        return drawDate >= EURO_12_STARS;
    }

    /** Whether a Health Lottery draw has the free-ticket tiers (Match 2, Match 1 + Bonus). */
    public static boolean isAfterRuleChangeDate(Long drawDate) {
        return drawDate >= HEALTH_FREE_TICKETS;
    }

    /**
     * Gives the same answer as isAfterRuleChangeDate but takes a primitive, so no null can reach
     * it.
     */
    public static boolean isNewPrizeStructure(long drawDate) {
        return isAfterRuleChangeDate(drawDate);
    }
}
