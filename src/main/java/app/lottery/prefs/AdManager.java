package app.lottery.prefs;

/**
 * App-wide ad and pro state. Until a purchase is confirmed the app counts as unpaid.
 */
public class AdManager {

    private static boolean purchased;

    public static boolean isPurchased() {
        return purchased;
    }
}
