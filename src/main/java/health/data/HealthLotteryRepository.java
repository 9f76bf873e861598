/*
 * Supplies Health Lottery draws and prize tiers in two ways. It reads rows already stored in
 * LotteryDatabase and groups them into maps keyed by draw date, and it fetches fresh data over
 * HTTPS and hands the stream to HealthDrawParser. Both database reads use a CursorCallback. onRow
 * turns each row into a new object and collects it in a list; onComplete sorts the list and groups
 * it into a LinkedHashMap. The map returned is the one the callback fills, so its contents depend
 * on execute having run the callback.
 */
package health.data;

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

public class HealthLotteryRepository implements DrawStore<HealthDraw>
{
    /**
     * Formats the date query parameter as year-month-day in Dublin time. For example, an instant
     * at 23:30 UTC in summer, when Dublin is UTC+1, formats as the following calendar day.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Runs once at class load, so the zone is set before any fetch method formats a date.
     */
    static
    {
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
    }

    @Override
    public Map<Long, List<PrizeTier>> getHistory()
    {
        // A LinkedHashMap keeps keys in insertion order, which after sorting is the sorted order
        // of the tiers.
        final Map<Long, List<PrizeTier>> result = new LinkedHashMap<Long, List<PrizeTier>>();
        final List<PrizeTier> prizes = new ArrayList<PrizeTier>();
        QueryResult query = CursorQueries.query("table_prize_health", new CursorCallback<Cursor>()
        {
            @Override
            public void onComplete()
            {
                // Sorting before grouping keeps each date's list and the key order consistent with
                // PrizeTier's ordering. Tiers t1 and t2 with date A and t3 with date B become
                // {A:[t1,t2], B:[t3]}.
                Collections.sort(prizes);
                for (PrizeTier drawPrize : prizes)
                {
                    long date = drawPrize.getDrawDate();
                    List<PrizeTier> list = result.get(date);
                    if (list == null)
                    {
                        list = new ArrayList<PrizeTier>();
                        list.add(drawPrize);
                        result.put(date, list);
                    }
                    else
                    {
                        list.add(drawPrize);
                    }
                }
            }

            // A new PrizeTier is made per row, so each list entry holds its own values.
            @Override
            public void onRow(Cursor row)
            {
                PrizeTier d = new PrizeTier();
                d.readFromCursor(row);
                prizes.add(d);
            }
        });
        LotteryDatabase.INSTANCE_LOTTERY.execute(query);
        return result;
    }

    /**
     * Requests the full prize list from uk/results/healthLotteryPrizes.php with an empty "ver"
     * parameter and returns whatever the parser produces from the response stream.
     */
    public List<PrizeTier> fetchPrizes()
    {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.authority("draws.example");
        uri.appendPath("uk");
        uri.appendPath("results");
        uri.appendPath("healthLotteryPrizes.php");
        uri.appendQueryParameter("ver", "");
        uri.build();
        Logger2.info("Loading url: " + uri.toString());
        InputStream in = HttpClient.open(uri);
        HealthDrawParser parser = new HealthDrawParser();
        return parser.parsePrizes(in);
    }

    /**
     * Same request as fetchPrizes with an extra "date" parameter, formatted as yyyy-MM-dd in
     * Dublin time.
     */
    public List<PrizeTier> fetchPrizesForDate(Date d)
    {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.authority("draws.example");
        uri.appendPath("uk");
        uri.appendPath("results");
        uri.appendPath("healthLotteryPrizes.php");
        uri.appendQueryParameter("ver", "");
        uri.appendQueryParameter("date", dateFormat.format(d));
        uri.build();
        Logger2.info("Loading url: " + uri.toString());
        InputStream in = HttpClient.open(uri);
        HealthDrawParser parser = new HealthDrawParser();
        return parser.parsePrizes(in);
    }

    /**
     * Requests all draw numbers; if HttpClient.open yields null, parseDraws returns an empty list.
     */
    public List<HealthDraw> fetchDrawNumbers()
    {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.authority("draws.example");
        uri.appendPath("uk");
        uri.appendPath("results");
        uri.appendPath("healthLotteryDrawNumbers.php");
        uri.appendQueryParameter("ver", "");
        uri.build();
        Logger2.info("Loading url: " + uri.toString());
        InputStream in = HttpClient.open(uri);
        HealthDrawParser parser = new HealthDrawParser();
        return parser.parseDraws(in);
    }

    /**
     * Same request as fetchDrawNumbers, narrowed by a "date" parameter formatted as yyyy-MM-dd in
     * Dublin time.
     */
    public List<HealthDraw> fetchDrawNumbersForDate(Date d)
    {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.authority("draws.example");
        uri.appendPath("uk");
        uri.appendPath("results");
        uri.appendPath("healthLotteryDrawNumbers.php");
        uri.appendQueryParameter("ver", "");
        uri.appendQueryParameter("date", dateFormat.format(d));
        uri.build();
        Logger2.info("Loading url: " + uri.toString());
        InputStream in = HttpClient.open(uri);
        HealthDrawParser parser = new HealthDrawParser();
        return parser.parseDraws(in);
    }

    /**
     * Follows the same collect-then-group pattern as getHistory, over the table named by
     * HealthDraw.schema(). Because HealthDraw sorts latest first, iterating the returned map
     * visits the newest date first.
     */
    @Override
    public Map<Long, List<HealthDraw>> getData()
    {
        final Map<Long, List<HealthDraw>> result = new LinkedHashMap<Long, List<HealthDraw>>();
        final List<HealthDraw> draws = new ArrayList<HealthDraw>();
        CursorCallback<Cursor> callback = new CursorCallback<Cursor>()
        {
            @Override
            public void onComplete()
            {
                // For draws dated 200, 100 and 200, sorting gives [200, 200, 100] and grouping
                // gives {200:[two draws], 100:[one draw]}.
                Collections.sort(draws);
                for (HealthDraw drawPrize : draws)
                {
                    long date = drawPrize.getDrawDate();
                    List<HealthDraw> list = result.get(date);
                    if (list == null)
                    {
                        list = new ArrayList<HealthDraw>();
                        list.add(drawPrize);
                        result.put(date, list);
                    }
                    else
                    {
                        list.add(drawPrize);
                    }
                }
            }

            @Override
            public void onRow(Cursor row)
            {
                HealthDraw d = new HealthDraw();
                d.readFromCursor(row);
                draws.add(d);
            }
        };
        QueryResult query = CursorQueries.query(HealthDraw.schema().getName(), callback);
        LotteryDatabase.INSTANCE_LOTTERY.execute(query);
        return result;
    }

    /**
     * Ignores all three arguments and returns a new empty map on every call.
     */
    @Override
    public Map<Long, List<HealthDraw>> find(int drawId, int count, char[] weekdays)
    {
        return new LinkedHashMap<Long, List<HealthDraw>>();
    }
}
