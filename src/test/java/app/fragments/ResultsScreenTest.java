/*
 * Drives the results screen end to end against a local HTTP server that serves stub data. The
 * server's port is handed to the app through a system property, and the loading activity runs
 * until it starts its next activity. Saved lines then go in through LineDao, and each of the eight
 * games is opened with open, which checks the pager's pages and newest draw text. A second
 * activity walks from home to the Lotto results, draw paging, the date picker, the game chooser
 * and back, reading the prize total at each step. The finally block stops the server and clears
 * the property so later tests do not reach it.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.sun.net.httpserver.HttpServer;
import data.LineDao;
import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.BaseActivity;
import ie.welsavik.mylottouk.activities.LoadingActivity;
import ie.welsavik.mylottouk.activities.MainFragmentActivity;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;
import tickets.SavedLine;

/** The results screen on the server's data: each game's pages, draw navigation, date picker, saved lines re-checked
 * per draw shown, the 49s, loading and back to home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultsScreenTest {

    /**
     * Each step moves the main looper's clock 100 ms and sleeps 10 ms of real time so work on
     * other threads can post back, so idle(30) covers 3 seconds of looper time.
     */
    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * The static open game is set first so the activity and the ResultsFragment built after it see
     * the chosen game. commitNow attaches the fragment at once, and idle(30) gives its draws time
     * to load.
     */
    private static MainFragmentActivity open(int game) throws Exception {
        BaseActivity.setOpenGame(game);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new ResultsFragment(), "Results").commitNow();
        idle(30);
        return main;
    }

    /**
     * Walks the tree depth first, so a page reads as its texts in layout order, each followed by
     * one space, which the regexes in the test rely on.
     */
    private static String texts(View v) { // every text of a view tree, "07" read as "7"
        StringBuilder s = new StringBuilder();
        // The pattern matches only a whole text of "0" plus one digit, so "07" becomes "7" while
        // "10", "17" and "007" stay as they are.
        if (v instanceof TextView) s.append(((TextView) v).getText().toString().trim().replaceFirst("^0(\\d)$", "$1")).append(' ');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /**
     * Read after every change of draw or game to see the lines re-checked.
     */
    private static String total(MainFragmentActivity main) {
        return ((TextView) main.findViewById(R.id.total_prize_text)).getText().toString();
    }

    /**
     * Clicks by position in the most recent alert dialog's list, then idles half a second of
     * looper time so the choice is applied.
     */
    private static void pick(int position) throws InterruptedException { // an item of the latest list dialog
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        list.performItemClick(null, position, position);
        idle(5);
    }

    /**
     * Measures and lays out the window at a fixed 1080x1920 before drawing, so each picture has
     * the same size. The NATIVE graphics mode on the class lets the bitmap hold drawn pixels, and
     * mkdirs creates target/screens when it is missing.
     */
    private static void screenshot(MainFragmentActivity main, String name) throws Exception {
        View root = main.getWindow().getDecorView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new java.io.File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void eachGameItsDrawsAndSavedLines() throws Exception {
        // LocalServer is looked up by name and its static start called by reflection with port 0,
        // so the system picks a free port, which getAddress reads back below.
        HttpServer server = (HttpServer) Class.forName("LocalServer").getMethod("start", int.class, java.nio.file.Path.class)
                .invoke(null, 0, Paths.get("stubs/server/data"));
        // Points the app at the local server; the finally block clears it.
        System.setProperty("mylottouk.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            // Waits up to 600 steps, 60 seconds of looper time, for LoadingActivity to start its
            // next activity, which the test takes as loading done.
            for (int i = 0; i < 600 && shadowOf(loading).getNextStartedActivity() == null; i++) idle(1);
            SavedLine line = new SavedLine(); // Match 3 and a Match 2 line against the newest Lotto draw
            // Against the newest Lotto draw in newest[0], 13 21 37 41 45 59, this line matches 13,
            // 21 and 37 while 1, 2 and 3 miss.
            line.setLine("13", "21", "37", "1", "2", "3", "0", "0");
            SavedLine two = new SavedLine();
            two.setLine("13", "21", "4", "1", "2", "3", "0", "0");
            SavedLine fortyNine = new SavedLine(); // a 49s line with two picks, both in the newest lunch draw
            // The 49s game is number 7 in the loop below; 5 and 10 both appear in the lunch draw
            // at the start of newest[7].
            fortyNine.setLine("5", "10", "99", "99", "99", "0", "0", "0");
            fortyNine.setGameType(7);
            new LineDao().insertAll(Arrays.asList(line, two, fortyNine));

            // Both arrays are indexed by the game number given to open: pages[g] is the pager's
            // page count and newest[g] a regex its text must contain. Only EuroMillions, game 1,
            // has a third page, which holds its raffle codes.
            int[] pages = {2, 3, 2, 2, 2, 2, 2, 1};
            String[] newest = {"13 21 37 41 45 59 56", "13 29 42 48 49 2 11", "13 29 42 48 49", "8 11 19 27 30 9",
                    "13 21 37 41 45 59", "14 18 33 35 37 bonus ticket 9", "7 9 10 28 42 6", "5 10 11 21 36 46 .*Teatime.* 6 17 22 24 31 44"}; // 49s: lunch and tea
            for (int game = 0; game < 8; game++) {
                MainFragmentActivity main = open(game);
                assertEquals("game " + game, pages[game], ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
                assertFalse("newest draw: no previous", main.findViewById(R.id.bpreviousraffles).isEnabled());
                String shown = texts(main.findViewById(R.id.pager)); // the result page and the prize table beside it
                // The (?s) flag lets .* cross line breaks inside a text. Game 7 shows no "Match"
                // prize table, so only its draw numbers are checked.
                assertTrue("game " + game + ": " + shown, shown.matches("(?s).*" + newest[game] + ".*") && (game == 7 || shown.contains("Match")));
                if (game == 1) { // the raffle codes of the newest EuroMillions draw
                    ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
                    idle(2);
                    // The newest EuroMillions draw in the stub data carries three raffle codes.
                    assertEquals(3, ((ListView) main.findViewById(R.id.endlessListView)).getAdapter().getCount());
                }
            }

            // from the home screen: Results, Lotto; back waits while the results load
            MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
            idle(5);
            main.findViewById(R.id.app_home_btn_results).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
            // Runs one looper task at a time and stops as soon as the Results fragment is added,
            // up to 500 tries, so the checks below see the load still in progress.
            for (int i = 0; i < 500 && main.getSupportFragmentManager().findFragmentByTag("Results") == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertEquals("Loading results…", String.valueOf(shadowOf((android.app.ProgressDialog) ShadowProgressDialog.getLatestDialog()).getMessage()));
            // Back during loading only shows the toast; idle(30) then lets the load finish, and
            // the Results fragment is still the visible one.
            main.onBackPressed();
            assertEquals("Please wait, loading...", ShadowToast.getTextOfLatestToast());
            idle(30);
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("Results").isVisible());

            ListView lines = main.findViewById(R.id.saved_list);
            // Only the two Lotto lines are listed; the 49s line belongs to another game.
            assertEquals(2, lines.getAdapter().getCount());
            // £30 comes from line A's Match 3, and the bonus ticket comes from line two's Match 2.
            assertEquals("Amount won: £30 + 1 x bonus ticket", total(main));
            screenshot(main, "results-lotto");
            // getChildAt works here because the screenshot just above laid the list out.
            lines.getChildAt(0).findViewById(R.id.winIconImageView).performClick(); // line A's win: Match 3
            assertEquals("Amount won: £30!", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
            ViewPager pager = main.findViewById(R.id.pager);
            pager.setCurrentItem(1, false); // on the Prizes tab, Next keeps that tab
            main.findViewById(R.id.bnextraffles).performClick();
            idle(5);
            assertEquals(1, pager.getCurrentItem());
            // Against the older draw neither line matches enough to win.
            assertEquals("lines re-checked against the older draw", "Amount won: £0", total(main));
            assertTrue(main.findViewById(R.id.bpreviousraffles).isEnabled());
            main.findViewById(R.id.bpreviousraffles).performClick();
            idle(5);
            // Going back to the newest draw restores the first total.
            assertEquals("Amount won: £30 + 1 x bonus ticket", total(main));
            main.findViewById(R.id.bclearpageraffles).performClick(); // the date picker
            idle(3);
            // The last item of the date list is the oldest draw, so Next has nowhere to go.
            pick(((ListView) ShadowAlertDialog.getLatestAlertDialog().getListView()).getCount() - 1);
            assertFalse("oldest draw: no next", main.findViewById(R.id.bnextraffles).isEnabled());

            main.findViewById(R.id.text_results_title).performClick(); // the game chooser: 49s
            // Position 8 of the game chooser is the 49s, as the checks below confirm.
            pick(8);
            lines = main.findViewById(R.id.saved_list);
            assertEquals(1, lines.getAdapter().getCount());
            // Builds a fresh row from the adapter instead of a laid-out child, because the list
            // changed after the last layout.
            ImageView win = lines.getAdapter().getView(0, null, lines).findViewById(R.id.winIconImageView);
            assertEquals("49s line checked against the newest 49s draw", R.drawable.ic_win_icon,
                    shadowOf(win.getDrawable()).getCreatedFromResId());
            // The total is emptied on the game switch, not carried over from Lotto.
            assertEquals("no total for the 49s (none left from Lotto)", "", total(main));
            screenshot(main, "results-49s");

            main.onBackPressed();
            idle(5);
            assertTrue("back to home", main.getSupportFragmentManager().findFragmentByTag("Home").isVisible());
        } finally {
            // Runs even when an assertion fails, so the port and property never leak into other
            // tests.
            server.stop(0);
            System.clearProperty("mylottouk.server");
        }
    }
}
