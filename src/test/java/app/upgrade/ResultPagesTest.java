/*
 * Copies the bundled database into the app's database location and points
 * LotteryDatabase.INSTANCE_LOTTERY at it. It then builds each game's TicketPagerAdapter from its
 * pager's current data and prizes. For each game it checks the page titles and that every page
 * attaches a view, and for two games that the newest draw's first ball is on screen. The second
 * test builds a RaffleView from a single EuroDraw to check how raffle code and prize strings are
 * shown.
 */
package app.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.paging.DrawHistory;
import app.paging.DrawsPager;
import app.paging.ForecastPager;
import app.paging.FrequencyPager;
import app.paging.HistoryPager;
import app.paging.NumbersPager;
import app.paging.PrizesPager;
import app.paging.ResultsPager;
import app.paging.StatsPager;
import database.DatabaseHelper;
import database.LotteryDatabase;
import java.io.InputStream;
import java.util.Collections;
import lottery.EuroDraw;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import raffle.RaffleView;
import ie.welsavik.mylottouk.R;
import schema.LottoSchema;

/** Each game's results pages over the newest stored draw: result card with its balls, prize table. */
@RunWith(RobolectricTestRunner.class)
public class ResultPagesTest {

    /**
     * Depth-first search of the view tree for a TextView whose trimmed text matches text with an
     * optional leading zero, so ball 7 is found whether it is shown as "7" or "07". text goes into
     * the regex as it is, so it is meant for plain digits.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().matches("0?" + text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Requires as many pages as titles, each title at its position, and one child added to the
     * container per instantiated page. A page that adds no view, or adds two, fails the final
     * count.
     */
    private static void check(FragmentActivity a, String game, TicketPagerAdapter adapter, String... titles) {
        assertEquals(game, titles.length, adapter.getCount());
        FrameLayout pager = new FrameLayout(a);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(game, titles[i], adapter.getPageTitle(i));
            adapter.instantiateItem(pager, i);
        }
        assertTrue(game + " prize table or card filled", pager.getChildCount() == titles.length);
    }

    /**
     * getBall1 is called by reflection because each pager holds a different draw type. Index 0 of
     * getCurrentData is taken as the newest draw, the one the result card shows.
     */
    private static int ball1(DrawHistory<?> h) throws Exception {
        Object draw = h.getCurrentData().get(0);
        return (Integer) draw.getClass().getMethod("getBall1").invoke(draw);
    }

    @Test
    public void everyGameShowsItsNewestDrawAndPrizes() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Context context = a.getApplicationContext();
        // The asset must be in the database path before the helper is set, so the pagers read real
        // stored draws. REPLACE_EXISTING lets reruns overwrite a copy left from before.
        try (InputStream asset = context.getAssets().open("databases/lotto_db")) {
            context.getDatabasePath("lotto_db").getParentFile().mkdirs();
            Files.copy(asset, context.getDatabasePath("lotto_db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Set before any pager is created, since the pagers are built without a context and read
        // through this shared database.
        LotteryDatabase.INSTANCE_LOTTERY.setHelper(new DatabaseHelper(context, new LottoSchema()));

        NumbersPager lotto = new NumbersPager();
        TicketPagerAdapter adapter = TicketPagerAdapters.forLotto(a, lotto.getCurrentData(), lotto.getCurrentPrizes());
        check(a, "lotto", adapter, "Results", "Prizes");
        // The first page of the first game must show the stored newest draw's first ball.
        assertTrue(shows((View) adapter.instantiateItem(new FrameLayout(a), 0), String.valueOf(ball1(lotto))));
        DrawsPager euro = new DrawsPager();
        check(a, "euro", TicketPagerAdapters.forEuroMillions(a, euro.getCurrentData(), euro.getCurrentPrizes()),
                "Results", "Prizes", "Raffle");
        ResultsPager euroHot = new ResultsPager();
        check(a, "euro hotpicks", TicketPagerAdapters.forEuroGarnoTro(a, euroHot.getCurrentData(), euroHot.getCurrentPrizes()),
                "Results", "Prizes");
        ForecastPager thunder = new ForecastPager();
        check(a, "thunderball", TicketPagerAdapters.forThunderball(a, thunder.getCurrentData(), thunder.getCurrentPrizes()),
                "Results", "Prizes");
        PrizesPager hot = new PrizesPager();
        check(a, "hotpicks", TicketPagerAdapters.forGarnoTro(a, hot.getCurrentData(), hot.getCurrentPrizes()),
                "Results", "Prizes");
        HistoryPager health = new HistoryPager();
        check(a, "health", TicketPagerAdapters.forHealthLottery(a, health.getCurrentData(), health.getCurrentPrizes()),
                "Results", "Prizes");
        FrequencyPager life = new FrequencyPager();
        adapter = TicketPagerAdapters.forSetForLife(a, life.getCurrentData(), life.getCurrentPrizes());
        check(a, "set for life", adapter, "Results", "Prizes");
        assertTrue(shows((View) adapter.instantiateItem(new FrameLayout(a), 0), String.valueOf(ball1(life))));
        StatsPager fortyNines = new StatsPager();
        // This game is given no prize list, so it has a single results page.
        check(a, "49s", TicketPagerAdapters.forFortyNine(a, fortyNines.getCurrentData()), "Results");
        // With no draw data the adapter offers no pages at all.
        assertEquals(0, TicketPagerAdapters.forLotto(a, null, null).getCount());
    }

    /**
     * Builds the raffle view from one draw that carries the given code and prize strings, both
     * separated by '%'. Each case then varies only those two values.
     */
    private static View raffle(FragmentActivity a, String numbers, String prizes) {
        EuroDraw draw = new EuroDraw();
        draw.setDrawDate(1723766400000L); // 2024-08-16
        draw.setRaffleNumbers(numbers);
        draw.setRafflePrize(prizes);
        return new RaffleView(a, Collections.singletonList(draw)).getView();
    }

    @Test
    public void raffleCodesNoRaffleNoneAndNotYetAvailable() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Null codes show the not-available notice, while the text "No Raffle" hides the list
        // layout.
        assertEquals(View.VISIBLE, raffle(a, null, null).findViewById(R.id.raffleNotAvailable).getVisibility());
        assertEquals(View.GONE, raffle(a, "No Raffle", null).findViewById(R.id.endlessListViewLayout).getVisibility());
        // A single code with no '%' uses the single-code views, and a prize of "None" is shown as
        // N/A.
        View single = raffle(a, "ABCD12345", "None");
        assertEquals("ABCD12345", ((TextView) single.findViewById(R.id.singleRaffleNum)).getText().toString());
        assertEquals("N/A", ((TextView) single.findViewById(R.id.singlePrize)).getText().toString());
        // Several codes are split on '%' and paired with prizes by position. A code gains a space
        // after its fourth character, "Not Yet Available" is kept as it is, and the &#163; entity
        // becomes a pound sign.
        ListView list = raffle(a, "Not Yet Available%ABCD12345", "&#163;1 Million%&#163;1 Million").findViewById(R.id.endlessListView);
        assertEquals("Not Yet Available:\u00a31 Million", list.getAdapter().getItem(0));
        assertEquals("ABCD 12345:\u00a31 Million", list.getAdapter().getItem(1));
        // When prizes are missing, either null or fewer than the codes, each code without a prize
        // shows N/A.
        list = raffle(a, "ABCD12345%EFGH67890", null).findViewById(R.id.endlessListView);
        assertEquals("EFGH 67890:N/A", list.getAdapter().getItem(1));
        list = raffle(a, "ABCD12345%EFGH67890", "&#163;1 Million").findViewById(R.id.endlessListView);
        assertEquals("EFGH 67890:N/A", list.getAdapter().getItem(1));
    }
}
