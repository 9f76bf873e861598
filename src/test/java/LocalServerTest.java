import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import javax.xml.parsers.SAXParserFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** The local server over HTTP, as the app's fetchers and screens call it. */
public class LocalServerTest {
    private HttpServer server;
    private Path data;
    private String base;

    @Before public void start() throws IOException {
        data = Files.createTempDirectory("server-data");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Path.of("stubs/server/data"), "*.csv")) {
            for (Path f : files) Files.copy(f, data.resolve(f.getFileName()));
        }
        server = LocalServer.start(0, data);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After public void stop() {
        server.stop(0);
    }

    private int status;

    private String call(String path, String contentType, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) { out.write(body); }
        }
        status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private String get(String path) throws IOException {
        return call(path, null, null);
    }

    private String post(String path, String form) throws IOException {
        return call(path, "application/x-www-form-urlencoded;charset=UTF-8", form.getBytes(StandardCharsets.UTF_8));
    }

    @Test public void drawsAndPrizesAllWithoutDateAndStrictlyAfterOne() throws Exception {
        JSONArray all = new JSONArray(get("/uk/results/lottoDrawNumbers.php?ver="));
        assertTrue(all.length() >= 4);
        JSONObject draw = all.getJSONObject(2);
        for (String key : new String[] {"ball1", "ball6", "bonus", "prize", "drawID", "wins"}) assertTrue(key, draw.getInt(key) >= 0);
        assertTrue(draw.getInt("ball6") <= 59 && draw.getInt("ball1") >= 1);
        String date = draw.getString("d");
        JSONArray after = new JSONArray(get("/uk/results/lottoDrawNumbers.php?ver=&date=" + date));
        assertEquals(all.length() - 3, after.length());
        for (int i = 0; i < after.length(); i++) assertTrue(after.getJSONObject(i).getString("d").compareTo(date) > 0);

        JSONArray prizes = new JSONArray(get("/uk/results/euroMillionsPrizes.php"));
        JSONArray newer = new JSONArray(get("/uk/results/euroMillionsPrizes.php?ver=&date=2024-08-16"));
        assertTrue(newer.length() > 0 && newer.length() < prizes.length());
        JSONObject tier = newer.getJSONObject(0);
        assertEquals("Match 5 + 2 Stars", tier.getString("name"));
        assertTrue(tier.getString("d").compareTo("2024-08-16") > 0);
        assertTrue(tier.has("drawID") && tier.has("winners") && tier.has("prize"));
        assertEquals("[]", get("/uk/results/torsaFenDrawNumbers.php?ver=&date=2099-01-01"));

        get("/uk/results/thunderballDrawNumbers.php?ver=&date=10-08-2024");
        assertEquals(400, status);
        get("/uk/results/nothing.php");
        assertEquals(404, status);
    }

    @Test public void updateFeedHasEveryAttributeTheReaderNeeds() throws Exception {
        Map<String, Map<String, String>> elements = new HashMap<>();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(get("/uk/latestUpdate.php?t=1-2-3&dbver=9325&ver=4.0.5")
                .getBytes(StandardCharsets.UTF_8)), new DefaultHandler() {
            @Override public void startElement(String uri, String localName, String qName, Attributes a) {
                Map<String, String> values = new HashMap<>();
                for (int i = 0; i < a.getLength(); i++) values.put(a.getLocalName(i), a.getValue(i));
                elements.put(localName, values);
            }
        });
        String lottoNewest = new JSONArray(get("/uk/results/lottoDrawNumbers.php?ver=&date=2024-08-14")).getJSONObject(0).getString("d");
        assertEquals(lottoNewest, elements.get("lotto").get("numbersUpdated"));
        for (String game : new String[] {"lotto", "euromillions", "eurohotpicks", "thunder", "garnotro", "health", "setforlife", "torsafen"}) {
            Map<String, String> e = elements.get(game);
            assertNotNull(game, e);
            String[] dates = game.equals("torsafen") ? new String[] {"numbersUpdated", "nextDrawDate"}
                    : new String[] {"numbersUpdated", "prizesUpdated", "nextDrawDate"};
            for (String key : dates) assertTrue(game + " " + key, e.get(key).matches("\\d{4}-\\d{2}-\\d{2}"));
            assertTrue(game, e.get("nextDrawDate").compareTo(e.get("numbersUpdated")) > 0);
            assertTrue(game, e.containsKey("nextAmount") && e.get("guaranteed").matches("true|false"));
        }
        assertTrue(elements.get("lotto").get("nextAmount").startsWith("Jackpot: &#163;"));
        assertEquals("2024-08-20", elements.get("frequency").get("lastUpdated"));
        assertTrue(elements.get("database").get("version").matches("\\d+"));
        assertTrue(elements.get("database").get("db_date").matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test public void statisticsAreCountedFromTheDrawsHeld() throws Exception {
        JSONArray draws = new JSONArray(get("/uk/results/euroDrawNumbersV2.php?ver="));
        int[] balls = new int[51];
        for (int i = 0; i < draws.length(); i++) {
            for (int b = 1; b <= 5; b++) balls[draws.getJSONObject(i).getInt("ball" + b)]++;
        }
        JSONArray stats = new JSONArray(get("/uk/results/statistics.php"));
        int euroRows = 0, stars = 0;
        for (int i = 0; i < stats.length(); i++) {
            JSONObject row = stats.getJSONObject(i);
            if (row.getString("ballset").equals("euromillions")) {
                euroRows++;
                assertEquals("number " + row.getInt("number"), balls[row.getInt("number")], row.getInt("frequency"));
            } else if (row.getString("ballset").equals("euromillions_stars")) {
                stars += row.getInt("frequency");
            }
        }
        assertEquals(50, euroRows);
        assertEquals(2 * draws.length(), stars);

        JSONObject last = draws.getJSONObject(draws.length() - 1);
        JSONArray since = new JSONArray(get("/uk/results/statistics.php?date=2024-08-19"));
        boolean found = false;
        for (int i = 0; i < since.length(); i++) {
            JSONObject row = since.getJSONObject(i);
            assertTrue(row.getString("last_seen").compareTo("2024-08-19") > 0);
            if (row.getString("ballset").equals("euromillions") && row.getInt("number") == last.getInt("ball1")) {
                found = true;
                assertEquals(balls[last.getInt("ball1")], row.getInt("frequency"));
                assertEquals(last.getInt("drawID"), row.getInt("last_drawID"));
            }
        }
        assertTrue(found);
    }

    @Test public void ticketCheckAnswersTheHeldLinesAndFailsForAnUnknownTicket() throws Exception {
        String boundary = "----WebKitFormBoundary1";
        String known = "https://tnl.uk/app/x7Kq2mPa9Tz";
        for (String shortUrl : new String[] {known, "https://tnl.uk/app/unknown"}) {
            String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"shortUrl\"\r\n\r\n" + shortUrl + "\r\n--" + boundary
                    + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"ticket.webp\"\r\nContent-Type: image/webp\r\n\r\nRIFF\u0000\u00ffWEBP\r\n--"
                    + boundary + "--\r\n";
            JSONObject answer = new JSONObject(call("/api/checkTicket.php", "multipart/form-data; boundary=" + boundary,
                    body.getBytes(StandardCharsets.ISO_8859_1)));
            if (shortUrl.equals(known)) {
                JSONObject ticket = answer.getJSONObject("ticket_data");
                assertTrue(answer.getBoolean("success"));
                assertEquals("lotto", ticket.getString("game"));
                assertEquals(3009, ticket.getInt("draw_number"));
                assertEquals(12 * Integer.parseInt(ticket.getString("lines")), ticket.getString("numbers").length());
            } else {
                assertFalse(answer.optBoolean("success", true));
                assertFalse(answer.has("ticket_data"));
            }
        }
    }

    @Test public void purchaseCheckRefusesAndOrdersAndSubscriptionsAreRecorded() throws Exception {
        JSONObject check = new JSONObject(post("/billing/checkPurchase.php", "product_id=uk_pro_monthly_0.99&token=paid"));
        assertEquals(-1, check.getInt("state"));
        assertEquals(0, check.getInt("success"));

        JSONObject order = new JSONObject(post("/api/recordOrder.php", "order_id=GPA.1234&token=t1&type=monthly&auto_renew=1"));
        assertEquals(1, order.getInt("success"));
        assertEquals(0, new JSONObject(post("/api/recordOrder.php", "type=monthly")).getInt("success"));
        assertEquals("order_id=GPA.1234&token=t1&type=monthly&auto_renew=1\n", Files.readString(data.resolve("orders.log")));

        post("/uk/fcm/subscriptions.php", "token=fcm1&lotto_w=1&lotto_s=0&group_no=7");
        assertEquals(200, status);
        assertTrue(Files.readString(data.resolve("subscriptions.log")).contains("token=fcm1&lotto_w=1&lotto_s=0&group_no=7"));
        get("/uk/fcm/subscriptions.php?token=x");
        assertEquals(405, status);
    }
}
