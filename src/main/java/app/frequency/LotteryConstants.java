/*
 * Holds one mutable static string, "lotto", which matches a ballset value the adapter and the
 * stats query recognise.
 */
package app.frequency;

/**
 * Lottery constants
 *
 */
public abstract class LotteryConstants {
    public static String defaultGame = "lotto";
}
