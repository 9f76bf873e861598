import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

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

    // Draws, prizes, the update feed and statistics are tested through the app's fetchers (datalayer.DataLayerTest).
    @Test public void badDateUnknownPageAndNothingNewer() throws Exception {
        assertEquals("[]", get("/uk/results/torsaFenDrawNumbers.php?ver=&date=2099-01-01"));
        get("/uk/results/thunderballDrawNumbers.php?ver=&date=10-08-2024");
        assertEquals(400, status);
        get("/uk/results/nothing.php");
        assertEquals(404, status);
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
