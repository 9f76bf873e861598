/*
 * Static readers over org.json with no state of their own. getInt and getString do the work, and
 * readInt and readString only delegate to them, so either name of a pair gives the same result.
 */
package util;

import org.json.JSONObject;

/**
 * Reads one field of a JSON object: numbers as int (0 when absent), text as String (null when absent).
 */
public final class JsonFieldReader {

    private JsonFieldReader() {
    }

    public static int getInt(JSONObject json, String key) {
        // optInt gives 0 both for a missing key and for a value that is not a number.
        return json.optInt(key);
    }

    public static int readInt(JSONObject json, String key) {
        return getInt(json, key);
    }

    public static String getString(JSONObject json, String key) {
        // isNull is true both for a missing key and for a JSON null, so either case gives null
        // rather than text.
        return json.isNull(key) ? null : json.optString(key);
    }

    public static String readString(JSONObject json, String key) {
        return getString(json, key);
    }
}
