package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.sun.net.httpserver.HttpServer;
import data.LineDao;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.BaseActivity;
import ie.welsavik.mylottouk.activities.LoadingActivity;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import tickets.SavedLine;

/** The results screen on the server's data: each game's pages, draw navigation, date picker, saved lines. */
@RunWith(RobolectricTestRunner.class)
public class ResultsScreenTest {

    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static MainFragmentActivity open(int game) throws Exception {
        BaseActivity.setOpenCount(game);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new ResultsFragment(), "Results").commitNow();
        idle(30);
        return main;
    }

    @Test
    public void eachGameItsDrawsAndSavedLines() throws Exception {
        HttpServer server = (HttpServer) Class.forName("LocalServer").getMethod("start", int.class, java.nio.file.Path.class)
                .invoke(null, 0, Paths.get("stubs/server/data"));
        System.setProperty("mylottouk.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            for (int i = 0; i < 600 && shadowOf(loading).getNextStartedActivity() == null; i++) idle(1);
            SavedLine line = new SavedLine(); // Match 3 and a Match 2 line against the newest Lotto draw
            line.setLine("13", "21", "37", "1", "2", "3", "0", "0");
            SavedLine two = new SavedLine();
            two.setLine("13", "21", "4", "1", "2", "3", "0", "0");
            new LineDao().insertAll(Arrays.asList(line, two));

            int[] pages = {2, 3, 2, 2, 2, 2, 2, 1};
            for (int game = 0; game < 8; game++) {
                MainFragmentActivity main = open(game);
                assertEquals("game " + game, pages[game], ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
                assertFalse("newest draw: no previous", main.findViewById(R.id.bpreviousraffles).isEnabled());
                if (game == 1) { // the raffle codes of the newest EuroMillions draw
                    ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
                    idle(2);
                    assertEquals(3, ((ListView) main.findViewById(R.id.endlessListView)).getAdapter().getCount());
                }
            }

            MainFragmentActivity main = open(0);
            ListView lines = main.findViewById(R.id.saved_list);
            assertEquals(2, lines.getAdapter().getCount());
            assertEquals("Amount won: £30 + 1 x bonus ticket",
                    ((TextView) main.findViewById(R.id.total_prize_text)).getText().toString());
            main.findViewById(R.id.bnextraffles).performClick();
            idle(5);
            assertTrue(main.findViewById(R.id.bpreviousraffles).isEnabled());
            main.findViewById(R.id.bclearpageraffles).performClick(); // the date picker
            idle(3);
            ListView dates = ShadowAlertDialog.getLatestAlertDialog().getListView();
            dates.performItemClick(null, dates.getCount() - 1, dates.getCount() - 1);
            idle(5);
            assertFalse("oldest draw: no next", main.findViewById(R.id.bnextraffles).isEnabled());
        } finally {
            server.stop(0);
            System.clearProperty("mylottouk.server");
        }
    }
}
