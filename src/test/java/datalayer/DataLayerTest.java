/*
 * Exercises the app's data layer under Robolectric: each test starts from a fresh copy of the
 * bundled lotto_db asset and a local HTTP server, whose address is published through the
 * mylottouk.server system property. The main test reads the update feed, then runs the shared sync
 * check for every game, storing fetched rows through LotteryDatabase and reading them back through
 * each repository. The other tests cover a stopped server, a 404 and malformed JSON, per-game
 * schedules kept in prefs, frequency-table storage and sort orders, and a database-version
 * upgrade.
 */
package datalayer;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.frequency.BallStat;
import app.frequency.FrequencyRow;
import app.frequency.FrequencyStats;
import app.garnotro.GarnoTroRepository;
import app.garnotro.HotPickDraw;
import app.lottery.LottoDraw;
import app.lottery.prefs.LotteryPrefs;
import app.lotto.update.DrawSummary;
import app.lotto.update.LottoUpdate;
import app.lotto.update.LottoUpdateFetcher;
import app.sync.LotterySyncTask;
import database.DatabaseHelper;
import database.LotteryDatabase;
import database.ResultsDatabaseHelper;
import health.data.HealthDraw;
import health.data.HealthLotteryRepository;
import lottery.EuroDraw;
import lottery.thunderball.ThunderballDraw;
import lottery.thunderball.ThunderballRepository;
import lottery3.EuroGarnoTroDraw;
import lottery3.EuroGarnoTroRepository;
import parser.BaseParser;
import prizes.PrizeTier;
import query.DbDeleteBuilder;
import query.DbInsertBuilder;
import schedule.DrawSchedule;
import schedule.LotteryGame;
import schedule.Weekday;
import schema.LottoSchema;
import setforlife.SetForLifeDraw;
import setforlife.SetForLifeDrawLoader;
import torsafen.TorsaFenDraw;
import torsafen.TorsaFenRepository;

/**
 * The data layer's jobs as the sync task and screens run them: fetch from the local server
 * (stubs/server/LocalServer, standing in for the results hosts), store in the prebuilt lotto_db, and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reassigned in the middle of the failure test, so tearDown always stops whichever server is
     * current.
     */
    private HttpServer server;
    /**
     * Source of the raw counts in query and the database that FrequencyStats reads from.
     */
    private ResultsDatabaseHelper db;

    /** A fetch as the sync task makes it: all (first launch) when since is null, else strictly after since. */
    private interface Fetch {
        List<ContentValues> since(Date since);
    }

    /**
     * Adapts a repository's two fetch methods and a row converter into a Fetch; a null since picks
     * the all supplier, any other date the after function, and rows are converted in the order
     * they were returned.
     */
    private static <T> Fetch fetch(Supplier<List<T>> all, Function<Date, List<T>> after, Function<T, ContentValues> values) {
        return since -> {
            List<ContentValues> rows = new ArrayList<>();
            (since == null ? all.get() : after.apply(since)).forEach(row -> rows.add(values.apply(row)));
            return rows;
        };
    }

    /**
     * Epoch millis of the date as BaseParser.DATE_FORMAT parses it, the unit that the feed's
     * update fields are compared in.
     */
    private static long day(String date) throws Exception {
        return BaseParser.DATE_FORMAT.parse(date).getTime();
    }

    /**
     * Meant for aggregate selects, which always yield exactly one row; try-with-resources closes
     * the cursor even when an assertion fails.
     */
    private long query(String sql) {
        try (Cursor cursor = db.rawQuery(sql)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /** Stores the rows as the sync task does; returns how many. */
    private static int store(String table, List<ContentValues> rows) {
        // Returns the fetched list's size rather than a count from the database, so zero means
        // nothing was fetched.
        LotteryDatabase.INSTANCE_LOTTERY.execute(DbInsertBuilder.insert(table, new ArrayList<>(rows)));
        return rows.size();
    }

    @Before
    public void setUp() throws Exception {
        // A fresh copy of the prebuilt file for every test overwrites whatever an earlier test
        // changed, so seed dates and row counts start out the same.
        try (InputStream asset = context.getAssets().open("databases/lotto_db")) {
            // The database directory may not exist yet, and Files.copy needs it to be there.
            context.getDatabasePath("lotto_db").getParentFile().mkdirs();
            Files.copy(asset, context.getDatabasePath("lotto_db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Points the shared LotteryDatabase singleton at the schema helper; store and the raw
        // DELETE statements all go through it.
        LotteryDatabase.INSTANCE_LOTTERY.setHelper(new DatabaseHelper(context, new LottoSchema()));
        db = new ResultsDatabaseHelper(context);
        // LocalServer is in the default package (test source root stubs/server)
        server = (HttpServer) Class.forName("LocalServer").getMethod("start", int.class, Path.class)
                .invoke(null, 0, Path.of("stubs/server/data"));
        // The server was started on port 0 so the system picks a free port; the real port is read
        // back here.
        System.setProperty("mylottouk.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // Cleared so that a later test cannot reach a stopped server through a stale address.
        System.clearProperty("mylottouk.server");
        server.stop(0);
    }

    /**
     * One table's sync: from the prebuilt db's newest date, the rows strictly after it up to the date the update
     * feed names; again from that date, none; into an empty table (first launch), all, the same newer rows among
     * them. Never one row twice; the store reads back what was stored, newest first.
     */
    private void sync(String table, String key, long fed, Fetch fetch, Supplier<Map<Long, ? extends List<?>>> read) {
        // seed is the newest date the prebuilt table holds; the fetch strictly after it must bring
        // rows, and the newest of those must be fed, the date the feed names.
        long seed = query("select max(d) from " + table);
        long seedRows = query("select count(*) from " + table);
        int added = store(table, fetch.since(new Date(seed)));
        assertTrue(table, added > 0);
        assertEquals(table, fed, query("select max(d) from " + table));
        // Rows dated on or before seed are untouched, so their count still equals the whole seed
        // count.
        assertEquals(table, seedRows, query("select count(*) from " + table + " where d <= " + seed));
        // Fetching after fed must return nothing, so a repeated sync adds no rows.
        assertEquals(table, 0, store(table, fetch.since(new Date(fed))));
        // count minus distinct key is zero only when no key occurs twice; for prize tables the key
        // joins drawID and name.
        assertEquals(table, 0, query("select count(*) - count(distinct " + key + ") from " + table));

        // Emptying the table models a first launch, where since is null and the whole history is
        // fetched.
        LotteryDatabase.INSTANCE_LOTTERY.execute("DELETE FROM " + table);
        int all = store(table, fetch.since(null));
        assertEquals(table, 0, query("select count(*) - count(distinct " + key + ") from " + table));
        // The full fetch must contain exactly the rows that the incremental fetch added after
        // seed.
        assertEquals(table, added, query("select count(*) from " + table + " where d > " + seed));
        Map<Long, ? extends List<?>> byDate = read.get();
        // The map's first key must be fed, which shows it is ordered newest first; summing the
        // list sizes shows every stored row is read back.
        assertEquals(table, fed, (long) byDate.keySet().iterator().next());
        assertEquals(table, all, byDate.values().stream().mapToInt(List::size).sum());
    }

    /**
     * Syncs a game's draw table and then its prize table, each against its own feed date; prize
     * rows are keyed by draw and tier name because one draw has many tiers.
     */
    private void game(String name, long numbers, long prizes, Fetch draws, Fetch prizeTiers,
            Supplier<Map<Long, ? extends List<?>>> data, Supplier<Map<Long, ? extends List<?>>> history) {
        sync("table_" + name, "drawID", numbers, draws, data);
        sync("table_prize_" + name, "drawID || name", prizes, prizeTiers, history);
    }

    @Test
    public void updateFeedThenEachGameSyncsItsNewDrawsAndPrizesOnce() throws Exception {
        LottoUpdate u = new LottoUpdateFetcher().fetch(context);
        assertEquals(day("2024-08-17"), u.getLottoNumbersUpdated());
        assertEquals("2024-08-20", u.getLastUpdated());
        assertEquals(9325, u.getDbVersion());
        // Right after the feed fetch, the widget card read from prefs is expected to hold the
        // feed's next-draw values.
        DrawSummary card = LotteryPrefs.loadLottoWidget(context);
        assertEquals(day("2024-08-21"), card.getNextDrawDate());
        assertEquals("Jackpot: &#163;5 Million", card.getNextAmount());
        assertFalse(card.isGuaranteed());

        // Lotto and EuroMillions each have a class named DrawRepository in different packages,
        // hence the fully qualified names.
        app.lottery.DrawRepository lotto = new app.lottery.DrawRepository();
        game("lotto", u.getLottoNumbersUpdated(), u.getLottoPrizesUpdated(),
                fetch(lotto::fetchDraws, lotto::fetchDrawsForDate, LottoDraw::toContentValues),
                fetch(lotto::fetchPrizes, lotto::fetchPrizesForDate, PrizeTier::toContentValues), lotto::getData, lotto::getHistory);
        // draws 3005 (Wednesday, '3') to 3010, on Wednesdays and Saturdays ('6')
        assertEquals(6, lotto.find(3005, 10, new char[] {'3', '6'}).size());
        // From 3006, the Saturdays are 3006, 3008 and 3010, which makes three.
        assertEquals(3, lotto.find(3006, 10, new char[] {'6'}).size());
        // Starting from a Wednesday draw with only Saturdays allowed is expected to find nothing.
        assertTrue(lotto.find(3005, 10, new char[] {'6'}).isEmpty());

        lottery.DrawRepository euro = new lottery.DrawRepository();
        game("euro", u.getEuroNumbersUpdated(), u.getEuroPrizesUpdated(),
                fetch(euro::fetchDraws, euro::fetchDrawsForDate, EuroDraw::toContentValues),
                fetch(euro::fetchPrizes, euro::fetchPrizesForDate, PrizeTier::toContentValues), euro::getData, euro::getHistory);
        // Reads back one stored draw's second star and a raffle field containing a percent sign,
        // so both must survive the store and read round trip.
        EuroDraw euroDraw = euro.getData().get(day("2024-08-20")).get(0);
        assertEquals(11, euroDraw.getStar2());
        assertTrue(euroDraw.getRaffleNumbers().contains("%"));

        ThunderballRepository thunder = new ThunderballRepository();
        game("thunder", u.getThunderNumbersUpdated(), u.getThunderPrizesUpdated(),
                fetch(thunder::fetchDraws, thunder::fetchDrawsForDate, ThunderballDraw::toContentValues),
                fetch(thunder::fetchPrizes, thunder::fetchPrizesForDate, PrizeTier::toContentValues), thunder::getData, thunder::getHistory);

        EuroGarnoTroRepository euroHotPicks = new EuroGarnoTroRepository();
        game("eurohotpicks", u.getEurohotpicksNumbersUpdated(), u.getEurohotpicksPrizesUpdated(),
                fetch(euroHotPicks::fetchDrawNumbers, euroHotPicks::fetchDrawNumbersForDate, EuroGarnoTroDraw::toContentValues),
                fetch(euroHotPicks::fetchPrizes, euroHotPicks::fetchPrizesForDate, PrizeTier::toContentValues),
                euroHotPicks::getData, euroHotPicks::getHistory);

        GarnoTroRepository hotPicks = new GarnoTroRepository();
        game("garnotro", u.getGarnotroNumbersUpdated(), u.getGarnotroPrizesUpdated(),
                fetch(hotPicks::fetchDraws, hotPicks::fetchDrawsForDate, HotPickDraw::toContentValues),
                fetch(hotPicks::fetchPrizes, hotPicks::fetchPrizesForDate, PrizeTier::toContentValues), hotPicks::getData, hotPicks::getHistory);

        HealthLotteryRepository health = new HealthLotteryRepository();
        game("health", u.getHealthNumbersUpdated(), u.getHealthPrizesUpdated(),
                fetch(health::fetchDrawNumbers, health::fetchDrawNumbersForDate, HealthDraw::toContentValues),
                fetch(health::fetchPrizes, health::fetchPrizesForDate, PrizeTier::toContentValues), health::getData, health::getHistory);

        SetForLifeDrawLoader setForLife = new SetForLifeDrawLoader();
        game("setforlife", u.getSetForLifeNumbersUpdated(), u.getSetForLifePrizesUpdated(),
                fetch(setForLife::fetchDraws, setForLife::fetchDrawsForDate, SetForLifeDraw::toContentValues),
                fetch(setForLife::fetchPrizes, setForLife::fetchPrizesForDate, PrizeTier::toContentValues),
                setForLife::getData, setForLife::getHistory);

        TorsaFenRepository torsaFen = new TorsaFenRepository();
        // TorsaFen has no prize table, so only its draws go through sync, called directly rather
        // than through game.
        sync("table_torsafen", "drawID", u.getTorsaFenNumbersUpdated(),
                fetch(torsaFen::fetchLatest, torsaFen::fetchByDate, TorsaFenDraw::toContentValues), torsaFen::getData);
        // Two draws share the feed date, and the list keeps them in the order lunch, then tea.
        List<TorsaFenDraw> lunchAndTea = torsaFen.getData().get(u.getTorsaFenNumbersUpdated());
        assertEquals("lunch", lunchAndTea.get(0).getTime());
        assertEquals("tea", lunchAndTea.get(1).getTime());
    }

    @Test
    public void serverDownMissingPageAndBadJsonGiveEmptyOrPartialResults() throws Exception {
        // With the server stopped, every fetch must come back empty instead of throwing.
        server.stop(0);
        assertTrue(new app.lottery.DrawRepository().fetchDraws().isEmpty());
        assertTrue(new ThunderballRepository().fetchPrizesForDate(new Date()).isEmpty());
        assertTrue(new FrequencyStats().fetchStatistics().isEmpty());
        // no dates: the sync's "older than the feed" checks fetch nothing
        assertEquals(0, new LottoUpdateFetcher().fetch(context).getLottoNumbersUpdated());

        // A second server answers every path: paths under /missing get a 404 with no body, all
        // others a JSON array whose second element is not an object.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bad = "[{\"ball1\":1,\"d\":\"2024-08-06\"}, 7]".getBytes(StandardCharsets.UTF_8);
            boolean missing = exchange.getRequestURI().getPath().startsWith("/missing");
            // A length of -1 tells HttpServer that no body follows.
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : bad.length);
            exchange.getResponseBody().write(missing ? new byte[0] : bad);
            exchange.close();
        });
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("mylottouk.server", local + "/missing");
        assertTrue(new lottery.DrawRepository().fetchDraws().isEmpty());
        System.setProperty("mylottouk.server", local);
        // The parsable first element is kept and the bad one is dropped, giving one draw with
        // ball1 read as 1.
        List<EuroDraw> partial = new lottery.DrawRepository().fetchDraws();
        assertEquals(1, partial.size());
        assertEquals(1, partial.get(0).getBall1());
    }

    @Test
    public void schedulesAreKeptPerGame() {
        // Defaults from fresh prefs: Lotto is drawn on Wednesday and Saturday, with notifications
        // on.
        DrawSchedule lotto = LotteryPrefs.loadSchedule(context, LotteryGame.LOTTO);
        assertTrue(lotto.isDrawDay(Weekday.WEDNESDAY) && lotto.isDrawDay(Weekday.SATURDAY) && lotto.isNotificationOn());
        assertFalse(lotto.isDrawDay(Weekday.MONDAY));
        lotto.setDrawDay(Weekday.MONDAY, true);
        lotto.setDrawDay(Weekday.SATURDAY, false);
        lotto.setNotificationOn(false);
        LotteryPrefs.saveSchedule(context, lotto);

        // Reloading must return the saved changes, while EuroMillions, read afterwards, keeps its
        // own defaults.
        DrawSchedule again = LotteryPrefs.loadSchedule(context, LotteryGame.LOTTO);
        assertTrue(again.isDrawDay(Weekday.MONDAY) && again.isDrawDay(Weekday.WEDNESDAY));
        assertFalse(again.isDrawDay(Weekday.SATURDAY) || again.isNotificationOn());
        DrawSchedule euro = LotteryPrefs.loadSchedule(context, LotteryGame.EURO);
        assertTrue(euro.isDrawDay(Weekday.TUESDAY) && euro.isDrawDay(Weekday.FRIDAY) && euro.isNotificationOn());
        assertFalse(euro.isDrawDay(Weekday.MONDAY));
    }

    /** Replaces each fetched (number, ballset) row as the sync task does; returns how many. */
    private static int storeFrequency(List<FrequencyRow> rows) {
        // Each row's old (number, ballset) row is deleted first, so a refetch replaces it instead
        // of duplicating it; the new values are inserted together at the end.
        List<ContentValues> values = new ArrayList<>();
        for (FrequencyRow row : rows) {
            LotteryDatabase.INSTANCE_LOTTERY.execute(DbDeleteBuilder.delete("table_frequency",
                    "number ='" + row.getNumber() + "' and ballset ='" + row.getBallset() + "'"));
            values.add(row.toContentValues());
        }
        return store("table_frequency", values);
    }

    @Test
    public void frequencyRowsAreStoredAndReadPerBallset() throws Exception {
        String count = "select count(*) from table_frequency", three = "select frequency from table_frequency"
                + " where ballset = 'lotto' and number = 3";
        // Row count of the prebuilt table, which must not change because every fetched row
        // replaces one that is already there.
        long numbers = query(count);
        LotteryPrefs.setUpdateFrequency(context, LotteryPrefs.defaultFrequency); // the prebuilt db's statistics date
        // the numbers drawn after the stored date (lotto: draws 3007 to 3010), counted over all draws held
        assertTrue(storeFrequency(new FrequencyStats().fetchStatisticsForDate(LotteryPrefs.getUpdateFrequency(context))) > 0);
        // Replaced rather than added, so the count is unchanged.
        assertEquals(numbers, query(count));
        assertEquals(0, query(three)); // last drawn on 31 July

        // Reads lotto's ballset sorted by frequency, highest first.
        FrequencyStats lotto = new FrequencyStats(db, "lotto", "frequency", "desc");
        // not purchased: only numbers below 50
        assertEquals(49, lotto.getEntries().size());
        assertEquals(2, lotto.getEntries().get(0).getFrequency());
        assertEquals(3010, lotto.getLastDrawId());
        assertEquals("17 August 2024", lotto.getLastSeenDate());
        // EuroMillions sorted by number ascending lists 50 main balls, then 12 stars, so index 50
        // is the first star, number 1.
        FrequencyStats euro = new FrequencyStats(db, "euromillions", "number", "asc");
        assertEquals(62, euro.getEntries().size());
        BallStat star = euro.getEntries().get(50);
        assertEquals(1, star.getNumber());
        assertEquals(4, star.getFrequency());
        assertEquals(1767, star.getLastDrawId());

        // first launch: every number of every ballset, each replacing its row
        assertEquals(numbers, storeFrequency(new FrequencyStats().fetchStatistics()));
        assertEquals(numbers, query(count));
        // After the full fetch, number 3's frequency reads as 1 instead of 0.
        assertEquals(1, query(three));
    }

    @Test
    public void frequencyTableDefinitionKeysEachNumberPerBallset() {
        // In an in-memory database, the table definition alone must accept the same number under
        // two ballsets, so its key covers both columns; insertOrThrow would fail the test
        // otherwise.
        android.database.sqlite.SQLiteDatabase mem = android.database.sqlite.SQLiteDatabase.create(null);
        mem.execSQL(FrequencyRow.createTableDefinition().toString());
        for (String ballset : new String[] {"lotto", "thunderball"}) {
            ContentValues row = new ContentValues();
            row.put("number", 7);
            row.put("ballset", ballset);
            mem.insertOrThrow("table_frequency", null, row);
        }
        mem.close();
    }

    /** A database version upgrade with Set For Life draws but no Set For Life prize rows still syncs. */
    @Test
    public void versionUpgradeSyncsWhenSetForLifeHasNoPrizes() {
        // One below the feed's database version, so updateDatabases must bring it up to the feed's
        // version.
        LotteryPrefs.setDatabaseVersion(context, 9324);
        // Empties only the Set For Life prize table and keeps its draws, the case where prizes are
        // absent.
        LotteryDatabase.INSTANCE_LOTTERY.execute("DELETE FROM table_prize_setforlife");
        assertTrue(query("select count(*) from table_setforlife") > 0);
        new LotterySyncTask(context).updateDatabases(context);
        assertEquals(9325, LotteryPrefs.getDatabaseVersion(context));
        assertTrue(query("select count(*) from table_prize_setforlife") > 0);
    }

    @Test
    public void frequencyQueriesListMainBallsThenExtraBallsInEachSortOrder() throws Exception {
        // Stores the full statistics first so that every ballset holds all its numbers.
        storeFrequency(new FrequencyStats().fetchStatistics());
        // ballset, main balls, extra balls (stars / bonus balls of the same game, listed after the main ones)
        Object[][] games = {{"lotto", 49, 0}, {"euromillions", 50, 12}, {"thunderball", 39, 14}, {"health", 50, 0},
                {"setforlife", 47, 10}, {"torsafen", 49, 0}};
        String[][] orders = {{"frequency", "desc"}, {"number", "asc"}, {"last_drawID", "asc"}};
        for (Object[] game : games) {
            for (String[] order : orders) {
                List<BallStat> balls = new FrequencyStats(db, (String) game[0], order[0], order[1]).getEntries();
                int main = (Integer) game[1];
                String what = game[0] + " by " + order[0];
                assertEquals(what, main + (Integer) game[2], balls.size());
                for (int i = 0; i < balls.size(); i++) {
                    // before is null at the start of each part, index 0 and index main, so order
                    // is checked within the main balls and within the extra balls separately.
                    BallStat ball = balls.get(i), before = i == 0 || i == main ? null : balls.get(i - 1);
                    // each part lists its numbers once (1..n), in the page's order
                    assertTrue(what, ball.getNumber() >= 1 && ball.getNumber() <= (i < main ? main : (Integer) game[2]));
                    if (before != null) {
                        // Frequency descending allows ties, number ascending is strict because
                        // each number appears once, and last draw ID ascending allows ties.
                        assertTrue(what + " at " + i, order[0].equals("frequency") ? before.getFrequency() >= ball.getFrequency()
                                : order[0].equals("number") ? before.getNumber() < ball.getNumber()
                                : before.getLastDrawId() <= ball.getLastDrawId());
                    }
                }
            }
        }
        // paid: Lotto lists all its 59 balls
        LotteryPrefs.setProVersion(context, true);
        assertEquals(59, new FrequencyStats(db, "lotto", "number", "asc").getEntries().size());
    }
}
