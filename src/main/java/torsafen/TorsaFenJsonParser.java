/*
 * Reads the whole stream as text, parses it as a JSON array and copies each object's fields into a
 * TorsaFenDraw through JsonFieldReader. The 'd' date becomes milliseconds through BaseParser's
 * readDateMillis with DATE_FORMAT.
 */
package torsafen;

import util.JsonFieldReader;
import util.StreamUtils;
import logging.Logger2;
import parser.BaseParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON array of draw objects into TorsaFenDraw instances, one per element, in array
 * order.
 */
class TorsaFenJsonParser extends BaseParser {

	public List<TorsaFenDraw> parse(InputStream inputStream) {
		List<TorsaFenDraw> list = new ArrayList<TorsaFenDraw>();
		// A null stream gives an empty list, not an exception.
		if (inputStream == null) {
			return list;
		}
		String jsonText = StreamUtils.readAll(inputStream);
		try {
			JSONArray jsonArray = new JSONArray(jsonText);
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TorsaFenDraw torsaFenDraw = new TorsaFenDraw();
				torsaFenDraw.setBall1(JsonFieldReader.getInt(jsonObject, "ball1"));
				torsaFenDraw.setBall2(JsonFieldReader.getInt(jsonObject, "ball2"));
				torsaFenDraw.setBall3(JsonFieldReader.getInt(jsonObject, "ball3"));
				torsaFenDraw.setBall4(JsonFieldReader.getInt(jsonObject, "ball4"));
				torsaFenDraw.setBall5(JsonFieldReader.getInt(jsonObject, "ball5"));
				torsaFenDraw.setBall6(JsonFieldReader.getInt(jsonObject, "ball6"));
				torsaFenDraw.setBonus(JsonFieldReader.getInt(jsonObject, "bonus"));
				torsaFenDraw.setDrawTime(readDateMillis(jsonObject, "d", DATE_FORMAT));
				torsaFenDraw.setDrawId(JsonFieldReader.getInt(jsonObject, "drawID"));
				torsaFenDraw.setTime(JsonFieldReader.getString(jsonObject, "time"));
				list.add(torsaFenDraw);
			}
		} catch (JSONException e) {
			// On malformed JSON the error is logged, and the draws parsed before the failing
			// element are still returned. The same happens if the top level is not an array or an
			// element is not an object.
			Logger2.error(e.toString());
		}
		return list;
	}	
}
