/*
 * Supplies draws from two sources. fetchLatest and fetchByDate build a request URL, open it
 * through HttpClient and parse the reply with TorsaFenJsonParser. getData reads stored rows from
 * table_torsafen through a cursor callback, sorts them newest first and groups them by draw time
 * into a map that keeps insertion order.
 */
package torsafen;

import android.database.Cursor;
import android.net.Uri;

import database.LotteryDatabase;
import query.CursorCallback;
import query.CursorQueries;
import query.CursorQuery;
import app.data.DrawDataProvider;
import logging.Logger2;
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

public class TorsaFenRepository implements DrawDataProvider<TorsaFenDraw> {

	/**
	 * Formats the date query parameter as year-month-day in Dublin time. Locale.ENGLISH keeps the
	 * digits and format the same on any device locale.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

	static {
		DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
	}

	public List<TorsaFenDraw> fetchLatest() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("https");
		builder.authority("draws.example");
		builder.appendPath("uk");
		builder.appendPath("results");
		builder.appendPath("torsaFenDrawNumbers.php");
		builder.appendQueryParameter("ver", "");
		builder.build();
		Logger2.info("Loading url: " + builder.toString());
		InputStream inputStream = HttpClient.openStream(builder);
		TorsaFenJsonParser parser = new TorsaFenJsonParser();
		return parser.parse(inputStream);
	}

	public List<TorsaFenDraw> fetchByDate(Date date) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("https");
		builder.authority("draws.example");
		builder.appendPath("uk");
		builder.appendPath("results");
		builder.appendPath("torsaFenDrawNumbers.php");
		builder.appendQueryParameter("ver", "");
		// The only difference from fetchLatest is this date parameter, computed in Dublin time.
		builder.appendQueryParameter("date", DATE_FORMAT.format(date));
		builder.build();
		Logger2.info("Loading url: " + builder.toString());
		InputStream inputStream = HttpClient.openStream(builder);
		TorsaFenJsonParser parser = new TorsaFenJsonParser();
		List<TorsaFenDraw> list = parser.parse(inputStream);
		Logger2.info("49s data: " + list);
		return list;
	}

	@Override
	public Map<Long, List<TorsaFenDraw>> getData() {
		// A LinkedHashMap keeps keys in the order first added. After the sort below, that order is
		// newest draw time first.
		final Map<Long, List<TorsaFenDraw>> dataByTime = new LinkedHashMap<Long, List<TorsaFenDraw>>();
		final List<TorsaFenDraw> datalist = new ArrayList<TorsaFenDraw>();

		CursorCallback<Cursor> callback = new CursorCallback<Cursor>() {
			@Override
			public void onComplete() {
				Logger2.debug("TorsaFen datalist size:" + datalist.size());
				// Sorting before grouping makes both the map keys and each group run newest first.
				// Collections.sort is stable, so draws with the same drawTime keep the order the
				// rows arrived in.
				Collections.sort(datalist);
				// Group the draws by draw time
				for (TorsaFenDraw torsaFenData : datalist) {
					Long time = torsaFenData.getDrawTime();
					List<TorsaFenDraw> list = dataByTime.get(time);
					if (list == null) {
						list = new ArrayList<TorsaFenDraw>();
						list.add(torsaFenData);
						dataByTime.put(time, list);
					} else {
						list.add(torsaFenData);
					}
				}
			}

			@Override
			public void onRow(Cursor row) {
				TorsaFenDraw drawData = new TorsaFenDraw();
				drawData.readFromCursor(row);
				datalist.add(drawData);
			}
		};
		// The selection string carries the ORDER BY clause with the filter, so rows arrive sorted
		// by the time column before the in-memory sort by drawTime.
		String selection = "d > 0 order by time asc";
		CursorQuery query = CursorQueries.query(TorsaFenDraw.buildSchema().build(), selection, callback);
		// The returned map is filled only when the callback's onComplete runs.
		LotteryDatabase.INSTANCE_LOTTERY.execute(query);
		return dataByTime;
	}
}
