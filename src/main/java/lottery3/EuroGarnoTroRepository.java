/*
 * Reads draws and prize history from the local lottery database and fetches draw and prize lists
 * from a remote results service. Each database method builds a query with CursorQueries and passes
 * in a callback. The callback's onRow adds one object per row to a local list, and its onFinished
 * sorts that list and groups it by date into a LinkedHashMap. The method runs the query on the
 * shared LotteryDatabase instance and returns the map straight after execute. The fetch methods
 * build an HTTPS URL through Uri.Builder, open it with HttpClient and hand the stream to
 * DrawListParser.
 */
package lottery3;

import android.database.Cursor;
import android.net.Uri;

import database.LotteryDatabase;
import logging.Logger2;
import network.HttpClient;
import prizes.PrizeTier;
import query.CursorCallback;
import query.CursorQueries;
import query.QueryResult;
import app.data.DrawStore;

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

public class EuroGarnoTroRepository implements DrawStore<EuroGarnoTroDraw> {

    /**
     * Formats the date query parameter as yyyy-MM-dd in Dublin time. The instance is shared
     * static, and the two fetch-by-date methods are its only users.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
    }


    @Override
    public Map<Long, List<EuroGarnoTroDraw>> find(int firstDrawId, int numDraws, char[] dayFilter){
        Map<Long, List<EuroGarnoTroDraw>> data = new LinkedHashMap<>();
        final List<EuroGarnoTroDraw> drawList = new ArrayList<>();
        CursorCallback callback = new CursorCallback<Cursor>() {

            @Override
            public void onFinished() {
                // Sorting before grouping makes the map's insertion order follow dates newest
                // first rather than the order the query returned rows in.
                Collections.sort(drawList);

                for (EuroGarnoTroDraw draw : drawList) {
                    long key = draw.getDate();
                    // A date not yet in the map gets a fresh list holding this draw. A date
                    // already present has the draw appended to its list.
                    List<EuroGarnoTroDraw> list = data.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        list.add(draw);
                        data.put(key, list);
                    } else {
                        list.add(draw);
                    }
                }
            }

            @Override
            public void onRow(Cursor cursor) {
                EuroGarnoTroDraw draw = new EuroGarnoTroDraw();
                draw.readFromCursor(cursor);
                drawList.add(draw);

                // A new formatter per row serves only the debug log line below. It is local, so
                // rows never share it.
                SimpleDateFormat formatter = new SimpleDateFormat("EEEE, MMM d, yyyy");
                formatter.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
                Logger2.debug("adding date: " + formatter.format(new Date(draw.getDate())));
            }
        };

        // createTable is called here only to obtain the table name.
        String table = EuroGarnoTroDraw.createTable().getTableName();
        Logger2.debug("last draw: "+(firstDrawId+numDraws));
        // First pass only checks that the row with exactly firstDrawId falls on an allowed weekday.
        // If it doesn't, the empty map is returned. Column d holds milliseconds: d/1000+3600 gives
        // seconds shifted forward one hour before strftime('%w') takes the weekday, so a draw at
        // 23:30 UTC counts on the following weekday.
        String where = EuroGarnoTroDraw.COLUMN_DRAW_ID+" == "+firstDrawId;
        // days becomes the quoted, comma-separated weekday list for the SQL IN clause. For
        // example, the filter {'3','6'} gives '3','6', matched against strftime('%w'), where
        // Sunday is 0.
        String days = "";

        // A null filter returns the empty map at once. An empty, non-null filter leaves days
        // empty, so the clause ends in "in ()".
        if(dayFilter != null && dayFilter.length > 0){
            days += "'"+dayFilter[0]+"'";
        }else if(dayFilter == null){
            return data;
        }
        // The loop starts at 1 because the first day was added above without a leading comma.
        for (int i = 1; i < dayFilter.length; i++) {
            days += ",'"+dayFilter[i]+"'";
        }

        where += " and strftime('%w', d/1000+3600, 'unixepoch') in ("+days+") order by "+EuroGarnoTroDraw.COLUMN_DRAW_ID+" asc limit "+numDraws;
        Logger2.debug("Where clause: "+where);
        // The same callback, with its shared drawList and data, serves both passes. Each execute
        // that reaches onFinished refills data.
        QueryResult result = CursorQueries.query(table, where, EuroGarnoTroDraw.COLUMN_DRAW_ID + " asc", "", callback);
        Logger2.debug("query: "+result.toString());
        LotteryDatabase db = LotteryDatabase.INSTANCE_LOTTERY;
        db.execute(result);
        Logger2.debug("Number of draws found: "+data.size());

        // If firstDrawId itself is not on an allowed weekday, nothing further is looked up.
        if(data.size() == 0){
            return data;
        }

        // Both collections are shared with the callback, so they are emptied here. Otherwise the
        // first pass's draw would appear twice after the second pass.
        data.clear();
        drawList.clear();

        where = EuroGarnoTroDraw.COLUMN_DRAW_ID+" >= "+firstDrawId+" and strftime('%w', d/1000+3600, 'unixepoch') in ("+days+") order by "+EuroGarnoTroDraw.COLUMN_DRAW_ID+" asc limit "+numDraws;

        // Second pass: up to numDraws draws from firstDrawId onward, ascending by drawId, on the
        // same weekdays.
        result = CursorQueries.query(table, where, EuroGarnoTroDraw.COLUMN_DRAW_ID+" asc", "", callback);
        Logger2.debug("query: "+result.toString());
        db.execute(result);
        Logger2.debug("Number of draws found: "+data.size());
        // For example, take firstDrawId 100, numDraws 3 and filter {'2','5'}. If draw 100 falls on
        // a Tuesday or Friday, the second pass reads up to three draws from id 100 upward on those
        // days. They are grouped newest date first, so the keys run in reverse of the ascending
        // SQL order.
        return data;
    }

    @Override
    public Map<Long, List<PrizeTier>> getHistory(){
        Map<Long, List<PrizeTier>> data = new LinkedHashMap<>();
        final List<PrizeTier> records = new ArrayList<>();
        CursorCallback callback = new CursorCallback<Cursor>() {

            @Override
            public void onFinished() {
                Collections.sort(records);

                for(PrizeTier record : records) {
                    long key = record.getDate();
                    List<PrizeTier> list = data.get(key);
                    if(list == null) {
                        list = new ArrayList<>();
                        list.add(record);
                        data.put(key, list);
                    }else{
                        list.add(record);
                    }
                }
            }

            @Override
            public void onRow(Cursor cursor) {
                PrizeTier record = new PrizeTier();
                record.readFromCursor(cursor);
                records.add(record);
            }
        };

        QueryResult result = CursorQueries.queryAll("table_prize_eurohotpicks", callback);
        LotteryDatabase db = LotteryDatabase.INSTANCE_LOTTERY;
        db.execute(result);
        return data;
    }

    /**
     * Requests the full prize list with an empty ver parameter and parses the response with
     * DrawListParser.parsePrizes. The result is logged before it is returned.
     */
    public List<PrizeTier> fetchPrizes(){
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("https");
        uriBuilder.authority("api.draws.example");
        uriBuilder.appendPath("uk");
        uriBuilder.appendPath("results");
        uriBuilder.appendPath("euroGarnoTroPrizes.php");
        uriBuilder.appendQueryParameter("ver", "");
        uriBuilder.build();
        Logger2.info("Loading url: " + uriBuilder.toString());
        InputStream is = HttpClient.open(uriBuilder);
        DrawListParser parser = new DrawListParser();
        List<PrizeTier> prizes = parser.parsePrizes(is);
        Logger2.info("Euro GarnoTro prizes: "+prizes);
        return prizes;
    }

    /**
     * The same request as fetchPrizes plus a date parameter formatted in Dublin time as
     * yyyy-MM-dd.
     */
    public List<PrizeTier> fetchPrizesForDate(Date date){
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("https");
        uriBuilder.authority("api.draws.example");
        uriBuilder.appendPath("uk");
        uriBuilder.appendPath("results");
        uriBuilder.appendPath("euroGarnoTroPrizes.php");
        uriBuilder.appendQueryParameter("ver", "");
        uriBuilder.appendQueryParameter("date", dateFormat.format(date));
        uriBuilder.build();
        Logger2.info("Euro GarnoTro prize url: " + uriBuilder.toString());
        InputStream is = HttpClient.open(uriBuilder);
        DrawListParser parser = new DrawListParser();
        return parser.parsePrizes(is);
    }

    /**
     * Requests the full draw list with an empty ver parameter. parseDraws returns an empty list
     * for a null stream and keeps draws parsed before any JSON error.
     */
    public List<EuroGarnoTroDraw> fetchDrawNumbers(){
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("https");
        uriBuilder.authority("api.draws.example");
        uriBuilder.appendPath("uk");
        uriBuilder.appendPath("results");
        uriBuilder.appendPath("euroGarnoTroDrawNumbers.php");
        uriBuilder.appendQueryParameter("ver", "");
        uriBuilder.build();
        Logger2.info("Loading url: " + uriBuilder.toString());
        InputStream is = HttpClient.open(uriBuilder);
        DrawListParser parser = new DrawListParser();
        return parser.parseDraws(is);
    }

    /**
     * The same request as fetchDrawNumbers plus a date parameter. Because the formatter uses
     * Dublin time, a Date at 23:30 UTC on a summer evening becomes the next day's yyyy-MM-dd
     * string.
     */
    public List<EuroGarnoTroDraw> fetchDrawNumbersForDate(Date date){
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("https");
        uriBuilder.authority("api.draws.example");
        uriBuilder.appendPath("uk");
        uriBuilder.appendPath("results");
        uriBuilder.appendPath("euroGarnoTroDrawNumbers.php");
        uriBuilder.appendQueryParameter("ver", "");
        uriBuilder.appendQueryParameter("date", dateFormat.format(date));
        uriBuilder.build();
        Logger2.info("Loading Euro GarnoTro url: " + uriBuilder.toString());
        InputStream is = HttpClient.open(uriBuilder);
        DrawListParser parser = new DrawListParser();
        List<EuroGarnoTroDraw> draws = parser.parseDraws(is);
        Logger2.info("Euro GarnoTro data: "+draws);
        return draws;
    }

    @Override
    public Map<Long, List<EuroGarnoTroDraw>> getData(){
        final Map<Long, List<EuroGarnoTroDraw>> data = new LinkedHashMap<>();
        final List<EuroGarnoTroDraw> drawList = new ArrayList<>();
        CursorCallback callback = new CursorCallback<Cursor>() {

            @Override
            public void onFinished() {
                Collections.sort(drawList);

                for (EuroGarnoTroDraw draw : drawList) {
                    long key = draw.getDate();
                    List<EuroGarnoTroDraw> list = data.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        list.add(draw);
                        data.put(key, list);
                    } else {
                        list.add(draw);
                    }
                }
            }

            @Override
            public void onRow(Cursor cursor) {
                EuroGarnoTroDraw draw = new EuroGarnoTroDraw();
                draw.readFromCursor(cursor);
                drawList.add(draw);
            }

        };

        // The whole table is collected in memory before sorting and grouping, since onFinished
        // needs every row to sort.
        QueryResult result = CursorQueries.queryAll(EuroGarnoTroDraw.createTable().getTableName(), callback);
        LotteryDatabase db = LotteryDatabase.INSTANCE_LOTTERY;
        db.execute(result);
        return data;
    }

}
