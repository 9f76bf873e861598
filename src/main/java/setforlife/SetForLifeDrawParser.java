/*
 * Reads the whole stream as text and parses it as a JSON array. It builds one SetForLifeDraw per
 * element, filling ball slots 1 to 5, then the Life Ball in slot 6, then the date, prize, draw id
 * and wins.
 */
package setforlife;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;
import parser.BaseParser;
import util.JsonFieldReader;
import util.StreamUtils;

/**
 * Turns a JSON array of Set For Life draws (ball1..ball5, lifeball, d, prize, drawID, wins) into
 * SetForLifeDraw instances. A null stream gives an empty list, bad JSON the draws read before it.
 */
class SetForLifeDrawParser extends BaseParser {

    List<SetForLifeDraw> parseDraws(InputStream is) {
        List<SetForLifeDraw> draws = new ArrayList<>();
        if (is == null) {
            return draws;
        }
        try {
            JSONArray json = new JSONArray(StreamUtils.readAll(is));
            for (int i = 0; i < json.length(); i++) {
                JSONObject obj = json.getJSONObject(i);
                SetForLifeDraw draw = new SetForLifeDraw();
                // Keys ball1 to ball5 go to slots 1 to 5 through setBall, which shifts them to
                // array indexes 0 to 4.
                for (int ball = 1; ball <= 5; ball++) {
                    draw.setBall(ball, JsonFieldReader.getInt(obj, "ball" + ball));
                }
                draw.setBall(6, JsonFieldReader.getInt(obj, "lifeball"));
                // The date field is read through BaseParser.readDate with the shared DATE_FORMAT.
                draw.setDate(readDate(obj, "d", DATE_FORMAT));
                draw.setPrize(JsonFieldReader.getInt(obj, "prize"));
                draw.setDrawId(JsonFieldReader.getInt(obj, "drawID"));
                draw.setWins(JsonFieldReader.getInt(obj, "wins"));
                draws.add(draw);
            }
        } catch (JSONException e) {
            // The exception is logged, not rethrown, so a caller cannot tell a cut-short list from
            // a complete one.
            Logger2.error(e.toString());
        }
        return draws;
    }
}
