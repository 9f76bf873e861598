package app.frequency;

import android.content.ContentValues;

import schema.ColumnType;
import schema.TableBuilder;

/**
 * Frequency statistics row format
 * 
 * This class is used as a model to communicate with backend.
 * 
 * 
 */
public class FrequencyRow implements Comparable<FrequencyRow> {
	/**
	 * Instances order by lastSeen descending, so the most recently seen number sorts first.
	 */
	private int number;
	private String ballset;// Used for reporting frequency stats seperately for
							// lotto, euromillions and thunderball
	private int frequency;
	private long lastSeen;
	private int lastDrawId;

	public static TableBuilder createTableDefinition() {

		TableBuilder tb = new TableBuilder("table_frequency");
		ColumnType integerType = ColumnType.INTEGER;
		// number and ballset together are the primary key, so the same number can be stored once
		// under each ballset.
		tb.addColumn("number", integerType);
		tb.addColumn("ballset", ColumnType.TEXT);
		tb.addColumn("frequency", integerType);
		tb.addColumn("last_seen", integerType);
		tb.addColumn("last_drawID", integerType);
		tb.addPrimaryKey("number", "ballset");

		tb.build();

		return tb;
	}

	/**
	 * @return Content values to be inserted into Frequency table
	 */
	public ContentValues toContentValues() {
		// These keys must match the column names declared in createTableDefinition.
		ContentValues cv = new ContentValues();
		cv.put("number", number);
		cv.put("ballset", ballset);
		cv.put("frequency", frequency);
		cv.put("last_seen", lastSeen);
		cv.put("last_drawID", lastDrawId);

		return cv;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Sort by most recently played
	 */
	@Override
	public int compareTo(FrequencyRow another) {
		// Explicit comparisons avoid the overflow and truncation that subtracting two longs into
		// an int could cause. Equal lastSeen values return 0.
		if (lastSeen < another.lastSeen) {
			return 1;
		} else if (lastSeen > another.lastSeen) {
			return -1;
		} else {
			return 0;
		}
	}

	public String getBallset() {
		return ballset;
	}

	public void setBallset(String ballset) {
		this.ballset = ballset;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setLastDrawId(int lastDrawId) {
		this.lastDrawId = lastDrawId;
	}

	public void setLastSeen(long lastSeen) {
		this.lastSeen = lastSeen;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}
