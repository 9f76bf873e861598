/*
 * Turns a JSON array of statistics objects read from a stream into FrequencyRow objects. Each
 * object supplies a number, frequency, ballset and last draw id, plus a yyyy-MM-dd last-seen date
 * that is parsed as midnight in the Europe/Dublin zone.
 */
package app.frequency;

import logging.Logger2;
import util.JsonFieldReader;
import util.StreamUtils;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Parse JSON formated statistics data
 * 
 * 
 */
class StatsParser {
	
	/**
	 * Date format of statistics data
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	static {
		dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
	}
	
	/**
	 * Returns epoch milliseconds, or 0 when the field is null or cannot be parsed. A parse error
	 * is logged, not thrown.
	 */
	protected long parseDate(JSONObject json, String key,
			SimpleDateFormat dateFmt) throws JSONException {
		long result = 0;
		try {
			String parsedDateTime = JsonFieldReader.getString(json, key);
			if (parsedDateTime != null) {
				result = dateFmt.parse(parsedDateTime).getTime();
			}
		} catch (ParseException e) {
			Logger2.errorLog(e.toString());
		}
		return result;
	}

	public List<FrequencyRow> parseStatistics(InputStream stream) {

		List<FrequencyRow> results = new ArrayList<FrequencyRow>();

		// A null stream gives an empty list rather than an exception.
		if (stream == null) {
			return results;
		}

		String json = StreamUtils.readString(stream);
		Logger2.infoLog("jSON Frequency" + json);

		// A malformed entry ends the loop through the JSON exception, but rows parsed before it
		// are still returned.
		try {

			JSONArray jSON_Geodata = new JSONArray(json);
			for (int i = 0; i < jSON_Geodata.length(); i++) {
				JSONObject entry = jSON_Geodata.getJSONObject(i);
				FrequencyRow data = new FrequencyRow();
				data.setNumber(JsonFieldReader.getInt(entry, "number"));
				data.setFrequency(JsonFieldReader.getInt(entry, "frequency"));
				data.setBallset(JsonFieldReader.getString(entry, "ballset"));
				data.setLastDrawId(JsonFieldReader.getInt(entry, "last_drawID"));
				// A date of 0 sorts last under FrequencyRow.compareTo, which orders newest first.
				data.setLastSeen(parseDate(entry, "last_seen", dateFormat));
				results.add(data);

			}

		} catch (JSONException e) {
			Logger2.errorLog(e.toString());
		}

		return results;
	}
}
