/*
 * Encodes the map as a UTF-8 form string, then either appends it to the URL for GET or writes it
 * as the body for POST. Whatever body comes back is parsed as JSON.
 */
package util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

import network.HttpClient;

/** Sends form parameters by GET or POST and reads the reply as a JSON object (null on failure). */
public class HttpHelper
{
	public static JSONObject makeHttpRequest(String url, String method, Map<String, String> params)
	{
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			String target = HttpClient.resolve(url);
			// Any method other than exactly 'POST' is sent as GET.
			boolean post = "POST".equals(method);
			// The form is joined with '&' when the URL already has a query, and starts with '?'
			// otherwise.
			if (!post && form.length() > 0) target += (target.contains("?") ? "&" : "?") + form;
			HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(post ? "POST" : "GET");
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(form.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			// Status 400 and above reads the error body, so a JSON error reply comes back like a
			// success. Any exception gives null, including a non-JSON body, a 15-second timeout or
			// a null params map.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) return null;
			return new JSONObject(StreamUtils.readAll(in));
		} catch (Exception e) {
			return null;
		}
	}
}
