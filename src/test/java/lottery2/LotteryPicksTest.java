/*
 * Runs each LotteryPicks method 300 times under Robolectric and checks every returned list of
 * number strings for the expected count, the range 1..max, no repeats and strictly ascending
 * order; the row methods return all rows flattened into one list.
 */
package lottery2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.lottery.prefs.AdManager;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Random picks: the right count, within the game's range, no repeats, ascending. */
@RunWith(RobolectricTestRunner.class)
public class LotteryPicksTest {

    /**
     * Starting last at 0 and requiring n > last checks strict ascent and also rejects 0 and
     * repeats; the HashSet size catches repeats on its own with a clearer message.
     */
    private static void check(int count, int max, Callable<List<String>> pick) throws Exception {
        for (int run = 0; run < 300; run++) {
            List<String> picks = pick.call();
            assertEquals(count, picks.size());
            assertEquals("no repeats", count, new HashSet<>(picks).size());
            int last = 0;
            for (String p : picks) {
                int n = Integer.parseInt(p);
                assertTrue(p + " in 1.." + max, n >= 1 && n <= max);
                assertTrue("ascending", n > last);
                last = n;
            }
        }
    }

    @Test
    public void everyPickerStaysInRangeWithoutRepeats() throws Exception {
        // The six-ball game's range depends on AdManager's flag, 59 or 49 balls, so the test reads
        // that flag instead of fixing either range.
        int lotto = AdManager.useFiftyNineBalls() ? 59 : 49;
        check(3, 50, () -> LotteryPicks.pickFiftyNumbers(3));
        check(5, 49, () -> LotteryPicks.pickFortyNineNumbers(5));
        check(4, lotto, () -> LotteryPicks.pickFromFortyNineOrFiftyNine(4));
        check(5, 50, () -> LotteryPicks.pickFiveOfFiftyRows(1));
        check(5, 50, () -> LotteryPicks.pickFiveOfFiftyPlays(1));
        check(2, 12, () -> LotteryPicks.pickTwoOfTwelveRows(1));
        check(1, 10, () -> LotteryPicks.pickOneOfTenRows(1));
        check(6, lotto, () -> LotteryPicks.pickSixOfFortyNineOrFiftyNine(1));
        check(5, 47, () -> LotteryPicks.pickFiveOfFortySeven(1));
        check(5, 39, () -> LotteryPicks.pickFiveOfThirtyNine(1));
        check(1, 14, () -> LotteryPicks.pickOneOfFourteen(1));
        // Two rows of five come back as one list of 10 numbers, and 0 rows give an empty list.
        assertEquals("five per row", 10, LotteryPicks.pickFiveOfFiftyRows(2).size());
        assertTrue(LotteryPicks.pickFiveOfFiftyRows(0).isEmpty());
    }
}
