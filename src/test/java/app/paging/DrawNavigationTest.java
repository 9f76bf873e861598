/*
 * Tests paging over stored draws in a real database. setUp copies the bundled lotto_db asset to
 * the app's database path, points LotteryDatabase at it, and adds two older Lotto draws and two
 * 49s draws. NumbersPager and StatsPager are built with no arguments and read their dates from
 * that database. DateVisitor and PeriodCallback check each move against the draws-available limit
 * and PRO flag in LotteryPrefs, and pass a picked date to listener, which records it in picked.
 */
package app.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import app.listeners.DateSelectionListener;
import app.lottery.LottoDraw;
import app.lottery.prefs.LotteryPrefs;
import database.DatabaseHelper;
import database.LotteryDatabase;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import navigation.DateVisitor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import period.PeriodCallback;
import query.DbInsertBuilder;
import schema.LottoSchema;
import torsafen.TorsaFenDraw;

/** Previous/next over the stored draws (prebuilt lotto_db): both ends stop, and the PRO gate. */
@RunWith(RobolectricTestRunner.class)
public class DrawNavigationTest {

    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 86_400_000L;
    private static final long NEWEST = 1722639600000L; // the prebuilt lotto draw (2024-08-03)
    private FragmentActivity activity;
    private final List<Long> picked = new ArrayList<>();
    /**
     * Records each date the visitor reports, so the test can check which draw the date list chose.
     */
    private final DateSelectionListener listener = new DateSelectionListener() {
        @Override
        public void selectDraw(long date) {
            picked.add(date);
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Context context = activity.getApplicationContext();
        // mkdirs creates the databases folder when it is missing, and REPLACE_EXISTING gives every
        // test a fresh copy of the asset.
        try (InputStream asset = context.getAssets().open("databases/lotto_db")) {
            context.getDatabasePath("lotto_db").getParentFile().mkdirs();
            Files.copy(asset, context.getDatabasePath("lotto_db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        LotteryDatabase.INSTANCE_LOTTERY.setHelper(new DatabaseHelper(context, new LottoSchema()));
        ArrayList<ContentValues> lotto = new ArrayList<>();
        ArrayList<ContentValues> fortyNines = new ArrayList<>();
        // For i = 1 and 2 this adds Lotto draws 3 and 6 days before NEWEST, with ball1 equal to i
        // and draw ids 2975 and 2974, plus 49s draws 1 and 2 days before it.
        for (int i = 1; i <= 2; i++) {
            LottoDraw d = new LottoDraw();
            d.setBall1(i); d.setBall2(10); d.setBall3(20); d.setBall4(30); d.setBall5(40); d.setBall6(50);
            d.setDate(NEWEST - 3 * i * DAY);
            d.setDrawId(2976 - i);
            lotto.add(d.toContentValues());
            TorsaFenDraw t = new TorsaFenDraw();
            t.setBall1(i); t.setDrawTime(NEWEST - i * DAY); t.setDrawId(9000 - i); t.setTime("tea");
            fortyNines.add(t.toContentValues());
        }
        LotteryDatabase.INSTANCE_LOTTERY.execute(DbInsertBuilder.insert("table_lotto", lotto));
        LotteryDatabase.INSTANCE_LOTTERY.execute(DbInsertBuilder.insert("table_torsafen", fortyNines));
    }

    @Test
    public void lottoDrawsStopAtTheNewestAndOldest() {
        NumbersPager lotto = new NumbersPager();
        List<Long> dates = lotto.getDates();
        // The prebuilt draw plus the two added ones, newest first.
        assertEquals(3, dates.size());
        assertEquals(NEWEST, (long) dates.get(0));
        assertTrue(lotto.isFirst());
        assertEquals(NEWEST, lotto.getCurrentData().get(0).getDate());
        lotto.moveNext();
        lotto.moveNext();
        assertTrue(lotto.isLast());
        // A third step from position 2, the oldest, is ignored.
        lotto.moveNext();
        assertEquals("next at the oldest draw stays", 2, lotto.getPosition());
        lotto.movePrevious();
        lotto.movePrevious();
        lotto.movePrevious();
        assertTrue("previous at the newest draw stays", lotto.isFirst());
        lotto.moveToDate(dates.get(1));
        // dates.get(1) is the draw 3 days before NEWEST, the one added with ball1 1.
        assertEquals(1, lotto.getCurrentData().get(0).getBall1());
    }

    @Test
    public void freeVersionMayBrowseOnlyTheNewestDraws() {
        NumbersPager lotto = new NumbersPager();
        DateVisitor visitor = new DateVisitor(activity, lotto, listener, true);
        // With 2 draws available, a free user may reach positions 0 and 1 only.
        LotteryPrefs.setDrawsAvailable(activity, 2);
        assertFalse("no earlier draw", lotto.checkPrevious(visitor));
        assertTrue(lotto.checkNext(visitor));
        lotto.moveNext();
        assertFalse("third draw needs PRO", lotto.checkNext(visitor));
        // NEWEST + DAY is not one of the stored dates.
        assertFalse("not a draw date", visitor.isAllowed(NEWEST + DAY));
        LotteryPrefs.setProVersion(activity, true);
        assertTrue(lotto.checkNext(visitor));
        lotto.moveNext();
        assertFalse("no draw after the oldest", lotto.checkNext(visitor));
        // open shows the date list; item 2 reports the oldest date to listener.
        visitor.open();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        assertEquals(lotto.getDates().get(2), picked.get(0));
    }

    @Test
    public void fortyNineDaysStopAtBothEnds() {
        StatsPager days = new StatsPager();
        PeriodCallback callback = new PeriodCallback(activity, days, listener);
        LotteryPrefs.setDrawsAvailable(activity, 30);
        int count = days.getKeys().size();
        assertTrue(days.isAtStart());
        assertFalse(days.checkPrevious(callback));
        assertTrue(days.checkNext(callback));
        // Each loop runs one step past the count to show that moving beyond either end keeps the
        // pager at that end.
        for (int i = 0; i < count + 1; i++) days.advance();
        assertTrue(days.isAtEnd());
        assertFalse("no day after the last", days.checkNext(callback));
        for (int i = 0; i < count + 1; i++) days.retreat();
        assertTrue(days.isAtStart());
        // The day count is checked last because the loops above were sized from it.
        assertEquals(3, count);
    }
}
