/*
 * Checks DrawHistory's prize calculation for each game by feeding it a single draw. history()
 * builds a DrawStore stub that holds that draw and fourteen tiers paying 100 + index, both under
 * one time key. It stores the stub in the static next and returns a OneDraw, whose createSource
 * hands the stub back. Each test builds lines with line(), calls that game's calculate method and
 * compares getTotalWon with tier(i), so the total shows which tier paid. Each test calls history
 * once and uses only that OneDraw.
 */
package app.paging;

import static org.junit.Assert.assertEquals;

import app.data.DrawStore;
import app.garnotro.HotPickDraw;
import app.lottery.LottoDraw;
import app.lottery.prefs.PrizeAmounts;
import app.menu.ScannedTicket;
import ie.welsavik.mylottouk.activities.ScanResultActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import lottery.EuroDraw;
import lottery.thunderball.ThunderballDraw;
import lottery3.EuroGarnoTroDraw;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import prizes.PrizeTier;
import setforlife.SetForLifeDraw;

/**
 * Prize tier per match count for each game, as DrawHistory pays scanned lines against one draw.
 * Saved tier i pays 100 + i, so the total names the tier; tier 0 (jackpot) pays the draw's prize.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeTierRulesTest {

    static final int JACKPOT = 7_000_000;
    static final int X = 99; // unpicked slot

    /**
     * Static so createSource, which takes no arguments, can reach the store that history just
     * built.
     */
    private static DrawStore<?> next;

    static class OneDraw<D> extends DrawHistory<D> {
        @SuppressWarnings("unchecked")
        @Override
        public DrawStore<D> createSource() {
            return (DrawStore<D>) next;
        }
    }

    /**
     * Draw and tiers share the time key so they pair up. Fourteen tiers cover the highest index
     * used, 12 for EuroMillions. The stub's find ignores its arguments and always returns the one
     * draw.
     */
    private static <D> OneDraw<D> history(final D draw) {
        final Map<Long, List<D>> data = new LinkedHashMap<>();
        data.put(1_700_000_000_000L, Collections.singletonList(draw));
        final Map<Long, List<PrizeTier>> prizes = new LinkedHashMap<>();
        List<PrizeTier> tiers = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            PrizeTier t = new PrizeTier();
            t.setName("Tier " + i);
            t.setPrizeAmount(100 + i);
            tiers.add(t);
        }
        prizes.put(1_700_000_000_000L, tiers);
        next = new DrawStore<D>() {
            public Map<Long, List<D>> find(int s, int e, char[] c) { return data; }
            public Map<Long, List<PrizeTier>> getHistory() { return prizes; }
            public Map<Long, List<D>> getData() { return data; }
        };
        return new OneDraw<>();
    }

    /**
     * Fills the first slots from n and leaves the rest as X; for example, line(2, 4) gives 2, 4,
     * 99, 99, 99, 99, 99.
     */
    private static List<ScannedTicket> line(int... n) {
        Integer[] s = {X, X, X, X, X, X, X};
        for (int i = 0; i < n.length; i++) s[i] = n[i];
        return Collections.singletonList(new ScannedTicket(s[0], s[1], s[2], s[3], s[4], s[5], s[6]));
    }

    /** Expected tier (100 + i), the jackpot, or 0, per line. */
    private static double tier(int i) {
        // For example, tier(3) is 103, and tier(0) is JACKPOT.
        return i == 0 ? JACKPOT : 100 + i;
    }

    @Test
    public void lottoTiersAndMatchTwoTicket() {
        LottoDraw d = new LottoDraw();
        d.setBall1(1); d.setBall2(2); d.setBall3(3); d.setBall4(4); d.setBall5(5); d.setBall6(6);
        d.setBonus(7); d.setPrize(JACKPOT);
        OneDraw<LottoDraw> h = history(d);
        // In order: six matched (tier 0), five plus bonus 7 (tier 1), five (tier 2), four (tier 3)
        // and three (tier 4). Then two matched, which pays no money but one ticket, and one number
        // plus the bonus, which pays nothing.
        int[][] lines = {{1, 2, 3, 4, 5, 6}, {1, 2, 3, 4, 5, 7}, {1, 2, 3, 4, 5, 40}, {1, 2, 3, 4, 30, 40},
                {1, 2, 3, 20, 30, 40}, {1, 2, 10, 20, 30, 40}, {1, 7, 10, 20, 30, 40}};
        double[] won = {tier(0), tier(1), tier(2), tier(3), tier(4), 0, 0};
        for (int i = 0; i < lines.length; i++) {
            h.calculatePrizesWithBonus(line(lines[i]));
            assertEquals("line " + i, won[i], h.getTotalWon(), 0.001);
            assertEquals("match 2 gives one ticket", i == 5 ? 1 : 0, h.getTotalTicketsWon());
        }
    }

    @Test
    public void euroMillionsTiersByNumbersAndStarsPlusRaffle() {
        EuroDraw d = new EuroDraw();
        d.setBall1(1); d.setBall2(2); d.setBall3(3); d.setBall4(4); d.setBall5(5);
        d.setStar1(1); d.setStar2(2); d.setPrize(JACKPOT); d.setRaffleNumbers("ABC12345%XYZ67890");
        OneDraw<EuroDraw> h = history(d);
        // An empty scanned list keeps the raffle out of the tier cases.
        ScanResultActivity.scannedNumbers = new ArrayList<>();
        // {main matches, star matches, tier}
        int[][] cases = {{5, 2, 0}, {5, 1, 1}, {5, 0, 2}, {4, 2, 3}, {4, 1, 4}, {3, 2, 5}, {4, 0, 6},
                {2, 2, 7}, {3, 1, 8}, {3, 0, 9}, {1, 2, 10}, {2, 1, 11}, {2, 0, 12}, {1, 1, -1}, {0, 2, -1}};
        for (int[] c : cases) {
            // Numbers 40 to 44 and stars 10 and 11 all miss until the first c[0] numbers and c[1]
            // stars are set to 1, 2 and so on. For example, {4, 1, 4} gives 1, 2, 3, 4, 44, 1, 11,
            // paid as tier 4, 104.
            int[] n = {40, 41, 42, 43, 44, 10, 11};
            for (int k = 0; k < c[0]; k++) n[k] = k + 1;
            for (int k = 0; k < c[1]; k++) n[5 + k] = k + 1;
            h.calculatePrizesWithStars(line(n), null);
            assertEquals(c[0] + "+" + c[1], c[2] < 0 ? 0 : tier(c[2]), h.getTotalWon(), 0.001);
        }
        ScanResultActivity.scannedNumbers = new ArrayList<>(Collections.singletonList("XYZ67890"));
        h.calculatePrizesWithStars(line(40, 41, 42, 43, 44, 10, 11), null);
        // With no number or star matched, a scanned code equal to the draw's second raffle code
        // alone pays 1,000,000.
        assertEquals(1_000_000, h.getTotalWon(), 0.001);
    }

    @Test
    public void euroHotPicksPaysWhenEveryPickedNumberIsDrawn() {
        EuroGarnoTroDraw d = new EuroGarnoTroDraw();
        d.setBall1(1); d.setBall2(2); d.setBall3(3); d.setBall4(4); d.setBall5(5); d.setPrize(JACKPOT);
        OneDraw<EuroGarnoTroDraw> h = history(d);
        h.calculatePrizesFiveNumber(line(1, 2, 3, 4, 5));
        assertEquals(tier(0), h.getTotalWon(), 0.001);
        // In these cases the tier is 5 minus the number of picks, all of which must be drawn: five
        // picks pay tier 0, two pay tier 3 and one pays tier 4. Four picks with 40 undrawn pay
        // nothing.
        h.calculatePrizesFiveNumber(line(2, 4, X, X, X)); // a line with unpicked slots
        assertEquals(tier(3), h.getTotalWon(), 0.001);
        h.calculatePrizesFiveNumber(line(X, 5, X, X, X));
        assertEquals(tier(4), h.getTotalWon(), 0.001);
        h.calculatePrizesFiveNumber(line(1, 2, 3, 40, X));
        assertEquals(0, h.getTotalWon(), 0.001);
    }

    @Test
    public void hotPicksPaysPickedCountAgainstSixBalls() {
        HotPickDraw d = new HotPickDraw();
        d.setBall1(1); d.setBall2(2); d.setBall3(3); d.setBall4(4); d.setBall5(5); d.setBall6(6);
        d.setPrize(JACKPOT);
        OneDraw<HotPickDraw> h = history(d);
        // All five picks are drawn, paying tier 0; the three picks 6, 1 and 2 are drawn too,
        // paying tier 2, while 10 is never drawn.
        h.calculatePrizesSixNumber(line(6, 2, 3, 4, 5));
        assertEquals(tier(0), h.getTotalWon(), 0.001);
        h.calculatePrizesSixNumber(line(6, 1, 2, X, X));
        assertEquals(tier(2), h.getTotalWon(), 0.001);
        h.calculatePrizesSixNumber(line(6, 10, X, X, X));
        assertEquals(0, h.getTotalWon(), 0.001);
    }

    @Test
    public void thunderballTiers() {
        ThunderballDraw d = new ThunderballDraw();
        d.setBall1(1); d.setBall2(2); d.setBall3(3); d.setBall4(4); d.setBall5(5); d.setThunderball(9);
        d.setPrize(JACKPOT);
        OneDraw<ThunderballDraw> h = history(d);
        // {main matches, thunderball matched, tier}
        int[][] cases = {{0, 1, 8}, {1, 1, 7}, {2, 1, 6}, {3, 0, 5}, {3, 1, 4}, {4, 0, 3}, {4, 1, 2},
                {5, 0, 1}, {5, 1, 0}, {2, 0, -1}};
        for (int[] c : cases) {
            // The last slot is the thunderball, 9 to match and 10 to miss, and 30 to 34 miss until
            // set to 1 to k. For example, {3, 1, 4} gives 1, 2, 3, 33, 34, 9, paid as tier 4, 104.
            int[] n = {30, 31, 32, 33, 34, c[1] == 1 ? 9 : 10};
            for (int k = 0; k < c[0]; k++) n[k] = k + 1;
            h.calculatePrizesThunderball(line(n));
            assertEquals(c[0] + "+" + c[1], c[2] < 0 ? 0 : tier(c[2]), h.getTotalWon(), 0.001);
        }
    }

    @Test
    public void setForLifeTiersAndTopPrizes() {
        SetForLifeDraw d = new SetForLifeDraw();
        // The sixth ball, 8, is the life ball. The two top outcomes pay the fixed
        // PrizeAmounts.setForLife values, while the rest use tiers 2 to 7, and one number plus the
        // life ball pays nothing.
        for (int b = 1; b <= 5; b++) d.setBall(b, b);
        d.setBall(6, 8);
        OneDraw<SetForLifeDraw> h = history(d);
        // {main matches, life ball matched, expected}
        double[][] cases = {{5, 1, PrizeAmounts.setForLife[0]}, {5, 0, PrizeAmounts.setForLife[1]},
                {4, 1, tier(2)}, {4, 0, tier(3)}, {3, 1, tier(4)}, {3, 0, tier(5)}, {2, 1, tier(6)},
                {2, 0, tier(7)}, {1, 1, 0}};
        for (double[] c : cases) {
            int[] n = {30, 31, 32, 33, 34, c[1] == 1 ? 8 : 9};
            for (int k = 0; k < c[0]; k++) n[k] = k + 1;
            h.calculatePrizesSetForLife(line(n));
            assertEquals(c[0] + "+" + c[1], c[2], h.getTotalWon(), 0.001);
        }
    }
}
