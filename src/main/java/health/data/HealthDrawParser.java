/*
 * Turns a JSON array of draw objects, read from a stream, into a list of HealthDraw. Each element
 * supplies the ball, bonus, drawID and prize integers plus a date under "d", which is converted
 * with parseDate. The result is always a list and never null, though it may be partial or empty.
 */
package health.data;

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

class HealthDrawParser extends BaseParser
{
    public List<HealthDraw> parseDraws(InputStream in)
    {
        List<HealthDraw> draws = new ArrayList<HealthDraw>();

        // A null stream returns an empty list, so callers can pass the result of a failed HTTP
        // open straight through.
        if (in == null)
        {
            return draws;
        }

        String dataString = StreamUtils.readAll(in);

        // A JSONException stops the loop, whether from text that is not an array or from an
        // element that is not an object. It is logged, and the draws parsed before the failure are
        // still returned.
        try
        {
            JSONArray arr = new JSONArray(dataString);
            for (int i = 0; i < arr.length(); i++)
            {
                JSONObject obj = arr.getJSONObject(i);

                HealthDraw drawNumbers = new HealthDraw();
                drawNumbers.setBall1(JsonFieldReader.readInt(obj, "ball1"));
                drawNumbers.setBall2(JsonFieldReader.readInt(obj, "ball2"));
                drawNumbers.setBall3(JsonFieldReader.readInt(obj, "ball3"));
                drawNumbers.setBall4(JsonFieldReader.readInt(obj, "ball4"));
                drawNumbers.setBall5(JsonFieldReader.readInt(obj, "ball5"));
                drawNumbers.setBonus(JsonFieldReader.readInt(obj, "bonus"));
                drawNumbers.setDrawId(JsonFieldReader.readInt(obj, "drawID"));
                drawNumbers.setPrize(JsonFieldReader.readInt(obj, "prize"));
                // The JSON key "d" matches the database column name HealthDraw uses for the date.
                drawNumbers.setDrawDate(parseDate(obj, "d", dateFormat));
                draws.add(drawNumbers);
            }
        }
        catch (JSONException e)
        {
            Logger2.error(e.toString());
        }

        return draws;
    }
}
