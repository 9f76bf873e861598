/*
 * Shared parsing helpers. readDate turns a dated field into epoch milliseconds using a given
 * format, and parsePrizes reads a whole stream as a JSON array of prize tiers. parseDate and
 * readDateMillis are aliases of readDate.
 */
package parser;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;
import prizes.PrizeTier;
import util.JsonFieldReader;
import util.StreamUtils;

/**
 * Base of the JSON parsers: the server's date format (yyyy-MM-dd, a day in Dublin time, read as
 * that day's local midnight) and the prize list format shared by every game:
 * [{"d":"2024-08-07","drawID":3001,"name":"Match 3","winners":98765,"prize":30}, ...].
 */
public class BaseParser {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Same object as DATE_FORMAT, so the Dublin zone set below applies to both.
     */
    public static final SimpleDateFormat dateFormat = DATE_FORMAT;

    static {
        // With the Dublin zone, a yyyy-MM-dd text parses to midnight Dublin time on that day,
        // whatever the device's zone.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
    }

    /** Epoch milliseconds of the date under key, or 0 when it is absent or not a date. */
    protected long readDate(JSONObject json, String key, SimpleDateFormat format) {
        String text = JsonFieldReader.getString(json, key);
        try {
            // parse reads from the start and ignores trailing text, so a value with a time after
            // the date still parses.
            return text == null ? 0 : format.parse(text).getTime();
        } catch (ParseException e) {
            Logger2.error(e.toString());
            return 0;
        }
    }

    protected long parseDate(JSONObject json, String key, SimpleDateFormat format) {
        return readDate(json, key, format);
    }

    protected long readDateMillis(JSONObject json, String key, SimpleDateFormat format) {
        return readDate(json, key, format);
    }

    /** A null stream gives an empty list; bad JSON gives the tiers read before it. */
    public List<PrizeTier> parsePrizes(InputStream is) {
        List<PrizeTier> prizes = new ArrayList<>();
        if (is == null) {
            return prizes;
        }
        try {
            // The whole array is parsed first, so malformed JSON yields an empty list; only an
            // element that is not an object stops the loop part way.
            JSONArray json = new JSONArray(StreamUtils.readAll(is));
            for (int i = 0; i < json.length(); i++) {
                JSONObject obj = json.getJSONObject(i);
                PrizeTier tier = new PrizeTier();
                tier.setDate(readDate(obj, "d", DATE_FORMAT));
                tier.setDrawId(JsonFieldReader.getInt(obj, "drawID"));
                tier.setName(JsonFieldReader.getString(obj, "name"));
                tier.setNumberOfWinners(JsonFieldReader.getInt(obj, "winners"));
                // A missing prize becomes 0.
                tier.setPrizeAmount(obj.optDouble("prize", 0));
                prizes.add(tier);
            }
        } catch (JSONException e) {
            Logger2.error(e.toString());
        }
        return prizes;
    }
}
