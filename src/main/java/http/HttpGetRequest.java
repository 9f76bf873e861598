/*
 * Performs one HTTPS GET and returns its status code and body text. The base URL and query
 * parameters are fixed at construction, while headers are gathered through addHeader, which must
 * run before execute to take effect. execute appends the encoded query, opens the connection with
 * ten-second timeouts and sends the headers. It then reads the body as UTF-8 from either the
 * normal or the error stream, and always closes the stream and disconnects. IOExceptions from
 * connecting or reading reach the caller.
 */
package http;

import com.google.firebase.crashlytics.internal.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {

    private final String url;
    private final Map<String, String> queryParams;
    private final Map<String, String> requestHeaders;

    public HttpGetRequest(String url, Map<String,String> queryParams) {
        this.url = url;
        this.queryParams = queryParams;
        requestHeaders = new HashMap<>();
    }

    /**
     * Joins key=value pairs with & in the map's iteration order. Values are URL-encoded as UTF-8,
     * keys are appended as given, and a null value yields "key=" with nothing after it. For
     * example, a=x y and b=null give "a=x+y&b=". An empty map gives "".
     */
    private String buildQueryString(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
        if (!iter.hasNext()) {
            return "";
        }
        Map.Entry<String, String> next = iter.next();
        result.append(next.getKey()).append("=").append(next.getValue() != null?URLEncoder.encode(next.getValue(), "UTF-8"):"");
        while(iter.hasNext()) {
            next = iter.next();
            result.append("&").append(next.getKey()).append("=").append(next.getValue() != null?URLEncoder.encode(next.getValue(), "UTF-8"):"");
        }
        return result.toString();
    }

    private String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        String query = buildQueryString(params);
        if(query.isEmpty()) {
            return url;
        }
        if(url.contains("?")) {
            //we already have a query string
            if(!url.endsWith("&")) {
                query = "&" + query;
            }
        } else {
            query = "?" + query;
        }
        return url + query;
    }

    /**
     * Reads to end of stream in 8192-char chunks. Appending only len chars per read keeps leftover
     * buffer content from an earlier, longer read out of the result.
     */
    private String readStream(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder sb = new StringBuilder();

        int len;
        while((len = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, len);
        }

        return sb.toString();
    }

    public HttpResponse execute() throws IOException {
        HttpsURLConnection con = null;
        InputStream is = null;
        String content = null;
        int responseCode;

        try {
            String urlWithQuery = this.appendQuery(this.url, queryParams);
            Logger.getLogger().v("GET Request URL: " + urlWithQuery);
            // The cast requires the URL to open an HTTPS connection; a plain http URL fails here
            // with ClassCastException.
            con = (HttpsURLConnection)(new URL(urlWithQuery)).openConnection();
            // Both timeouts are in milliseconds, so each is ten seconds.
            con.setReadTimeout(10000);
            con.setConnectTimeout(10000);
            con.setRequestMethod("GET");

            for (Map.Entry<String, String> entry : this.requestHeaders.entrySet()) {
                con.addRequestProperty(entry.getKey(), entry.getValue());
            }

            con.connect();
            responseCode = con.getResponseCode();
            // An error status has its body on the error stream; getInputStream would throw.
            is = responseCode >= 400 ? con.getErrorStream() : con.getInputStream();
            // getErrorStream can return null when the error response has no body. content then
            // stays null in the returned response.
            if(is != null) {
                content = this.readStream(is);
            }

            return new HttpResponse(responseCode, content);
        } finally {
            // Cleanup runs whether execute returns or throws, and the stream is closed before the
            // connection is dropped.
            if(is != null) {
                is.close();
            }

            if(con != null) {
                con.disconnect();
            }

        }

    }

    /**
     * Headers are kept in a map, so a later call with the same name replaces the earlier value
     * rather than adding a second header.
     */
    public HttpGetRequest addHeader(String name, String value) {
        this.requestHeaders.put(name, value);
        return this;
    }
}
