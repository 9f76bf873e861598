/*
 * Turns a JSON array read from a stream into a list of EuroDraw objects, one per array element,
 * taking each number and text field through JsonFieldReader and the draw date through the
 * inherited readDate with BaseParser.DATE_FORMAT. A null stream gives an empty list without
 * reading anything.
 */
package lottery;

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

class DrawJsonParser extends BaseParser {

    public List<EuroDraw> parseDraws(InputStream input) {

        List<EuroDraw> euroDraws = new ArrayList<>();

        if (input == null) {
            return euroDraws;
        }
        String json = StreamUtils.readString(input);

        try {
            JSONArray jsonObjects = new JSONArray(json);

            // Every element must be a JSON object, since getJSONObject throws JSONException
            // otherwise.
            for (int i = 0; i < jsonObjects.length(); ++i) {

                JSONObject object = jsonObjects.getJSONObject(i);
                EuroDraw euroDraw = new EuroDraw();

                euroDraw.setBall1(JsonFieldReader.getInt(object, "ball1"));
                euroDraw.setBall2(JsonFieldReader.getInt(object, "ball2"));
                euroDraw.setBall3(JsonFieldReader.getInt(object, "ball3"));
                euroDraw.setBall4(JsonFieldReader.getInt(object, "ball4"));
                euroDraw.setBall5(JsonFieldReader.getInt(object, "ball5"));
                euroDraw.setStar1(JsonFieldReader.getInt(object, "star1"));
                euroDraw.setStar2(JsonFieldReader.getInt(object, "star2"));
                euroDraw.setDrawId(JsonFieldReader.getInt(object, "drawID"));
                euroDraw.setPrize(JsonFieldReader.getInt(object, "prize"));
                euroDraw.setWins(JsonFieldReader.getInt(object, "wins"));
                euroDraw.setRaffleNumbers(JsonFieldReader.getString(object, "raffleNumbers"));
                euroDraw.setRafflePrize(JsonFieldReader.getString(object, "rafflePrize"));
                // The draw date is read from the key "d" rather than a descriptive name.
                euroDraw.setDrawDate(readDate(object, "d", BaseParser.DATE_FORMAT));

                euroDraws.add(euroDraw);
            }

        } catch (JSONException e) {
            // A JSON error stops the loop, but the draws added before it are still returned, so
            // the result can be partial rather than empty.
            Logger2.error(e.toString());
        }

        return euroDraws;
    }
}
