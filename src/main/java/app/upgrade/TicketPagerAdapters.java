/*
 * Builds a results pager for each game: a Results page with the game's card or result view and a
 * Prizes page with a table sized to its tier count, EuroMillions adding a Raffle page and the
 * forty-nine game having only Results. Every factory starts with an empty adapter and returns it
 * unchanged when the draw list is null or empty, so no view is built without draws. The prize list
 * is passed to the table as given, null included.
 */
package app.upgrade;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.garnotro.HotPickDraw;
import app.lottery.LottoDraw;
import app.results.EuroResultView;
import app.results.GarnoTroCardView;
import app.results.HealthLotteryResultView;
import app.results.LottoCardView;
import app.results.LottoResultView;
import app.results.LunchTeaResultView;
import app.results.SetForLifeCardView;
import app.results.ThunderballCardView;
import health.data.HealthDraw;
import lottery.EuroDraw;
import lottery.thunderball.ThunderballDraw;
import lottery3.EuroGarnoTroDraw;
import prizes.PrizeTier;
import raffle.RaffleView;
import setforlife.SetForLifeDraw;
import torsafen.TorsaFenDraw;
import ui.prizetable.EightPrizeTable;
import ui.prizetable.FivePrizeTable;
import ui.prizetable.FivePrizeTableAlt;
import ui.prizetable.FourteenPrizeTable;
import ui.prizetable.MatchPrizeTable;
import ui.prizetable.NinePrizeTable;
import ui.prizetable.NinePrizeTableAlt;

/**
 * The results pager of each game over the draw shown: its result card and prize table
 * (EuroMillions also its raffle). Without a draw the pager has no pages.
 */
public final class TicketPagerAdapters {

    private static final String RESULTS = "Results";
    private static final String PRIZES = "Prizes";

    private TicketPagerAdapters() {
    }

    /**
     * Treats null like an empty list.
     */
    private static boolean none(List<?> draws) {
        return draws == null || draws.isEmpty();
    }

    public static TicketPagerAdapter forLotto(FragmentActivity a, List<LottoDraw> draws, List<PrizeTier> prizes) {
        TicketPagerAdapter adapter = new TicketPagerAdapter();
        // The order of the add calls is the tab order: Results first, then Prizes.
        return none(draws) ? adapter
                : adapter.add(RESULTS, new LottoCardView(a, draws)).add(PRIZES, new EightPrizeTable(a, prizes));
    }

    public static TicketPagerAdapter forEuroMillions(FragmentActivity a, List<EuroDraw> draws, List<PrizeTier> prizes) {
        TicketPagerAdapter adapter = new TicketPagerAdapter();
        // The raffle page takes the draws, not the prize tiers.
        return none(draws) ? adapter : adapter.add(RESULTS, new EuroResultView(a, draws))
                .add(PRIZES, new FourteenPrizeTable(a, prizes)).add("Raffle", new RaffleView(a, draws));
    }

    public static TicketPagerAdapter forEuroGarnoTro(FragmentActivity a, List<EuroGarnoTroDraw> draws, List<PrizeTier> prizes) {
        TicketPagerAdapter adapter = new TicketPagerAdapter();
        // EuroGarnoTro draws are shown through LottoResultView with a five-tier table.
        return none(draws) ? adapter
                : adapter.add(RESULTS, new LottoResultView(a, draws)).add(PRIZES, new FivePrizeTable(a, prizes));
    }

    public static TicketPagerAdapter forThunderball(FragmentActivity a, List<ThunderballDraw> draws, List<PrizeTier> prizes) {
        TicketPagerAdapter adapter = new TicketPagerAdapter();
        return none(draws) ? adapter
                : adapter.add(RESULTS, new ThunderballCardView(a, draws)).add(PRIZES, new NinePrizeTableAlt(a, prizes));
    }

    public static TicketPagerAdapter forGarnoTro(FragmentActivity a, List<HotPickDraw> draws, List<PrizeTier> prizes) {
        TicketPagerAdapter adapter = new TicketPagerAdapter();
        return none(draws) ? adapter
                : adapter.add(RESULTS, new GarnoTroCardView(a, draws)).add(PRIZES, new FivePrizeTableAlt(a, prizes));
    }

    public static TicketPagerAdapter forHealthLottery(FragmentActivity a, List<HealthDraw> draws, List<PrizeTier> prizes) {
        TicketPagerAdapter adapter = new TicketPagerAdapter();
        return none(draws) ? adapter
                : adapter.add(RESULTS, new HealthLotteryResultView(a, draws)).add(PRIZES, new MatchPrizeTable(a, prizes));
    }

    public static TicketPagerAdapter forSetForLife(FragmentActivity a, List<SetForLifeDraw> draws, List<PrizeTier> prizes) {
        TicketPagerAdapter adapter = new TicketPagerAdapter();
        // Computed before the draws check; tells the card whether any prize tiers exist, null and
        // empty both counting as none.
        boolean available = prizes != null && !prizes.isEmpty();
        // With draws but no prizes, the Prizes page is still added and gets the null or empty
        // list.
        return none(draws) ? adapter : adapter.add(RESULTS, new SetForLifeCardView(a, draws, available))
                .add(PRIZES, new NinePrizeTable(a, prizes));
    }

    /**
     * Takes no prize list, so this pager never has a Prizes page.
     */
    public static TicketPagerAdapter forFortyNine(FragmentActivity a, List<TorsaFenDraw> draws) {
        TicketPagerAdapter adapter = new TicketPagerAdapter();
        return none(draws) ? adapter : adapter.add(RESULTS, new LunchTeaResultView(a, draws));
    }
}
