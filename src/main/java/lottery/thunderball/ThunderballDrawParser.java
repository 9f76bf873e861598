/*
 * Turns a JSON array read from a stream into ThunderballDraw objects, one per element. The integer
 * fields are read by their column names, and the "d" date goes through the inherited parseDate
 * with dateFormat.
 */
package lottery.thunderball;

import parser.BaseParser;
import logging.Logger2;
import util.JsonFieldReader;
import util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThunderballDrawParser extends BaseParser {

    public List<ThunderballDraw> parseDraws(InputStream is) {
        List<ThunderballDraw> draws = new ArrayList<>();

        // A null stream gives an empty list instead of an exception, so a failed download simply
        // yields no draws.
        if (is == null) {
            return draws;
        }

        String json = StreamUtils.readString(is);
        Logger2.info("jSON Thunder" + json );

        // A JSONException ends the loop and is only logged: text that is not an array yields an
        // empty list, and a bad element at position idx still leaves draws 0 to idx-1 in the
        // result.
        try {
            JSONArray array = new JSONArray(json);

            for (int idx=0;idx < array.length();idx++) {
                JSONObject object = array.getJSONObject(idx);

                ThunderballDraw draw = new ThunderballDraw();

                draw.setBall1(JsonFieldReader.readInt(object, "ball1"));
                draw.setBall2(JsonFieldReader.readInt(object, "ball2"));
                draw.setBall3(JsonFieldReader.readInt(object, "ball3"));
                draw.setBall4(JsonFieldReader.readInt(object, "ball4"));
                draw.setBall5(JsonFieldReader.readInt(object, "ball5"));
                draw.setThunderball(JsonFieldReader.readInt(object, "thunderball"));
                draw.setPrize(JsonFieldReader.readInt(object, "prize"));
                draw.setDrawId(JsonFieldReader.readInt(object, "drawID"));
                draw.setWins(JsonFieldReader.readInt(object,"wins"));

                long date = parseDate(object, "d", dateFormat);

                draw.setDrawDate(date); // d == draw date
                draws.add(draw);
            }
        }
        catch (JSONException e) {
            Logger2.error(e.toString());
        }

        return draws;
    }
}
