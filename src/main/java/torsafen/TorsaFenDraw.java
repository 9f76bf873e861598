/*
 * Holds one draw: six ball numbers, a bonus, a draw time in milliseconds, a draw id and a time
 * string. buildSchema describes table_torsafen, and its column names match the keys that
 * toContentValues writes and readFromCursor reads, so a draw makes a round trip through the
 * database by those names. compareTo sorts by drawTime, newest first. toString formats the draw
 * for logging, with the date shown in the Europe/Dublin zone.
 */
package torsafen;

import android.content.ContentValues;
import android.database.Cursor;

import schema.ColumnConstraint;
import schema.ColumnType;
import schema.TableBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TorsaFenDraw implements Comparable<TorsaFenDraw> {

	private int ball1;
	private int ball2;
	private int ball3;
	private int ball4;
	private int ball5;
	private int ball6;
	private int bonus;
	private long drawTime;
	private int drawId;
	private String time;
	/**
	 * Shared by all instances. It formats two-digit day, two-digit month and four-digit year
	 * separated by spaces, in the zone set by the static block.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MM yyyy");

	static {
		DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
	}

	/**
	 * Column 'd' stores drawTime. The database generates _id, which has no field here. finish is
	 * called before the builder is returned, and callers call build on the result.
	 */
	public static TableBuilder buildSchema() {
		TableBuilder builder = new TableBuilder("table_torsafen");
		builder.addColumnWithConstraints("_id", ColumnType.INTEGER, ColumnConstraint.PRIMARY_KEY, ColumnConstraint.AUTOINCREMENT);
		builder.addColumn("ball1", ColumnType.INTEGER);
		builder.addColumn("ball2", ColumnType.INTEGER);
		builder.addColumn("ball3", ColumnType.INTEGER);
		builder.addColumn("ball4", ColumnType.INTEGER);
		builder.addColumn("ball5", ColumnType.INTEGER);
		builder.addColumn("ball6", ColumnType.INTEGER);
		builder.addColumn("bonus", ColumnType.INTEGER);
		builder.addColumn("d", ColumnType.INTEGER);
		builder.addColumn("drawID", ColumnType.INTEGER);
		builder.addColumn("time", ColumnType.INTEGER);
		builder.finish();
		return builder;
	}
	
	/**
	 * Leaves out _id, so each insert gets a new key. drawTime is stored under 'd'.
	 */
	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("ball1", this.ball1);
		contentValues.put("ball2", this.ball2);
		contentValues.put("ball3", this.ball3);
		contentValues.put("ball4", this.ball4);
		contentValues.put("ball5", this.ball5);
		contentValues.put("ball6", this.ball6);
		contentValues.put("bonus", this.bonus);
		contentValues.put("d", this.drawTime);
		contentValues.put("drawID", this.drawId);
		contentValues.put("time", this.time);
		return contentValues;
	}

	/**
	 * Finds each column by name, so the column order in the query does not matter. A column
	 * missing from the cursor gets index -1 from getColumnIndex.
	 */
	public void readFromCursor(Cursor cursor) {
		int ball1Index = cursor.getColumnIndex("ball1");
		int ball2Index = cursor.getColumnIndex("ball2");
		int ball3Index = cursor.getColumnIndex("ball3");
		int ball4Index = cursor.getColumnIndex("ball4");
		int ball5Index = cursor.getColumnIndex("ball5");
		int ball6Index = cursor.getColumnIndex("ball6");
		int bonusIndex = cursor.getColumnIndex("bonus");
		int drawTimeIndex = cursor.getColumnIndex("d");
		int drawIdIndex = cursor.getColumnIndex("drawID");
		int timeIndex = cursor.getColumnIndex("time");
		this.ball1 = cursor.getInt(ball1Index);
		this.ball2 = cursor.getInt(ball2Index);
		this.ball3 = cursor.getInt(ball3Index);
		this.ball4 = cursor.getInt(ball4Index);
		this.ball5 = cursor.getInt(ball5Index);
		this.ball6 = cursor.getInt(ball6Index);
		this.bonus = cursor.getInt(bonusIndex);
		this.drawTime = cursor.getLong(drawTimeIndex);
		this.drawId = cursor.getInt(drawIdIndex);
		this.time = cursor.getString(timeIndex);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.ball1);
		sb.append(" ");
		sb.append(this.ball2);
		sb.append(" ");
		sb.append(this.ball3);
		sb.append(" ");
		sb.append(this.ball4);
		sb.append(" ");
		sb.append(this.ball5);
		sb.append(" ");
		sb.append(this.ball6);
		sb.append(" ");
		sb.append(this.bonus);
		sb.append(" ");
		sb.append("Date: ").append(DATE_FORMAT.format(new Date(this.drawTime)));
		sb.append(" ");
		sb.append(this.time);
		sb.append(" ");
		sb.append(this.drawId);
		return sb.toString();
	}

	// Newest draws sort first
	@Override
	public int compareTo(TorsaFenDraw another) {
		// Compares the values directly rather than subtracting, because the difference of two
		// longs cannot safely become an int result.
		if (this.drawTime < another.drawTime)
		   return 1;
		  else if (this.drawTime > another.drawTime)
		   return -1;
		  else
		   return 0;
	}
	
	public int getBall1() {
		return this.ball1;
	}
	
	public int getBall2() {
		return this.ball2;
	}
	
	public int getBall3() {
		return this.ball3;
	}
	
	public int getBall4() {
		return this.ball4;
	}
	
	public int getBall5() {
		return this.ball5;
	}
	
	public int getBall6() {
		return this.ball6;
	}
	
	public int getBonus() {
		return this.bonus;
	}
	
	public long getDrawTime() {
		return this.drawTime;
	}
	
	public String getTime() {
		return this.time;
	}

	public void setBall1(int ball1) {
		this.ball1 = ball1;
	}

	public void setBall2(int ball2) {
		this.ball2 = ball2;
	}

	public void setBall3(int ball3) {
		this.ball3 = ball3;
	}

	public void setBall4(int ball4) {
		this.ball4 = ball4;
	}

	public void setBall5(int ball5) {
		this.ball5 = ball5;
	}

	public void setBall6(int ball6) {
		this.ball6 = ball6;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public void setDrawTime(long drawTime) {
		this.drawTime = drawTime;
	}
	
	public void setDrawId(int drawId) {
		this.drawId = drawId;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
}
