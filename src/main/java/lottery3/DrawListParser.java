/*
 * Reads the whole stream as one string, parses it as a JSON array and builds one draw per element.
 * Ball, prize, draw id and wins values are read as ints through JsonFieldReader. The date goes
 * through the inherited parseDate with the base class's date format. Draws come out in array
 * order.
 */
package lottery3;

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

/**
 * Turns a JSON array of draw objects into EuroGarnoTroDraw instances. Each object's keys must
 * equal the column names, e.g. "ball1" and "d".
 */
class DrawListParser extends BaseParser {

    public List<EuroGarnoTroDraw> parseDraws(InputStream is){
        List<EuroGarnoTroDraw> results = new ArrayList<>();

        // A null stream yields an empty list rather than an exception.
        if(is == null){
            return results;
        }

        String data = StreamUtils.readString(is);

        try {

            JSONArray dataArray = new JSONArray(data);

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject row = dataArray.getJSONObject(i);
                EuroGarnoTroDraw draw = new EuroGarnoTroDraw();

                draw.setBall1(JsonFieldReader.getInt(row, EuroGarnoTroDraw.COLUMN_BALL1));
                draw.setBall2(JsonFieldReader.getInt(row, EuroGarnoTroDraw.COLUMN_BALL2));
                draw.setBall3(JsonFieldReader.getInt(row, EuroGarnoTroDraw.COLUMN_BALL3));
                draw.setBall4(JsonFieldReader.getInt(row, EuroGarnoTroDraw.COLUMN_BALL4));
                draw.setBall5(JsonFieldReader.getInt(row, EuroGarnoTroDraw.COLUMN_BALL5));
                draw.setDate(parseDate(row, EuroGarnoTroDraw.COLUMN_DATE, BaseParser.dateFormat));
                draw.setPrize(JsonFieldReader.getInt(row, EuroGarnoTroDraw.COLUMN_PRIZE));
                draw.setDrawId(JsonFieldReader.getInt(row, EuroGarnoTroDraw.COLUMN_DRAW_ID));
                draw.setWins(JsonFieldReader.getInt(row, EuroGarnoTroDraw.COLUMN_WINS));

                results.add(draw);
            }


        }catch (JSONException e){
            // A JSON error is logged and not rethrown. Draws built before the failure stay in the
            // result, so a bad element at index 3 still returns the first three draws.
            Logger2.error(e.toString());
        }

        return results;
    }
}
