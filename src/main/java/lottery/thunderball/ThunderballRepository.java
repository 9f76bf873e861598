/*
 * Loads Thunderball draws and prize tiers from the web and from the local database. The fetch
 * methods build an HTTPS URL with Uri.Builder and pass the opened stream to ThunderballDrawParser.
 * find, getData and getHistory instead hand a CursorQueries query with a callback to
 * LotteryDatabase.INSTANCE_LOTTERY. In each callback, onRow collects one object per row and
 * onComplete sorts the list and groups it by draw date into a LinkedHashMap. Each method returns
 * that map right after execute, so the map is complete only if execute has run the callback by
 * then.
 */
package lottery.thunderball;

import android.database.Cursor;
import android.net.Uri;

import prizes.PrizeTier;
import app.data.DrawStore;
import database.LotteryDatabase;
import network.HttpClient;
import logging.Logger2;
import query.CursorCallback;
import query.CursorQueries;
import query.QueryResult;
import schema.TableBuilder;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * This repository class encapsulates the data storage and web loading for Thunderball data.
 */
public class ThunderballRepository implements DrawStore<ThunderballDraw> {
    /**
     * Formats the date query parameter as yyyy-MM-dd; it is static, so every instance shares it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    static {
        // Set once here so a Date is formatted as the Dublin calendar day: 23:30 UTC in summer,
        // when Dublin is UTC+1, becomes the next day.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
    }


    @Override
    public Map<Long, List<ThunderballDraw>> find(int firstDraw, int count, char[] weekdays) {

        /*
        Return object - the draws are grouped by date
         */
        final Map<Long, List<ThunderballDraw>> retval = new LinkedHashMap<>();
        /*
        The callback function will build up a list to build the return value
         */
        final List<ThunderballDraw> draws = new ArrayList<>();
        CursorCallback<Cursor> cb = new CursorCallback<Cursor>() {
            @Override
            public void onComplete() {
            // Later dates sort first and LinkedHashMap keeps insertion order, so the keys iterate
            // newest date first; draws sharing a date go into one list.
            Collections.sort(draws);
            /*
            Now build the return object
             */
            for (ThunderballDraw draw : draws) {
                long date = draw.getDrawDate();
                List<ThunderballDraw> list = retval.get(date);
                if (list == null) {
                    list = new ArrayList<>();
                    list.add(draw);
                    retval.put(date,list);
                }
                else {
                    list.add(draw);
                }
            }
            }

            @Override
            public void onRow(Cursor cursor) {
                ThunderballDraw draw = new ThunderballDraw();
                draw.readFromCursor(cursor);
                draws.add(draw);
                // The formatter is built per row only for the debug line and does not affect the
                // draw.
                SimpleDateFormat date = new SimpleDateFormat("EEEE, MMM d, yyyy");
                date.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
                Logger2.debug("adding date: " +date.format(new Date(draw.getDrawDate())));
            }
        };
        TableBuilder builder = ThunderballDraw.buildSchema();
        String table = builder.getName();
        // lastDraw is only logged; the number of rows is bounded by the limit clause.
        int lastDraw = firstDraw+count;
        Logger2.debug("last draw: " + lastDraw);
        String where = "drawID == "+ firstDraw;
        /*
         Next part of the where clause to restrict the draws to the given days of the week
         */
        String dayList;
        // For weekdays {'3','6'} this gives "'3'", and the loop below appends ",'6'", so dayList
        // becomes "'3','6'".
        if (weekdays != null && weekdays.length > 0) {
            dayList = "'"+ weekdays[0] +"'";
        }
        else if (weekdays == null) {
            return retval;
        }
        else {
            dayList = "";
        }

        for(int idx=1;idx < weekdays.length;idx++) {
            dayList = dayList + ",'" + weekdays[idx] + "'";
        }
        // d is in milliseconds, so d/1000 gives Unix seconds, and 3600 is added before %w picks
        // the weekday. A draw stored at 23:30 UTC on a Saturday therefore counts as Sunday, '0'.
        String whereClause = where +" and strftime('%w', d/1000+3600, 'unixepoch') " +
                "in (" + dayList+ ") order by drawID asc limit " + count;

        Logger2.debug("Where clause: " + whereClause);
        QueryResult result = CursorQueries.query(table, whereClause,"drawID asc","",cb);
        Logger2.debug("query: " + result.toString());
        LotteryDatabase db = LotteryDatabase.INSTANCE_LOTTERY;
        db.execute(result);
        Logger2.debug("Number of draws found: " + retval.size());
        // An empty first result means no draw with id firstDraw falls on the given weekdays, and
        // find returns without trying the wider range.
        if (retval.size() == 0) {
            return retval;

        }
        // Both are cleared because the second query reuses cb; without this, the firstDraw row
        // would be added again and appear twice in its date's list.
        retval.clear();
        draws.clear();
        /*
        We got hit on the one day, so lets extend the range and try again
         */
        where = "drawID >= "+ firstDraw;
        whereClause = where +" and strftime('%w', d/1000+3600, 'unixepoch') " +
                "in (" + dayList+ ") order by drawID asc limit " + count;

        result = CursorQueries.query(table, whereClause,"drawID asc","",cb);
        Logger2.debug("query: " + result.toString());
        db.execute(result);
        Logger2.debug("Number of draws found: " + retval.size());
        return retval;
    }

    /**
     * Load the stored prize data, grouped by draw date.
     */
    @Override
    public Map<Long, List<PrizeTier>> getHistory() {
        // Reads every row of table_prize_thunder, sorts the tiers by PrizeTier's own ordering and
        // groups them by draw date in the same way as the draw queries.
        final java.util.Map<Long, List<PrizeTier>> retval = new LinkedHashMap<>();

        final List<PrizeTier> prizes = new ArrayList<>();

        QueryResult query = CursorQueries.queryTable("table_prize_thunder", new CursorCallback<Cursor>() {
            @Override
            public void onComplete() {

                Collections.sort(prizes);

                for (PrizeTier prize : prizes) {
                    long date = prize.getDrawDate();
                    List<PrizeTier> list = retval.get(date);
                    if (list == null) {
                        list = new ArrayList<>();
                        list.add(prize);
                        retval.put(date,list);
                    }
                    else {
                        list.add(prize);
                    }
                }
            }

            @Override
            public void onRow(Cursor cursor) {
                PrizeTier prize = new PrizeTier();
                prize.readFromCursor(cursor);
                prizes.add(prize);
            }
        });

        LotteryDatabase.INSTANCE_LOTTERY.execute(query);
        return retval;
    }

    public List<PrizeTier> fetchPrizes() {

        Uri.Builder builder = new Uri.Builder();
        // Uri.Builder keeps path and query apart, so the empty ver parameter added before the last
        // path segment still ends up after thunderballPrizes.php.
        builder.scheme("https");
        builder.authority("api.draws.example");
        builder.appendPath("uk");
        builder.appendPath("results");
        builder.appendQueryParameter("ver","");
        builder.appendPath("thunderballPrizes.php");

        // The Uri returned by build() is discarded; the log and HttpClient.openStream use the
        // builder itself.
        builder.build();

        Logger2.info("Loading url: " + builder.toString());

        InputStream is = HttpClient.openStream(builder);
        ThunderballDrawParser parser = new ThunderballDrawParser();
        return parser.parsePrizes(is);
    }

    /**
     * Sends the same request as fetchPrizes plus a date parameter, which the shared dateFormat
     * writes as yyyy-MM-dd in Dublin time.
     */
    public List<PrizeTier> fetchPrizesForDate(Date date) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("api.draws.example");
        builder.appendPath("uk");
        builder.appendPath("results");
        builder.appendPath("thunderballPrizes.php");
        builder.appendQueryParameter("ver","");
        builder.appendQueryParameter("date", dateFormat.format(date));

        builder.build();

        Logger2.info("Loading url: " + builder.toString());

        InputStream is = HttpClient.openStream(builder);
        ThunderballDrawParser parser = new ThunderballDrawParser();
        return parser.parsePrizes(is);
    }

    /**
     * Requests the full draw list with no date filter and parses it without storing anything.
     */
    public List<ThunderballDraw> fetchDraws() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("api.draws.example");
        builder.appendPath("uk");
        builder.appendPath("results");
        builder.appendQueryParameter("ver","");
        builder.appendPath("thunderballDrawNumbers.php");

        builder.build();

        Logger2.info("Loading url: " + builder.toString());

        InputStream is = HttpClient.openStream(builder);
        ThunderballDrawParser parser = new ThunderballDrawParser();
        // If openStream yields null, parseDraws returns an empty list rather than failing.
        List<ThunderballDraw> results =  parser.parseDraws(is);
        return results;
    }

    /**
     * Works like fetchDraws but adds the date parameter; here the path is appended before the
     * query, which gives the same URL shape.
     */
    public List<ThunderballDraw> fetchDrawsForDate(Date date) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("api.draws.example");
        builder.appendPath("uk");
        builder.appendPath("results");
        builder.appendPath("thunderballDrawNumbers.php");
        builder.appendQueryParameter("ver","");
        builder.appendQueryParameter("date", dateFormat.format(date));

        builder.build();

        Logger2.info("Loading url: " + builder.toString());

        InputStream is = HttpClient.openStream(builder);
        ThunderballDrawParser parser = new ThunderballDrawParser();
        List<ThunderballDraw> results =  parser.parseDraws(is);
        Logger2.info("Thunder data: "+ results);
        return results;
    }

    @Override
    public Map<Long, List<ThunderballDraw>> getData() {
        final java.util.Map<Long, List<ThunderballDraw>> retval = new LinkedHashMap<>();

        final List<ThunderballDraw> draws = new ArrayList<>();

        CursorCallback<Cursor> cb = new CursorCallback<Cursor>() {

            @Override
            public void onComplete() {
                Collections.sort(draws);
                /*
                Group the draws by date
                 */
                for (ThunderballDraw draw : draws) {
                    long date = draw.getDrawDate();
                    List<ThunderballDraw> list = retval.get(date);
                    if (list == null) {
                        list = new ArrayList<>();
                        list.add(draw);
                        retval.put(date,list);
                    }
                    else {
                        list.add(draw);
                    }
                }
            }

            @Override
            public void onRow(Cursor cursor) {
                ThunderballDraw draw = new ThunderballDraw();
                draw.readFromCursor(cursor);
                draws.add(draw);
            }
        };
        // The table name comes from buildSchema, so this query names the same table the schema
        // declares.
        TableBuilder builder = ThunderballDraw.buildSchema();
        QueryResult query = CursorQueries.queryTable(builder.getName(), cb);
        LotteryDatabase.INSTANCE_LOTTERY.execute(query);
        return retval;
    }
}
