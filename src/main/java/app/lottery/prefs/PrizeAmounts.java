/*
 * Fixed tables of per-line prize amounts, one per game, indexed by tier rank with the top tier at
 * 0. Each second name refers to the very same array, so writing an element through either name
 * changes both.
 */
package app.lottery.prefs;

/**
 * Standard prize per winning line for each game, top tier first, used when a draw's prize tiers
 * are not stored. Each table has two names.
 */
public final class PrizeAmounts {

    /**
     * Private so the class only holds the static tables.
     */
    private PrizeAmounts() {
    }

    /** Lotto: 6, 5 + bonus, 5, 4, 3, 2 (2 = a free Lucky Dip). */
    public static final int[] lottoAmounts = {2000000, 1000000, 1750, 140, 30, 2};
    public static final int[] withBonus = lottoAmounts;

    /** EuroMillions: 5+2, 5+1, 5, 4+2, 4+1, 3+2, 4, 2+2, 3+1, 3, 1+2, 2+1, 2, none. */
    public static final int[] euroAmounts = {17000000, 130000, 20000, 1000, 100, 50, 40, 10, 7, 6, 5, 4, 3, 0};
    /**
     * Fourteen slots, one per tier in the listed order, the last (no match) paying 0.
     */
    public static final int[] withStars = euroAmounts;

    /** EuroMillions HotPicks: pick 5 to pick 1. */
    public static final int[] euroHotPickAmounts = {1000000, 20000, 1000, 150, 10};
    public static final int[] fiveNumber = euroHotPickAmounts;

    /** Lotto HotPicks: pick 5 to pick 1. */
    public static final int[] hotPickAmounts = {350000, 13000, 800, 60, 6};
    public static final int[] sixNumber = hotPickAmounts;

    /** Thunderball: 5+TB, 5, 4+TB, 4, 3+TB, 3, 2+TB, 1+TB, 0+TB. */
    public static final int[] thunderballAmounts = {500000, 5000, 250, 100, 20, 10, 10, 5, 3};
    public static final int[] thunderball = thunderballAmounts;

    /** Set For Life (first two as their total value): 5+LB, 5, 4+LB, 4, 3+LB, 3, 2+LB, 2. */
    public static final int[] setForLifeAmounts = {3600000, 120000, 250, 50, 30, 20, 10, 5};
    public static final int[] setForLife = setForLifeAmounts;
}
