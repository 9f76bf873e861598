/*
 * Turns the results service's JSON draw list into HotPickDraw objects, reading fields whose names
 * match the table columns. Prize parsing, parseDate and DATE_FORMAT are inherited from BaseParser.
 */
package app.garnotro;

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

class HotPickDrawParser extends BaseParser {

    public List<HotPickDraw> parseDraws(InputStream inputStream) {

        List<HotPickDraw> draws = new ArrayList<>();

        // A null stream gives an empty list rather than an exception.
        if (inputStream == null) {
            return draws;
        }
        String json = StreamUtils.readString(inputStream);

        try {
            // array
            JSONArray eachDraw = new JSONArray(json);

            for (int eachIndex = 0; eachIndex < eachDraw.length(); eachIndex++) {

                JSONObject jsonObject = eachDraw.getJSONObject(eachIndex);
                HotPickDraw draw = new HotPickDraw();

                draw.setBall1(JsonFieldReader.getInt(jsonObject, "ball1"));
                draw.setBall2(JsonFieldReader.getInt(jsonObject, "ball2"));
                draw.setBall3(JsonFieldReader.getInt(jsonObject, "ball3"));
                draw.setBall4(JsonFieldReader.getInt(jsonObject, "ball4"));
                draw.setBall5(JsonFieldReader.getInt(jsonObject, "ball5"));
                draw.setBall6(JsonFieldReader.getInt(jsonObject, "ball6"));
                // d is read as a date string through the inherited parseDate and DATE_FORMAT,
                // unlike the other fields, which are read as ints.
                draw.setDate(parseDate(jsonObject, "d", DATE_FORMAT));
                draw.setPrize(JsonFieldReader.getInt(jsonObject, "prize"));
                draw.setDrawId(JsonFieldReader.getInt(jsonObject, "drawID"));
                draw.setWins(JsonFieldReader.getInt(jsonObject, "wins"));

                draws.add(draw);
            }
        } catch (JSONException je) {
            // Parsing stops at the first exception, but draws already added are kept, so the
            // caller can get a partial list; e.g. an exception at the third element returns the
            // first two draws.
            Logger2.error(je.toString());
        }
        return draws;
    }
}
