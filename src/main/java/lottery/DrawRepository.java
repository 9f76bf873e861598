/*
 * Gives EuroMillions draws and prize tiers from two sources: find, getHistory and getData run
 * cursor queries on LotteryDatabase.INSTANCE_LOTTERY, and the fetch methods build HTTPS URIs and
 * pass the response stream to DrawJsonParser or PrizeJsonParser. Each query method makes an
 * anonymous CursorCallback whose onRow gathers rows into a local list and whose onComplete sorts
 * that list and fills a LinkedHashMap keyed by date, so the map iterates in sorted order. The
 * returned map holds only what onComplete has added by the time execute returns.
 */
package lottery;

import android.database.Cursor;
import android.net.Uri;

import app.data.DrawStore;
import database.LotteryDatabase;
import query.CursorCallback;
import query.CursorQueries;
import query.QueryResult;
import logging.Logger2;
import prizes.PrizeTier;
import network.HttpClient;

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

public class DrawRepository implements DrawStore<EuroDraw> {

    /**
     * Formats the date query parameter as yyyy-MM-dd in Dublin time, so the calendar day sent is
     * the Dublin day of the Date.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
    }

    public DrawRepository() {
    }


    /**
     * Returns an empty map unless the draw with firstDrawID itself falls on one of the given
     * weekdays; otherwise returns up to numDraws draws from that ID onward on those weekdays,
     * grouped by draw date.
     */
    @Override
    public Map<Long, List<EuroDraw>> find(int firstDrawID, int numDraws, char[] daysOfTheWeek) {

        final Map<Long, List<EuroDraw>> dateMap = new LinkedHashMap<>();
        final List<EuroDraw> draws = new ArrayList<>();

        CursorCallback adapter = new CursorCallback<Cursor>() {

            @Override
            public void onComplete() {

                // Sorts by EuroDraw's own ordering before grouping, so the map's keys appear in
                // that order.
                Collections.sort(draws);

                for (EuroDraw draw : draws) {

                    // Draws that share the same date value end up in one list, e.g. two rows with
                    // equal d give one key with a two-element list.
                    long date = draw.getDrawDate();
                    List<EuroDraw> datedList = dateMap.get(date);
                    if (datedList == null) {
                        List<EuroDraw> datedDraws = new ArrayList<>();
                        datedDraws.add(draw);
                        dateMap.put(date, datedDraws);
                    } else {
                        datedList.add(draw);
                    }

                }
            }

            @Override
            public void onRow(Cursor cursor) {
                EuroDraw draw = new EuroDraw();
                draw.readCursor(cursor);
                draws.add(draw);
                // Formatter used only for the debug line below.
                SimpleDateFormat format = new SimpleDateFormat("EEEE, MMM d, yyyy");
                format.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
                Logger2.debug("adding date: " + format.format(new Date(draw.getDrawDate())));
            }
        };

        String tableName = EuroDraw.getSchema().getName();
        String where;
        Logger2.debug("last draw: " + (firstDrawID + numDraws));
        where = "drawID == " + firstDrawID;
        String daysOfWeek = "";
        // Each char is quoted as an SQL string for the IN list compared with strftime('%w',
        // d/1000+3600, 'unixepoch'), which turns the millisecond column d into seconds, adds one
        // hour, and yields the weekday '0' (Sunday) to '6'; e.g. {'2','5'} gives '2','5', matching
        // Tuesdays and Fridays. An empty non-null array leaves the list with no values.
        if (daysOfTheWeek != null && daysOfTheWeek.length > 0) {
            daysOfWeek = "'" + daysOfTheWeek[0] + "'";
        } else if (daysOfTheWeek == null) {
            //No days of the week to search.
            return dateMap;
        }
        // Starts at 1 because the first char was added above without a leading comma.
        for (int i = 1; i < daysOfTheWeek.length; ++i) {
            daysOfWeek += "," + "'" + daysOfTheWeek[i] + "'";
        }
        //We expect to get at most numDraws in the query.
        where += (" and strftime('%w', d/1000+3600, 'unixepoch') in (" + daysOfWeek + ")");
        where += (" order by drawID asc limit " + numDraws);
        Logger2.debug("Where clause: " + where);
        // The where text already ends in its own order and limit clauses, besides the order
        // argument passed here.
        QueryResult query = CursorQueries.query(tableName, where, "drawID asc", "", adapter);
        Logger2.debug("query: " + query.toString());
        // Running the query drives onRow for each row and then onComplete, which fills dateMap.
        LotteryDatabase.INSTANCE_LOTTERY.execute(query);
        Logger2.debug("Number of draws found: " + dateMap.size());

        //The first draw must match one of the days before searching onward from it.
        if (dateMap.size() == 0) {
            // Empty when the first draw is absent or not on a chosen weekday.
            return dateMap;
        }

        // The same adapter and collections are reused, so both must be emptied; otherwise the
        // first draw would be listed twice.
        dateMap.clear();
        draws.clear();
        where = "drawID >= " + firstDrawID;
        where += (" and strftime('%w', d/1000+3600, 'unixepoch') in (" + daysOfWeek + ")");
        where += (" order by drawID asc limit " + numDraws);
        // drawID >= firstDrawID includes the first draw again as the first entry of the result.
        query = CursorQueries.query(tableName, where, "drawID asc", "", adapter);
        Logger2.debug("query: " + query.toString());
        LotteryDatabase.INSTANCE_LOTTERY.execute(query);
        Logger2.debug("Number of draws found: " + dateMap.size());

        return dateMap;
    }

    /**
     * Loads every row of table_prize_euro and groups the prize tiers by their date, in sorted
     * order.
     */
    @Override
    public Map<Long, List<PrizeTier>> getHistory() {

        final Map<Long, List<PrizeTier>> prizeHistory = new LinkedHashMap<>();
        final List<PrizeTier> prizes = new ArrayList<>();


        CursorCallback adapter = new CursorCallback<Cursor>() {

            @Override
            public void onComplete() {

                Collections.sort(prizes);

                for (PrizeTier prize : prizes) {

                    long date = prize.getDate();
                    List<PrizeTier> datedList = prizeHistory.get(date);
                    if (datedList == null) {
                        List<PrizeTier> datedPrize = new ArrayList<>();
                        datedPrize.add(prize);
                        prizeHistory.put(date, datedPrize);
                    } else {
                        datedList.add(prize);
                    }

                }
            }

            @Override
            public void onRow(Cursor cursor) {
                PrizeTier prize = new PrizeTier();
                prize.readCursor(cursor);
                prizes.add(prize);
            }
        };


        // No filter: the whole prize table is read each call.
        QueryResult query = CursorQueries.queryAll("table_prize_euro", adapter);

        LotteryDatabase.INSTANCE_LOTTERY.execute(query);

        return prizeHistory;
    }

    /**
     * Requests the prize list from the fixed host and the path uk/results/euroMillionsPrizes.php
     * with no query parameters.
     */
    public List<PrizeTier> fetchPrizes() {

        String scheme = "https";
        String authority = "api.draws.example";


        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.authority(authority);

        String path = "uk";
        builder.appendPath(path);
        path = "results";
        builder.appendPath(path);
        path = "euroMillionsPrizes.php";
        builder.appendPath(path);
        // The built Uri is not kept; the builder itself is logged and handed to
        // HttpClient.openStream.
        builder.build();

        Logger2.info("Loading url: " + builder.toString());

        InputStream stream = HttpClient.openStream(builder);
        PrizeJsonParser parser = new PrizeJsonParser();

        return parser.parsePrizes(stream);

    }

    /**
     * Same request as fetchPrizes plus an empty ver parameter and a date parameter in Dublin time;
     * e.g. a summer Date at 23:30 UTC is sent as the next day, since Dublin is one hour ahead
     * then.
     */
    public List<PrizeTier> fetchPrizesForDate(Date date) {
        String scheme = "https";
        String authority = "api.draws.example";


        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.authority(authority);

        String path = "uk";
        builder.appendPath(path);
        path = "results";
        builder.appendPath(path);
        path = "euroMillionsPrizes.php";
        builder.appendPath(path);
        builder.appendQueryParameter("ver", "");
        builder.appendQueryParameter("date", dateFormat.format(date));
        builder.build();

        Logger2.info("Loading url: " + builder.toString());

        InputStream stream = HttpClient.openStream(builder);
        PrizeJsonParser parser = new PrizeJsonParser();

        return parser.parsePrizes(stream);
    }

    /**
     * Requests all draws from the euroDrawNumbersV2.php path with an empty ver parameter.
     */
    public List<EuroDraw> fetchDraws() {
        String scheme = "https";
        String authority = "api.draws.example";


        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.authority(authority);

        String path = "uk";
        builder.appendPath(path);
        path = "results";
        builder.appendPath(path);
        path = "euroDrawNumbersV2.php";
        builder.appendPath(path);

        builder.appendQueryParameter("ver", "");
        builder.build();

        Logger2.info("Loading url: " + builder.toString());

        InputStream stream = HttpClient.openStream(builder);

        DrawJsonParser parser = new DrawJsonParser();
        // If openStream gives null, parseDraws returns an empty list.
        return parser.parseDraws(stream);
    }

    /**
     * Same as fetchDraws plus a date parameter formatted by the shared Dublin-time formatter.
     */
    public List<EuroDraw> fetchDrawsForDate(Date date) {
        String scheme = "https";
        String authority = "api.draws.example";


        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.authority(authority);

        String path = "uk";
        builder.appendPath(path);
        path = "results";
        builder.appendPath(path);
        path = "euroDrawNumbersV2.php";
        builder.appendPath(path);

        builder.appendQueryParameter("ver", "");
        builder.appendQueryParameter("date", dateFormat.format(date));
        builder.build();

        Logger2.info("Loading url: " + builder.toString());

        InputStream stream = HttpClient.openStream(builder);

        DrawJsonParser parser = new DrawJsonParser();
        return parser.parseDraws(stream);
    }

    /**
     * Reads every draw in the EuroDraw table and groups them by draw date like find, but without
     * any ID or weekday filter.
     */
    @Override
    public Map<Long, List<EuroDraw>> getData() {
        final Map<Long, List<EuroDraw>> dateMap = new LinkedHashMap<>();
        final List<EuroDraw> draws = new ArrayList<>();

        CursorCallback adapter = new CursorCallback<Cursor>() {

            @Override
            public void onComplete() {

                Collections.sort(draws);

                for (EuroDraw draw : draws) {

                    long date = draw.getDrawDate();
                    List<EuroDraw> datedList = dateMap.get(date);
                    if (datedList == null) {
                        List<EuroDraw> datedDraws = new ArrayList<>();
                        datedDraws.add(draw);
                        dateMap.put(date, datedDraws);
                    } else {
                        datedList.add(draw);
                    }

                }
            }

            @Override
            public void onRow(Cursor cursor) {
                EuroDraw draw = new EuroDraw();
                draw.readCursor(cursor);
                draws.add(draw);
            }
        };

        QueryResult query = CursorQueries.queryAll(EuroDraw.getSchema().getName(), adapter);
        LotteryDatabase.INSTANCE_LOTTERY.execute(query);

        return dateMap;
    }
}
