package datalayer;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToLongFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.DrawStore;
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
 * The data layer's jobs as the sync task and screens run them: fetch (from a local server standing
 * in for the results hosts), store in the prebuilt lotto_db, and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private static final String DRAWS = "[" + draw(5001, "2024-08-06", "lunch") + "," + draw(5002, "2024-08-09", "tea") + "]";
    private static final String PRIZES = "[" + prize("2024-08-09", "Match 6", 2000000) + ","
            + prize("2024-08-09", "Match 3", 30) + "," + prize("2024-08-06", "Match 6", 5000000) + "]";
    private static final String STATS = "[{\"number\":5,\"frequency\":42,\"ballset\":\"lotto\",\"last_drawID\":5002,"
            + "\"last_seen\":\"2024-08-09\"},{\"number\":2,\"frequency\":7,\"ballset\":\"euromillions_stars\","
            + "\"last_drawID\":1760,\"last_seen\":\"2024-08-06\"}]";
    private static final String UPDATE = "<update><lotto numbersUpdated=\"2024-08-07\" prizesUpdated=\"2024-08-03\""
            + " nextDrawDate=\"2024-08-10\" nextAmount=\"Jackpot: &amp;#163;5 Million\" guaranteed=\"true\"/>"
            + "<torsafen numbersUpdated=\"2024-08-08\" nextDrawDate=\"2024-08-09\" nextAmount=\"\" guaranteed=\"1\"/>"
            + "<frequency lastUpdated=\"2024-08-07\"/><database version=\"9326\" db_date=\"2024-08-03\"/></update>";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    private static String draw(int id, String date, String time) {
        return "{\"ball1\":1,\"ball2\":2,\"ball3\":3,\"ball4\":4,\"ball5\":5,\"ball6\":6,\"bonus\":7,\"star1\":8,"
                + "\"star2\":9,\"thunderball\":10,\"lifeball\":11,\"d\":\"" + date + "\",\"prize\":1000,\"drawID\":"
                + id + ",\"wins\":2,\"time\":\"" + time + "\",\"raffleNumbers\":\"AB1%AB2\",\"tier1desc\":\"x\"}";
    }

    private static String prize(String date, String name, double amount) {
        return "{\"d\":\"" + date + "\",\"drawID\":5002,\"name\":\"" + name + "\",\"winners\":3,\"prize\":" + amount + "}";
    }

    private static long day(String date) throws Exception {
        return BaseParser.DATE_FORMAT.parse(date).getTime();
    }

    @Before
    public void setUp() throws Exception {
        try (InputStream asset = context.getAssets().open("databases/lotto_db")) {
            context.getDatabasePath("lotto_db").getParentFile().mkdirs();
            Files.copy(asset, context.getDatabasePath("lotto_db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        LotteryDatabase.INSTANCE_LOTTERY.setHelper(new DatabaseHelper(context, new LottoSchema()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            String body = uri.startsWith("/missing") ? null : uri.contains("rize") ? PRIZES : uri.contains("DrawNumbers") ? DRAWS
                    : uri.contains("statistics") ? STATS : uri.contains("latestUpdate") ? UPDATE : null;
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("mylottouk.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty("mylottouk.server");
        server.stop(0);
    }

    private static void insert(String table, List<ContentValues> rows) {
        LotteryDatabase.INSTANCE_LOTTERY.execute(DbInsertBuilder.insert(table, new ArrayList<>(rows)));
    }

    /** Fetched draws and prizes are stored as the sync task stores them, then read back newest first. */
    private <T> void roundTrip(DrawStore<T> store, String table, List<T> fetched, Function<T, ContentValues> values,
            ToLongFunction<T> date, long seedDate, boolean findWorks, List<PrizeTier> prizes) throws Exception {
        assertEquals(table, 2, fetched.size());
        assertEquals(table, day("2024-08-09"), date.applyAsLong(fetched.get(1)));
        List<ContentValues> rows = new ArrayList<>();
        fetched.forEach(draw -> rows.add(values.apply(draw)));
        insert(table, rows);

        Map<Long, List<T>> data = store.getData();
        assertEquals(table, Arrays.asList(day("2024-08-09"), day("2024-08-06"), seedDate), new ArrayList<>(data.keySet()));
        assertEquals(table, 1, data.get(day("2024-08-09")).size());
        if (findWorks) {
            // 5001 is a Tuesday ('2'), 5002 a Friday ('5'); each draw is found once
            Map<Long, List<T>> found = store.find(5001, 10, new char[] {'2', '5'});
            assertEquals(table, Arrays.asList(day("2024-08-09"), day("2024-08-06")), new ArrayList<>(found.keySet()));
            assertEquals(table, 1, found.get(day("2024-08-06")).size());
            assertTrue(table, store.find(5001, 10, new char[] {'5'}).isEmpty());
        }

        assertEquals(table, 3, prizes.size());
        List<ContentValues> prizeRows = new ArrayList<>();
        prizes.forEach(p -> prizeRows.add(p.toContentValues()));
        insert(table.replace("table_", "table_prize_"), prizeRows);
        Map<Long, List<PrizeTier>> history = store.getHistory();
        assertEquals(table, Arrays.asList(day("2024-08-09"), day("2024-08-06"), seedDate), new ArrayList<>(history.keySet()));
        List<PrizeTier> newest = history.get(day("2024-08-09"));
        assertEquals(table, "Match 6", newest.get(0).getName());
        assertEquals(table, 30.0, newest.get(1).getPrizeAmount(), 0);
    }

    @Test
    public void eachGameFetchesStoresAndReadsBackItsDraws() throws Exception {
        Date since = new Date(day("2024-08-03"));
        long d0801 = day("2024-08-01"), d0802 = day("2024-08-02"), d0803 = day("2024-08-03");

        app.lottery.DrawRepository lotto = new app.lottery.DrawRepository();
        roundTrip(lotto, "table_lotto", lotto.fetchDrawsForDate(since), LottoDraw::toContentValues, LottoDraw::getDate,
                d0803, true, lotto.fetchPrizes());
        assertEquals("/uk/results/lottoDrawNumbers.php?ver=&date=2024-08-03", requests.get(0));

        lottery.DrawRepository euro = new lottery.DrawRepository();
        roundTrip(euro, "table_euro", euro.fetchDraws(), EuroDraw::toContentValues, EuroDraw::getDrawDate,
                d0802, true, euro.fetchPrizesForDate(since));
        EuroDraw euroDraw = euro.getData().get(day("2024-08-09")).get(0);
        assertEquals(9, euroDraw.getStar2());
        assertEquals("AB1%AB2", euroDraw.getRaffleNumbers());

        ThunderballRepository thunder = new ThunderballRepository();
        roundTrip(thunder, "table_thunder", thunder.fetchDrawsForDate(since), ThunderballDraw::toContentValues,
                ThunderballDraw::getDrawDate, d0803, true, thunder.fetchPrizesForDate(since));
        assertEquals(10, thunder.getData().get(day("2024-08-09")).get(0).getThunderball());

        EuroGarnoTroRepository euroHotPicks = new EuroGarnoTroRepository();
        roundTrip(euroHotPicks, "table_eurohotpicks", euroHotPicks.fetchDrawNumbersForDate(since),
                EuroGarnoTroDraw::toContentValues, EuroGarnoTroDraw::getDate, d0802, true, euroHotPicks.fetchPrizes());

        GarnoTroRepository hotPicks = new GarnoTroRepository();
        roundTrip(hotPicks, "table_garnotro", hotPicks.fetchDraws(), HotPickDraw::toContentValues, HotPickDraw::getDate,
                d0803, true, hotPicks.fetchPrizesForDate(since));

        HealthLotteryRepository health = new HealthLotteryRepository();
        roundTrip(health, "table_health", health.fetchDrawNumbersForDate(since), HealthDraw::toContentValues,
                HealthDraw::getDrawDate, d0803, false, health.fetchPrizes());

        SetForLifeDrawLoader setForLife = new SetForLifeDrawLoader();
        roundTrip(setForLife, "table_setforlife", setForLife.fetchDrawsForDate(since), SetForLifeDraw::toContentValues,
                SetForLifeDraw::getDate, d0801, true, setForLife.fetchPrizes());
        assertEquals(11, setForLife.getData().get(day("2024-08-09")).get(0).getLifeBall());

        TorsaFenRepository torsaFen = new TorsaFenRepository();
        List<TorsaFenDraw> fortyNines = torsaFen.fetchByDate(since);
        assertEquals("lunch", fortyNines.get(0).getTime());
        List<ContentValues> rows = new ArrayList<>();
        fortyNines.forEach(draw -> rows.add(draw.toContentValues()));
        insert("table_torsafen", rows);
        assertEquals(Arrays.asList(day("2024-08-09"), day("2024-08-06"), d0803), new ArrayList<>(torsaFen.getData().keySet()));
    }

    @Test
    public void failedRequestsAndBadJsonGiveEmptyLists() {
        System.setProperty("mylottouk.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/missing");
        assertTrue(new app.lottery.DrawRepository().fetchDraws().isEmpty());
        System.setProperty("mylottouk.server", "http://127.0.0.1:1");
        assertTrue(new ThunderballRepository().fetchPrizes().isEmpty());
        server.removeContext("/");
        server.createContext("/", exchange -> {
            byte[] bad = "[{\"ball1\":1,\"d\":\"2024-08-06\"}, 7]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bad.length);
            exchange.getResponseBody().write(bad);
            exchange.close();
        });
        System.setProperty("mylottouk.server", "http://127.0.0.1:" + server.getAddress().getPort());
        List<EuroDraw> partial = new lottery.DrawRepository().fetchDraws();
        assertEquals(1, partial.size());
        assertEquals(1, partial.get(0).getBall1());
    }

    @Test
    public void schedulesAreKeptPerGame() {
        DrawSchedule lotto = LotteryPrefs.loadSchedule(context, LotteryGame.LOTTO);
        assertTrue(lotto.isDrawDay(Weekday.WEDNESDAY) && lotto.isDrawDay(Weekday.SATURDAY) && lotto.isNotificationOn());
        assertFalse(lotto.isDrawDay(Weekday.MONDAY));
        lotto.setDrawDay(Weekday.MONDAY, true);
        lotto.setDrawDay(Weekday.SATURDAY, false);
        lotto.setNotificationOn(false);
        LotteryPrefs.saveSchedule(context, lotto);

        DrawSchedule again = LotteryPrefs.loadSchedule(context, LotteryGame.LOTTO);
        assertTrue(again.isDrawDay(Weekday.MONDAY) && again.isDrawDay(Weekday.WEDNESDAY));
        assertFalse(again.isDrawDay(Weekday.SATURDAY) || again.isNotificationOn());
        DrawSchedule euro = LotteryPrefs.loadSchedule(context, LotteryGame.EURO);
        assertTrue(euro.isDrawDay(Weekday.TUESDAY) && euro.isDrawDay(Weekday.FRIDAY) && euro.isNotificationOn());
        assertFalse(euro.isDrawDay(Weekday.MONDAY));
    }

    @Test
    public void updateFeedIsReadIntoLottoUpdateAndHomeCards() throws Exception {
        LottoUpdate update = new LottoUpdateFetcher().fetch(context);
        assertTrue(requests.get(0), requests.get(0).startsWith("/uk/latestUpdate.php?t="));
        assertTrue(requests.get(0), requests.get(0).endsWith("&dbver=9325&ver=4.0.5"));
        assertEquals(day("2024-08-07"), update.getLottoNumbersUpdated());
        assertEquals(day("2024-08-03"), update.getLottoPrizesUpdated());
        assertEquals(day("2024-08-08"), update.getTorsaFenNumbersUpdated());
        assertEquals("2024-08-07", update.getLastUpdated());
        assertEquals(9326, update.getDbVersion());

        DrawSummary card = LotteryPrefs.loadLottoWidget(context);
        assertEquals(day("2024-08-10"), card.getNextDrawDate());
        assertEquals("Jackpot: &#163;5 Million", card.getNextAmount());
        assertTrue(card.isGuaranteed());
    }

    @Test
    public void frequencyRowsAreStoredAndReadPerBallset() throws Exception {
        List<FrequencyRow> rows = new FrequencyStats().fetchStatisticsForDate("2024-08-03");
        assertEquals("/uk/results/statistics.php?date=2024-08-03", requests.get(0));
        assertEquals(2, rows.size());
        List<ContentValues> values = new ArrayList<>();
        for (FrequencyRow row : rows) {
            // as the sync task replaces a (number, ballset) row
            LotteryDatabase.INSTANCE_LOTTERY.execute(DbDeleteBuilder.delete("table_frequency",
                    "number ='" + row.getNumber() + "' and ballset ='" + row.getBallset() + "'"));
            values.add(row.toContentValues());
        }
        insert("table_frequency", values);

        ResultsDatabaseHelper db = new ResultsDatabaseHelper(context);
        FrequencyStats lotto = new FrequencyStats(db, "lotto", "frequency", "desc");
        // not purchased: only numbers below 50
        assertEquals(49, lotto.getEntries().size());
        BallStat top = lotto.getEntries().get(0);
        assertEquals(5, top.getNumber());
        assertEquals(42, top.getFrequency());
        assertEquals(5002, lotto.getLastDrawId());
        assertEquals("09 August 2024", lotto.getLastSeenDate());

        FrequencyStats euro = new FrequencyStats(db, "euromillions", "number", "asc");
        assertEquals(62, euro.getEntries().size());
        assertEquals(2, euro.getEntries().get(51).getNumber());
        assertEquals(7, euro.getEntries().get(51).getFrequency());
    }
}
