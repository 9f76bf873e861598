/*
 * Turns a JSON array of draw objects read from a stream into LottoDraw instances, one per array
 * element, reading each field under the same key as its database column.
 */
package app.lottery;

import logging.Logger2;
import parser.BaseParser;
import util.JsonFieldReader;
import util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LottoDrawParser extends BaseParser {
    /**
     * A null stream gives an empty list. A JSONException is logged, and the draws built before it
     * are returned, so the result can be partial.
     */
    public List<LottoDraw> parseDraws(InputStream is) {

        List<LottoDraw> drawList = new ArrayList<>();
        if (is == null) {
            return drawList;
        }
        JSONArray json;
        String resultFile = StreamUtils.readAll(is);

        try {
            // The response body must be a JSON array at top level; anything else raises
            // JSONException and yields an empty list.
            json = new JSONArray(resultFile);
            for (int i = 0; i < json.length(); i++) {
                JSONObject drawObj = json.getJSONObject(i);
                LottoDraw jobj = new LottoDraw();
                jobj.setBall1(JsonFieldReader.readInt(drawObj, "ball1"));
                jobj.setBall2(JsonFieldReader.readInt(drawObj, "ball2"));
                jobj.setBall3(JsonFieldReader.readInt(drawObj, "ball3"));
                jobj.setBall4(JsonFieldReader.readInt(drawObj, "ball4"));
                jobj.setBall5(JsonFieldReader.readInt(drawObj, "ball5"));
                jobj.setBall6(JsonFieldReader.readInt(drawObj, "ball6"));
                jobj.setBonus(JsonFieldReader.readInt(drawObj, "bonus"));

                // readDate and DATE_FORMAT are not declared in this class, so they come from
                // BaseParser; the result goes to setDate as epoch milliseconds.
                jobj.setDate(readDate(drawObj, "d", DATE_FORMAT));
                jobj.setPrize(JsonFieldReader.readInt(drawObj, "prize"));
                jobj.setDrawId(JsonFieldReader.readInt(drawObj, "drawID"));
                jobj.setWins(JsonFieldReader.readInt(drawObj, "wins"));
                jobj.setTier1Desc(JsonFieldReader.readString(drawObj, "tier1desc"));
                jobj.setTier2Desc(JsonFieldReader.readString(drawObj, "tier2desc"));
                jobj.setRaffleNumbers(JsonFieldReader.readString(drawObj, "raffleNumbers"));
                jobj.setRaffleNumbers2(JsonFieldReader.readString(drawObj, "raffleNumbers2"));

                drawList.add(jobj);

            }
        } catch (JSONException e) {
            Logger2.error(e.toString());
        }

        return drawList;
    }
}
