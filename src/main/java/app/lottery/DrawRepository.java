/*
 * Reads lottery draws and prize tiers from the local LotteryDatabase and downloads them as JSON
 * over HTTPS. Each database method builds a CursorCallback: its onRow turns every cursor row into
 * an object and adds it to a list, and its onComplete sorts that list and groups it by date into a
 * LinkedHashMap. The methods pass the query to LotteryDatabase.INSTANCE_LOTTERY.execute and read
 * or return the map straight afterwards, so they count on the callback having run by the time
 * execute returns. The fetch methods build a URL with Uri.Builder, open it with HttpClient.fetch
 * and hand the stream to LottoDrawParser.
 */
package app.lottery;

import android.database.Cursor;
import android.net.Uri;

import app.data.DrawStore;
import database.LotteryDatabase;
import logging.Logger2;
import network.HttpClient;
import prizes.PrizeTier;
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
 * Reads draws and prize tiers from the local lottery database, fetches them over HTTPS, and groups
 * the results into maps keyed by date.
 */
public class DrawRepository implements DrawStore<LottoDraw> {

    /**
     * Formats the date query parameter of the fetch methods as year-month-day, and the fixed
     * Locale keeps that output the same whatever the device locale is.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    static {
        // With this zone, the formatted day is the calendar day in Dublin rather than in the
        // device's own time zone.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
    }


    /**
     * Runs two queries with the same callback. The first looks for the row whose drawID equals
     * firstDraw and whose weekday is in days, and only if that finds something does the second
     * load up to count rows from firstDraw onwards on those weekdays. A null days array or a
     * missing first draw gives an empty map. Example: firstDraw 100, count 5 and days {'3','6'}
     * return at most five draws with drawID of at least 100, grouped by their d value.
     */
    @Override
    public Map<Long, List<LottoDraw>> find(int firstDraw, int count, char[] days) {
        // Insertion order follows the sorted list, so keys iterate from the newest date to the
        // oldest.
        final Map<Long, List<LottoDraw>> byDate = new LinkedHashMap<>();
        final List<LottoDraw> draws = new ArrayList<>();
        final CursorCallback<Cursor> cb = new CursorCallback<Cursor>() {
            @Override
            public void onComplete() {
                // LottoDraw.compareTo puts later dates first, and Collections.sort is stable, so
                // draws that share a date keep the order the cursor gave them.
                Collections.sort(draws);
                for (LottoDraw draw : draws) {
                    long date = draw.getDate();
                    List<LottoDraw> dataList = byDate.get(date);
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                        dataList.add(draw);
                        byDate.put(date, dataList);
                    } else {
                        dataList.add(draw);
                    }
                }
            }

            @Override
            public void onRow(Cursor cursor) {
                LottoDraw draw = new LottoDraw();
                draw.readFromCursor(cursor);
                draws.add(draw);
                // This local format shadows the class field and serves only the debug line below;
                // it has no fixed Locale, so day and month names follow the device.
                SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEEE, MMM d, yyyy");
                DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
                Logger2.debug("adding date: " + DATE_FORMAT.format(new Date(draw.getDate())));
            }
        };

        TableBuilder ts = LottoDraw.createTableSchema();
        String TABLE_NAME = ts.getTableName();

        int maxId = firstDraw + count;
        Logger2.debug("last draw: " + maxId);

        // This first query only checks that firstDraw exists on one of the requested weekdays.
        String whereClause = "drawID == " + firstDraw;

        // With days null no query runs and the caller gets an empty map.
        if (days == null) {
            return byDate;
        }
        // Builds a quoted, comma-separated list, so {'3','6'} becomes '3','6'; an empty array
        // leaves the list empty, and SQLite's IN test then matches no row.
        String dayList = "";
        if (days.length > 0) {
            dayList = "'" + days[0] + "'";
        }
        for (int i = 1; i < days.length; i++) {
            dayList += "," + "'" + days[i] + "'";
        }
        // d holds milliseconds, so d/1000 gives seconds, 3600 adds one hour, and strftime('%w',
        // ...) returns the weekday as the text '0' for Sunday through '6' for Saturday; the days
        // entries must therefore be those digit characters.
        whereClause += " and strftime('%w', d/1000+3600, 'unixepoch') in (" + dayList + ")";

        whereClause += " order by drawID asc limit " + count;

        Logger2.debug("Where clause: " + whereClause);

        QueryResult queryResult = CursorQueries.queryWhere(TABLE_NAME, whereClause, "drawID asc", "", cb);

        Logger2.debug("query: " + queryResult.toString());

        LotteryDatabase.INSTANCE_LOTTERY.execute(queryResult);

        Logger2.debug("Number of draws found: " + byDate.size());

        // An empty map here means no row has drawID firstDraw on one of the requested weekdays.
        if (byDate.size() == 0) {
            return byDate;
        }

        // the requested draw exists, so load the draws from it onwards
        byDate.clear();
        // Both must be emptied because the callback is reused: without clearing draws, the first
        // query's row would be grouped a second time when the next onComplete runs.
        draws.clear();

        // Same weekday filter as before, now taking firstDraw and every later draw id.
        whereClause = "drawID >= " + firstDraw + " and strftime('%w', d/1000+3600, 'unixepoch') in (" + dayList + ")";

        // Caps the result at count rows in ascending drawID order, so the confirmed firstDraw row
        // comes first.
        whereClause += " order by drawID asc limit " + count;

        queryResult = CursorQueries.queryWhere(TABLE_NAME, whereClause, "drawID asc", "", cb);

        Logger2.debug("query: " + queryResult.toString());

        LotteryDatabase.INSTANCE_LOTTERY.execute(queryResult);

        Logger2.debug("Number of draws found: " + byDate.size());

        return byDate;
    }

    /**
     * Reads every row of table_prize_lotto into PrizeTier objects, sorts them with PrizeTier's own
     * ordering and groups them by the value of getDate, in the same way as find.
     */
    @Override
    public Map<Long, List<PrizeTier>> getHistory() {

        final Map<Long, List<PrizeTier>> byDate = new LinkedHashMap<>();
        final List<PrizeTier> draws = new ArrayList<>();
        final CursorCallback<Cursor> cb = new CursorCallback<Cursor>() {
            @Override
            public void onComplete() {
                Collections.sort(draws);
                for (PrizeTier draw : draws) {
                    // Despite its name, id holds the tier's date value, which serves as the map
                    // key.
                    long id = draw.getDate();
                    List<PrizeTier> dataList = byDate.get(id);
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                        dataList.add(draw);
                        byDate.put(id, dataList);
                    } else {
                        dataList.add(draw);
                    }

                }
            }

            @Override
            public void onRow(Cursor cursor) {
                PrizeTier obj = new PrizeTier();
                obj.readFromCursor(cursor);
                draws.add(obj);
            }
        };

        // The table name is written out here rather than taken from a schema builder, as the draw
        // queries do.
        final QueryResult query = CursorQueries.query("table_prize_lotto", cb);

        LotteryDatabase.INSTANCE_LOTTERY.execute(query);

        return byDate;
    }

    /**
     * Downloads the prize list with an empty ver parameter and no date, and parses it with
     * parsePrizes; nothing is written to the database here.
     */
    public List<PrizeTier> fetchPrizes() {

        Uri.Builder b = new Uri.Builder();
        b.scheme("https");
        b.authority("api.draws.example");
        b.appendPath("uk");
        b.appendPath("results");
        b.appendPath("lottoPrizes.php");
        b.appendQueryParameter("ver", "");
        b.build();

        Logger2.info("Loading url: " + b.toString());
        final InputStream fis = HttpClient.fetch(b);

        final LottoDrawParser p1 = new LottoDrawParser();
        List<PrizeTier> newMegaDrawList = p1.parsePrizes(fis);

        return newMegaDrawList;
    }

    /**
     * Sends the same request as fetchPrizes plus a date parameter, which DATE_FORMAT renders as
     * the Dublin calendar day in yyyy-MM-dd form.
     */
    public List<PrizeTier> fetchPrizesForDate(Date date) {

        Uri.Builder b = new Uri.Builder();
        b.scheme("https");
        b.authority("api.draws.example");
        b.appendPath("uk");
        b.appendPath("results");
        b.appendPath("lottoPrizes.php");
        b.appendQueryParameter("ver", "");
        b.appendQueryParameter("date", DATE_FORMAT.format(date));
        b.build();

        Logger2.info("Loading url: " + b.toString());
        final InputStream fis = HttpClient.fetch(b);

        final LottoDrawParser p1 = new LottoDrawParser();
        List<PrizeTier> newMegaDrawList = p1.parsePrizes(fis);

        return newMegaDrawList;
    }

    /**
     * Downloads draw numbers from lottoDrawNumbers.php; if HttpClient.fetch yields null,
     * parseDraws returns an empty list.
     */
    public List<LottoDraw> fetchDraws() {

        Uri.Builder b = new Uri.Builder();
        b.scheme("https");
        b.authority("api.draws.example");
        b.appendPath("uk");
        b.appendPath("results");
        b.appendPath("lottoDrawNumbers.php");
        b.appendQueryParameter("ver", "");
        b.build();

        Logger2.info("Loading url: " + b.toString());
        final InputStream fis = HttpClient.fetch(b);

        final LottoDrawParser p1 = new LottoDrawParser();
        List<LottoDraw> megaDrawList = p1.parseDraws(fis);

        return megaDrawList;
    }

    /**
     * Sends the same request as fetchDraws, narrowed by a date parameter in yyyy-MM-dd Dublin
     * form; the parsed list is logged before it is returned.
     */
    public List<LottoDraw> fetchDrawsForDate(Date date) {

        Uri.Builder b = new Uri.Builder();
        b.scheme("https");
        b.authority("api.draws.example");
        b.appendPath("uk");
        b.appendPath("results");
        b.appendPath("lottoDrawNumbers.php");
        b.appendQueryParameter("ver", "");
        b.appendQueryParameter("date", DATE_FORMAT.format(date));
        b.build();

        Logger2.info("Loading url: " + b.toString());
        final InputStream fis = HttpClient.fetch(b);

        final LottoDrawParser p1 = new LottoDrawParser();
        List<LottoDraw> megaDrawList = p1.parseDraws(fis);
        Logger2.info("Lotta data: " + megaDrawList);
        return megaDrawList;
    }

    /**
     * Loads every row of the LottoDraw table with no filter and groups the draws by d, newest date
     * first.
     */
    @Override
    public Map<Long, List<LottoDraw>> getData() {
        final Map<Long, List<LottoDraw>> byDate = new LinkedHashMap<>();
        final List<LottoDraw> draws = new ArrayList<>();
        final CursorCallback<Cursor> cb = new CursorCallback<Cursor>() {
            @Override
            public void onComplete() {
                Logger2.debug("Lotto datalist size:" + draws.size());
                Collections.sort(draws);
                for (LottoDraw draw : draws) {
                    long date = draw.getDate();
                    List<LottoDraw> dataList = byDate.get(date);
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                        dataList.add(draw);
                        byDate.put(date, dataList);
                    } else {
                        dataList.add(draw);
                    }

                }
            }

            @Override
            public void onRow(Cursor cursor) {
                LottoDraw obj = new LottoDraw();
                obj.readFromCursor(cursor);
                draws.add(obj);
            }
        };

        TableBuilder ts = LottoDraw.createTableSchema();
        String TABLE_NAME = ts.getTableName();

        final QueryResult query = CursorQueries.query(TABLE_NAME, cb);


        LotteryDatabase db = LotteryDatabase.INSTANCE_LOTTERY;
        db.execute(query);

        return byDate;
    }
}
