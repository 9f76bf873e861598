/*
 * Every request URL goes through resolve. openStream then opens a connection with 10-second
 * connect and read timeouts and returns the body stream only on status 200; open and fetch are
 * aliases.
 */
package network;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import logging.Logger2;

/**
 * Opens the app's remote URLs. When the system property mylottouk.server is set (for example
 * http://127.0.0.1:8080), it takes the place of each URL's scheme, host and port.
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static String resolve(String url) {
        String server = System.getProperty("mylottouk.server");
        int hostStart = url.indexOf("://");
        if (server == null || server.isEmpty() || hostStart < 0) {
            return url;
        }
        int pathStart = hostStart + 3;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        if (server.endsWith("/")) {
            // One trailing slash is dropped so that joining does not double it; a URL with no path
            // yields the server alone.
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(pathStart);
    }

    /** The response body, or null when the request fails or is not answered with 200. */
    public static InputStream openStream(Uri.Builder builder) {
        String url = resolve(builder.build().toString());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Non-200 codes and IOExceptions are logged and return null, so callers must handle
            // null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger2.error("HTTP " + connection.getResponseCode() + " for " + url);
                return null;
            }
            return connection.getInputStream();
        } catch (IOException e) {
            Logger2.error(e.toString());
            return null;
        }
    }

    public static InputStream open(Uri.Builder builder) {
        return openStream(builder);
    }

    public static InputStream fetch(Uri.Builder builder) {
        return openStream(builder);
    }
}
