/*
 * Serves GarnoTro draws and prize tiers two ways: from local tables in the shared LotteryDatabase
 * singleton, and from the results service over HTTPS. The database reads (find, getData,
 * getHistory) each build a CursorCallback that collects rows into a list, then in onComplete sorts
 * that list and groups it into a LinkedHashMap, so the map's iteration order follows the sort.
 * Because the callback fills local collections during lotteryDatabase.execute, each map is
 * returned only after execute has run. The fetch methods build a URL under the uk/results path,
 * open a stream and hand it to HotPickDrawParser.
 */
package app.garnotro;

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

/**
 * Reads GarnoTro draws and prize tiers from the local lottery database and fetches them from the
 * results service. Every map it returns is keyed by draw date in epoch milliseconds.
 */
public class GarnoTroRepository implements DrawStore<HotPickDraw> {

    /**
     * Shared formatter for the date parameter of the fetch*ForDate methods. With the Dublin zone
     * an instant is sent as the calendar day it falls on in Dublin, so an instant shortly after
     * midnight Dublin summer time is sent as the new day even though it is still the previous day
     * in UTC.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
    }

    /**
     * Returns up to count draws starting at drawId whose weekday is in weekdays. It runs two
     * queries: the first only checks that a row with exactly drawId and a matching weekday exists,
     * and if none does, the empty map is returned. A null weekdays array returns an empty map
     * without touching the database.
     */
    @Override
    public Map<Long, List<HotPickDraw>> find(int drawId,
                                             int count,
                                             char[] weekdays) {

        // Both collections are captured by the callback: onRow fills draws and onComplete rebuilds
        // drawsByDate from it, so they must be cleared together before the callback is reused.
        final LinkedHashMap<Long, List<HotPickDraw>> drawsByDate = new LinkedHashMap<>();
        final List<HotPickDraw> draws = new ArrayList<>();

        final CursorCallback<Cursor> cursorCallback = new CursorCallback<Cursor>() {

            @Override
            public void onRow(Cursor cursor) {
                final HotPickDraw draw = new HotPickDraw();
                draw.readFromCursor(cursor);
                draws.add(draw);

                // Formatter built per row and used only for the debug log line; it does not affect
                // the stored draw.
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMM d, yyyy");
                dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
                Logger2.debug("adding date: " + dateFormat.format(new java.util.Date(draw.getDate())));
            }

            @Override
            public void onComplete() {
                // compareTo orders by date descending and Collections.sort is stable, so draws
                // sharing a date keep the order they were read in. Grouping then inserts dates
                // newest first; e.g. dates 3000, 3000, 1000 give keys 3000 then 1000, with two
                // draws under 3000.
                Collections.sort(draws);
                for( HotPickDraw draw : draws ) {
                    final long date = draw.getDate();
                    final List<HotPickDraw> drawsForDate = drawsByDate.get(date);
                    if (drawsForDate == null) {
                        final List<HotPickDraw> drawsList = new ArrayList<>();
                        drawsList.add(draw);
                        drawsByDate.put(date, drawsList);
                    } else {
                        drawsForDate.add(draw);
                    }
                }
            }

        };

        String tableName = HotPickDraw.createTableSchema().getTableName();
        // lastDrawId is only logged; the range limit comes from the limit clause in the SQL.
        int lastDrawId = drawId + count;
        Logger2.debug("last draw: " + lastDrawId);
        String whereDraw = "drawID == " + drawId;

        // Builds a quoted, comma-separated list for SQL's in (...); e.g. {'3','6'} becomes
        // '3','6'. The values are compared with the text from strftime('%w'), which is '0' for
        // Sunday to '6' for Saturday, so each char must be one of those digits.
        String whereDays = "";
        if (weekdays != null && weekdays.length > 0) {
            whereDays = "'" + weekdays[0] + "'";
        }
        else if (weekdays == null) {
            return drawsByDate;
        }
        for (int i = 1; i <weekdays.length; i++) {
            whereDays += (",'" + weekdays[i] + "'");

        }

        // d holds milliseconds, so it is divided by 1000 to get Unix seconds, and 3600 seconds
        // (one hour) are added before the weekday is taken; a draw stored within the last hour
        // before midnight UTC therefore counts toward the next weekday.
        String where = whereDraw + " and strftime('%w', d/1000+3600, 'unixepoch') in (" + whereDays +
                ")" + " order by drawID asc limit " + count;
        Logger2.debug("Where clause: " + where);

        QueryResult query = CursorQueries.queryWhere(
                tableName,
                where,
                "drawID asc",
                "",
                cursorCallback);


        Logger2.debug("query: " + query.toString());
        LotteryDatabase lotteryDatabase = LotteryDatabase.INSTANCE_LOTTERY;
        // execute drives the callback, so drawsByDate is filled by the time this returns; the size
        // check below depends on that.
        lotteryDatabase.execute(query);
        Logger2.debug("Number of draws found: " + drawsByDate.size());

        // Only load the following draws when the requested draw exists
        if (drawsByDate.size() == 0) {

            return drawsByDate;
        }
        else {
            // Clearing both collections keeps the first query's draw from being counted twice,
            // because the same callback appends to draws again and onComplete regroups everything
            // in it.
            drawsByDate.clear();
            draws.clear();
            // drawID >= drawId with limit count returns the starting draw plus up to count-1 later
            // ones on matching weekdays; e.g. drawId 100 and count 3 could give 100, 102 and 105
            // if 101, 103 and 104 fall on other weekdays.
            String whereFrom = "drawID >= " + drawId;

            String whereFollowing = whereFrom + " and strftime('%w', d/1000+3600, 'unixepoch') in (" + whereDays +
                    ")" + " order by drawID asc limit " + count;

            query = CursorQueries.queryWhere(tableName,
                    whereFollowing,
                    "drawID asc",
                    "",
                    cursorCallback);
            Logger2.debug("query: " + query.toString());

            lotteryDatabase.execute(query);
            Logger2.debug("Number of draws found: " + drawsByDate.size());
        }


        return drawsByDate;

    }

    /**
     * Loads every row of the prize table with no filter and groups the tiers by their date; the
     * order of dates follows PrizeTier's own compareTo.
     */
    @Override
    public Map<Long, List<PrizeTier>> getHistory() {
        final LinkedHashMap<Long, List<PrizeTier>> tiersByDate = new LinkedHashMap<>();
        final List<PrizeTier> tiers = new ArrayList<>();

        final CursorCallback<Cursor> cursorCallback
                = new CursorCallback<Cursor>() {

            @Override
            public void onRow(Cursor cursor) {
                final PrizeTier tier = new PrizeTier();
                tier.readFromCursor(cursor);
                tiers.add(tier);
            }

            @Override
            public void onComplete() {
                Collections.sort(tiers);
                for( PrizeTier tier : tiers ) {
                    final long date = tier.getDate();
                    final List<PrizeTier> tiersForDate = tiersByDate.get(date);
                    if (tiersForDate == null) {
                        final List<PrizeTier> tierList = new ArrayList<>();
                        tierList.add(tier);
                        tiersByDate.put(date, tierList);
                    } else {
                        tiersForDate.add(tier);
                    }

                }
            }
        };

        QueryResult query = CursorQueries.queryAll(
                "table_prize_garnotro", cursorCallback);

        LotteryDatabase lotteryDatabase = LotteryDatabase.INSTANCE_LOTTERY;
        lotteryDatabase.execute(query);

        return tiersByDate;
    }

    /**
     * Fetches the current prize list from garnotroPrizes.php with an empty ver parameter. The
     * builder is passed to HttpClient.openStream and also logged, so the logged text is the
     * request URL.
     */
    public List<PrizeTier> fetchPrizes() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority("app.results.example").appendPath("uk");
        builder.appendPath("results").appendPath("garnotroPrizes.php");
        builder.appendQueryParameter("ver", "");
        builder.build();

        Logger2.info( "Loading url: " + builder.toString() );
        InputStream inputStream = HttpClient.openStream(builder);
        HotPickDrawParser drawParser = new HotPickDrawParser();
        final List<PrizeTier> result = drawParser.parsePrizes(inputStream);

        Logger2.info("GarnoTro prizes: " + result);
        return result;
    }

    /**
     * Same request as fetchPrizes plus a date parameter in yyyy-MM-dd form, taken as a Dublin
     * calendar day.
     */
    public List<PrizeTier> fetchPrizesForDate(final Date date) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority("app.results.example").appendPath("uk");
        builder.appendPath("results").appendPath("garnotroPrizes.php");
        builder.appendQueryParameter("ver", "");
        builder.appendQueryParameter("date", DATE_FORMAT.format(date));
        builder.build();

        Logger2.info( "GarnoTro prize url: " + builder.toString() );
        InputStream inputStream = HttpClient.openStream(builder);
        HotPickDrawParser drawParser = new HotPickDrawParser();

        return drawParser.parsePrizes(inputStream);
    }

    /**
     * Downloads draw numbers from garnotroDrawNumbers.php. If openStream returns null, parseDraws
     * gives an empty list rather than throwing.
     */
    public List<HotPickDraw> fetchDraws() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority("app.results.example").appendPath("uk");
        builder.appendPath("results").appendPath("garnotroDrawNumbers.php");
        builder.appendQueryParameter("ver", "");
        builder.build();

        Logger2.info( "Loading url: " + builder.toString() );
        InputStream inputStream = HttpClient.openStream(builder);
        HotPickDrawParser drawParser = new HotPickDrawParser();
        final List<HotPickDraw> result = drawParser.parseDraws(inputStream);

        return result;
    }

    /**
     * Same request as fetchDraws narrowed by a yyyy-MM-dd date parameter computed in Dublin time.
     */
    public List<HotPickDraw> fetchDrawsForDate(final Date date) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority("app.results.example").appendPath("uk");
        builder.appendPath("results").appendPath("garnotroDrawNumbers.php");
        builder.appendQueryParameter("ver", "");
        builder.appendQueryParameter("date", DATE_FORMAT.format(date));
        builder.build();

        Logger2.info( "Loading GarnoTro url: " + builder.toString() );
        InputStream inputStream = HttpClient.openStream(builder);
        HotPickDrawParser drawParser = new HotPickDrawParser();
        final List<HotPickDraw> result = drawParser.parseDraws(inputStream);

        Logger2.info("GarnoTro data: " + result);
        return result;
    }

    /**
     * Reads the whole draw table with no filter, grouped the same way as find: dates newest first,
     * each with its draws.
     */
    @Override
    public Map<Long, List<HotPickDraw>> getData() {
        final LinkedHashMap<Long, List<HotPickDraw>> drawsByDate = new LinkedHashMap<>();
        final List<HotPickDraw> draws = new ArrayList<>();

        final CursorCallback<Cursor> cursorCallback = new CursorCallback<Cursor>() {

            @Override
            public void onRow(Cursor cursor) {
                final HotPickDraw draw = new HotPickDraw();
                draw.readFromCursor(cursor);
                draws.add(draw);
            }

            @Override
            public void onComplete() {
                Collections.sort(draws);
                for( HotPickDraw draw : draws ) {
                    final long date = draw.getDate();
                    final List<HotPickDraw> drawsForDate = drawsByDate.get(date);
                    if (drawsForDate == null) {
                        final List<HotPickDraw> drawsList = new ArrayList<>();
                        drawsList.add(draw);
                        drawsByDate.put(date, drawsList);
                    } else {
                        drawsForDate.add(draw);
                    }
                }
            }

        };

        final QueryResult query = CursorQueries.queryAll(
                HotPickDraw.createTableSchema().getTableName(), cursorCallback);
        LotteryDatabase lotteryDatabase = LotteryDatabase.INSTANCE_LOTTERY;
        lotteryDatabase.execute(query);

        return drawsByDate;
    }

}
