/*
 * Runs HttpGetRequest against a local HTTPS server that uses a freshly made self-signed key,
 * checking the query string it builds, the header it sends, and that the body is read for both a
 * 200 and a 404. The key is made by the JDK's keytool in a temporary PKCS12 store, which serves as
 * both key and trust material. The test swaps the process-wide default HTTPS socket factory for
 * its duration and restores it in finally.
 */
package http;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import org.junit.Test;

public class HttpGetRequestTest {

    /** A self-signed key for 127.0.0.1, made by the JDK's keytool, trusted by server and client. */
    private static SSLContext selfSigned(Path dir) throws Exception {
        Path ks = dir.resolve("k.p12");
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "t", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12", "-keystore", ks.toString(),
                "-storepass", "secret", "-keypass", "secret").redirectErrorStream(true).start();
        // Drains keytool's merged output so the child cannot block on a full pipe before waitFor;
        // exit code zero means the store was written.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks.toFile())) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trusting that same store lets the client accept the server's own certificate with no
        // other authority involved.
        tmf.init(store);
        SSLContext ctx = SSLContext.getInstance("TLS");
        // A null SecureRandom makes the context use the default source of randomness.
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }

    @Test
    public void getSendsQueryAndHeadersAndReadsTheBody() throws Exception {
        SSLContext ctx = selfSigned(Files.createTempDirectory("tls"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/draws", ex -> {
            // The handler echoes the method, the raw query and the X-Game header, so the body
            // shows exactly what the client sent.
            byte[] body = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
                    + ex.getRequestHeaders().getFirst("X-Game")).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.createContext("/missing", ex -> {
            byte[] body = "no such draw".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // The default factory is static and shared by every HttpsURLConnection in the JVM, so it
        // is saved here and put back in finally.
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        try {
            Map<String, String> query = new LinkedHashMap<>();
            query.put("date", "2024-01-02");
            query.put("q", "a b");
            query.put("n", null);
            // The URL already ends with an empty ver parameter, and the map's entries are expected
            // to be appended after it with & in insertion order, which LinkedHashMap keeps.
            String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/draws?ver=";
            HttpResponse res = new HttpGetRequest(url, query).addHeader("X-Game", "lotto").execute();
            assertEquals(200, res.code());
            // Traced: ver= as given, then date unchanged, q with its space form-encoded as +, and
            // the null value for n sent as empty.
            assertEquals("GET ver=&date=2024-01-02&q=a+b&n= lotto", res.body());
            // With the same query, a 404 still yields its body instead of an error, so the caller
            // can read it.
            HttpResponse missing = new HttpGetRequest(url.replace("/draws?ver=", "/missing"), query).execute();
            assertEquals(404, missing.code());
            assertEquals("no such draw", missing.body());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
            server.stop(0);
        }
    }
}
