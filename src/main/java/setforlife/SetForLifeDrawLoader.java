/*
 * Reads Set For Life draws and prize tiers from the lottery database, and fetches them from the
 * results service. Each read collects rows through a CursorCallback, sorts them newest date first,
 * and groups them by date into a LinkedHashMap, whose insertion order keeps the newest-first order
 * for the caller. The fetch methods build a URL with url and hand the opened stream to a new
 * SetForLifeDrawParser.
 */
package setforlife;

import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.data.DrawStore;
import database.LotteryDatabase;
import network.HttpClient;
import parser.BaseParser;
import prizes.PrizeTier;
import query.CursorCallback;
import query.CursorQueries;

/**
 * Set For Life draws and prizes: read from table_setforlife / table_prize_setforlife, grouped by
 * date newest first, and fetched from setForLifeDrawNumbers.php / setForLifePrizes.php.
 */
public class SetForLifeDrawLoader implements DrawStore<SetForLifeDraw> {

    /**
     * Taken from the schema builder so that the name matches the table SetForLifeDraw defines.
     */
    private static final String TABLE = SetForLifeDraw.getSchema().getTableName();

    /** Up to count draws from drawId on, on the given weekdays ('0' Sunday to '6' Saturday). */
    @Override
    public Map<Long, List<SetForLifeDraw>> find(int drawId, int count, char[] days) {
        if (days == null) {
            return new LinkedHashMap<>();
        }
        // Days {'3','6'} become '3','6', quoted for the SQL IN list.
        StringBuilder dayList = new StringBuilder();
        for (char day : days) {
            dayList.append(dayList.length() == 0 ? "'" : ",'").append(day).append('\'');
        }
        // d holds milliseconds, so d/1000 gives Unix seconds. That value is shifted by 3600
        // seconds before strftime('%w') turns it into a weekday digit. The order and limit go at
        // the end of the where text because CursorQueries uses that text as given.
        String weekdays = " and strftime('%w', d/1000+3600, 'unixepoch') in (" + dayList + ")"
                + " order by drawID asc limit " + count;
        // The starting draw must itself exist and fall on one of the days. Otherwise the result is
        // empty, even when later draws would match.
        if (readDraws("drawID == " + drawId + weekdays).isEmpty()) {
            return new LinkedHashMap<>();
        }
        // The limit applies in drawID order, so this picks the first count matching draws from
        // drawId on. readDraws then re-sorts them newest date first.
        return readDraws("drawID >= " + drawId + weekdays);
    }

    @Override
    public Map<Long, List<SetForLifeDraw>> getData() {
        return readDraws(null);
    }

    @Override
    public Map<Long, List<PrizeTier>> getHistory() {
        final List<PrizeTier> prizes = new ArrayList<>();
        final Map<Long, List<PrizeTier>> byDate = new LinkedHashMap<>();
        LotteryDatabase.INSTANCE_LOTTERY.execute(CursorQueries.query("table_prize_setforlife",
                new CursorCallback<Cursor>() {
                    @Override
                    public void onRow(Cursor cursor) {
                        PrizeTier prize = new PrizeTier();
                        prize.readFromCursor(cursor);
                        prizes.add(prize);
                    }
                }));
        // Sorting before grouping makes the map's keys run newest date first. Tiers with the same
        // date keep their query order, because the sort is stable.
        Collections.sort(prizes);
        for (PrizeTier prize : prizes) {
            group(byDate, prize.getDate()).add(prize);
        }
        return byDate;
    }

    public List<SetForLifeDraw> fetchDraws() {
        return new SetForLifeDrawParser().parseDraws(HttpClient.openStream(url("setForLifeDrawNumbers.php", null)));
    }

    public List<SetForLifeDraw> fetchDrawsForDate(Date date) {
        return new SetForLifeDrawParser().parseDraws(HttpClient.openStream(url("setForLifeDrawNumbers.php", date)));
    }

    public List<PrizeTier> fetchPrizes() {
        return new SetForLifeDrawParser().parsePrizes(HttpClient.openStream(url("setForLifePrizes.php", null)));
    }

    public List<PrizeTier> fetchPrizesForDate(Date date) {
        return new SetForLifeDrawParser().parsePrizes(HttpClient.openStream(url("setForLifePrizes.php", date)));
    }

    private static Uri.Builder url(String page, Date date) {
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("api.draws.example")
                .appendPath("uk").appendPath("results").appendPath(page).appendQueryParameter("ver", "");
        if (date != null) {
            builder.appendQueryParameter("date", BaseParser.DATE_FORMAT.format(date));
        }
        return builder;
    }

    private static Map<Long, List<SetForLifeDraw>> readDraws(String where) {
        final List<SetForLifeDraw> draws = new ArrayList<>();
        CursorCallback<Cursor> callback = new CursorCallback<Cursor>() {
            @Override
            public void onRow(Cursor cursor) {
                SetForLifeDraw draw = new SetForLifeDraw();
                draw.readFromCursor(cursor);
                draws.add(draw);
            }
        };
        // A null where reads the whole table; any other text goes after WHERE.
        LotteryDatabase.INSTANCE_LOTTERY.execute(where == null ? CursorQueries.query(TABLE, callback)
                : CursorQueries.queryWhere(TABLE, where, "drawID asc", "", callback));
        Collections.sort(draws);
        Map<Long, List<SetForLifeDraw>> byDate = new LinkedHashMap<>();
        for (SetForLifeDraw draw : draws) {
            group(byDate, draw.getDate()).add(draw);
        }
        return byDate;
    }

    /**
     * Returns the list for that date, creating and storing an empty one the first time the date
     * appears, so callers can add to it directly.
     */
    private static <T> List<T> group(Map<Long, List<T>> byDate, long date) {
        List<T> list = byDate.get(date);
        if (list == null) {
            list = new ArrayList<>();
            byDate.put(date, list);
        }
        return list;
    }
}
