/*
 * Loads per-ball frequency statistics for one ballset from the local table_frequency table, and
 * fetches fresh statistics rows from a remote service. The database constructor builds a query for
 * the ballset and walks the cursor into BallStat entries. While doing so it tracks the highest
 * last draw id and the latest last-seen timestamp, and formats the timestamp as a display date.
 * The no-argument constructor leaves entries null and lastSeenDate unset. The fetch methods do not
 * use those fields; they hand the HTTP stream to StatsParser and return FrequencyRow objects.
 */
package app.frequency;

import android.database.Cursor;
import android.net.Uri;

import database.ResultsDatabaseHelper;
import logging.Logger2;
import network.HttpClient;
import app.lottery.prefs.AdManager;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Frequency statistics format
 * 
 * This class is used as a model to communicate with backend.
 * 
 * 
 */
public class FrequencyStats {

	/**
	 * Filled in cursor order, which is the order the adapter displays.
	 */
	ArrayList<BallStat> entries;
	/**
	 * Largest last_drawID over the loaded rows, or 0 when the query returns nothing.
	 */
	int lastDrawId;

	String lastSeenDate;
	
	/**
	 * Formats in the Europe/Dublin zone, set in the static block, so the displayed date does not
	 * depend on the device's zone.
	 */
	private static final SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMMM yyyy");
	private static final SimpleDateFormat isoFormat;
	
	static {
		displayFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
		isoFormat = new SimpleDateFormat("yyyy-MM-dd");
		isoFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
	}

	/**
	 * Use statistics from database
	 */
	ResultsDatabaseHelper database;

	public FrequencyStats() {
	}

	public int getLastDrawId() {
		return lastDrawId;
	}

	public ArrayList<BallStat> getEntries() {
		return entries;
	}

	public String getLastSeenDate() {
		return lastSeenDate;
	}



	/**
	 * Default constructor
	 * 
	 * Pulls data from database into a local array, used to rank numbers.
	 * 
	 */
	public FrequencyStats(ResultsDatabaseHelper db, String ballset, String sort,
			String direction) {

		long lastSeen = 0;
		database = db;

		entries = new ArrayList<BallStat>();
		entries.clear();

		lastDrawId = 0;
		
		//Number section for generate all rows from the table with limit.
		//Sort by Lotto winning number
		
		String query = "SELECT * FROM table_frequency where ballset ="
				+ "\"" + ballset + "\"" + " order by " + sort + " " + direction;
		
		// Without a purchase, the lotto query only loads numbers below 50.
		if(ballset.equals("lotto") && !AdManager.isPurchased()){
			query = "SELECT * FROM table_frequency where ballset ="
					+ "\"" + ballset + "\""+ " and number < 50" + " order by " + sort + " " + direction;
			
		}
		
		//Sort by Euromillions winning number

		if(ballset.equals("euromillions")){
			// Loads both the main-ball rows and the euromillions_stars rows. Ordering by ballset
			// first keeps all main rows ahead of the star rows, and the adapter's position cut-off
			// depends on that.
			query = "SELECT * FROM table_frequency where ballset =" + "\""+"euromillions"+"\""+
					""+" or ballset =" + "\""+"euromillions_stars"+"\""+" order by ballset, " + sort + " " + direction;
		}
		
		//Sort by thunderball winning number
	
		if(ballset.equals("thunderball")){
			// Same two-set pattern for the main and bonus rows, again grouped by ballset.
			query = "SELECT * FROM table_frequency where ballset =" + "\""+"thunderball"+"\""+
					""+" or ballset =" + "\""+"thunderball_bonus"+"\""+"" +" order by ballset, " + sort + " " + direction;
		}

	
		//Sort by setforlife winning number
	
		if(ballset.equals("setforlife")){
			query = "SELECT * FROM table_frequency where ballset =" + "\""+"setforlife"+"\""+
					""+" or ballset =" + "\""+"setforlife_bonus"+"\""+"" +" order by ballset, " + sort + " " + direction;
		}
	
		
		//Sort by torsafen number

		if(ballset.equals("torsafen")){
			// Single set, but still ordered by ballset before the sort column.
			query = "SELECT * FROM table_frequency where ballset =" + "\""+"torsafen"+"\""+
					"" +" order by ballset, " + sort + " " + direction;
		}


		Cursor cursor = database.rawQuery(query);
		// An empty result skips the loop, leaving entries empty, lastDrawId at 0 and lastSeen at
		// 0.
		if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
			// Use the cursor to step through the returned records

			do {
				BallStat bs = new BallStat();

				// Running maxima: these keep the newest draw id and the newest last-seen time
				// across all rows, whatever the sort order.
				if (cursor.getInt(cursor.getColumnIndex("last_drawID")) > lastDrawId) {
					lastDrawId = cursor.getInt(cursor
							.getColumnIndex("last_drawID"));
				}
				
				if (cursor.getLong(cursor.getColumnIndex("last_seen")) > lastSeen) {
					lastSeen = cursor.getLong(cursor
							.getColumnIndex("last_seen"));
				}

				bs.setNumber(cursor.getInt(cursor
						.getColumnIndex("number")));
				bs.setFrequency(cursor.getInt(cursor
						.getColumnIndex("frequency")));
				bs.setLastDrawId(cursor.getInt(cursor
						.getColumnIndex("last_drawID")));
				entries.add(bs);

			} while (cursor.moveToNext());
		}
		cursor.close();
		
		Logger2.debugLog("date stats is:"+ lastSeen);
		// last_seen holds epoch milliseconds. A value of 0 means no row carried a nonzero time, so
		// the fixed timestamp below is formatted instead.
		if (lastSeen != 0) {
			
			
			lastSeenDate = displayFormat.format(new Date(lastSeen));
			
		} else {
			// Fallback date when no draw has been recorded
			Long startDate = 1552176000000L;
			lastSeenDate = displayFormat.format(new Date(startDate));
		}


	}

	/**
	 * Requests the full statistics set over https at the path uk/results/statistics.php. If
	 * openStream returns null, the parser returns an empty list.
	 */
	public List<FrequencyRow> fetchStatistics() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("https");
		builder.authority("api.draws.example");
		builder.appendPath("uk");
		builder.appendPath("results");
		builder.appendPath("statistics.php");

		builder.build();
		InputStream stream = HttpClient.openStream(builder);
		return new StatsParser().parseStatistics(stream);
		
	}
	
	/**
	 * Same request, with the given date passed through unchanged as the date query parameter.
	 */
	public List<FrequencyRow> fetchStatisticsForDate(String date) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("https");
		builder.authority("api.draws.example");
		builder.appendPath("uk");
		builder.appendPath("results");
		builder.appendPath("statistics.php");
		builder.appendQueryParameter("date", date);

		builder.build();
		InputStream stream = HttpClient.openStream(builder);
		return new StatsParser().parseStatistics(stream);
		
	}

}
