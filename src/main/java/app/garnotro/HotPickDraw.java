/*
 * Holds one GarnoTro draw and maps it to and from the table_garnotro row that the repository
 * queries. createTableSchema names the columns, toContentValues writes a row under those names and
 * readFromCursor reads one back by name, so all three must use the same ten column names. The
 * parser fills instances through the setters, and compareTo gives the newest-first order the
 * repository relies on when grouping by date.
 */
package app.garnotro;

import android.content.ContentValues;
import android.database.Cursor;

import schema.ColumnConstraint;
import schema.ColumnType;
import schema.TableBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * One GarnoTro draw row: six ball numbers, the draw date as epoch milliseconds, the prize, the
 * drawId and the wins.
 */
public class HotPickDraw implements Comparable<HotPickDraw>{

    /**
     * Used only by toString; formats the date in Dublin time as day, month and year.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MM yyyy");
    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
    }


    private int ball1;
    private int ball2;
    private int ball3;
    private int ball4;
    private int ball5;
    private int ball6;
    /**
     * Draw instant in epoch milliseconds, stored in column d and used as both the sort key and the
     * grouping key.
     */
    private long date;
    private int prize;
    private int drawId;
    private int wins;

    /**
     * Builds a fresh schema on each call: an autoincrementing _id primary key followed by ten
     * INTEGER columns. d fits in INTEGER because SQLite stores integers of up to 64 bits, enough
     * for millisecond timestamps.
     */
    public static TableBuilder createTableSchema(){
        final String tableName = "table_garnotro";
        final TableBuilder builder = new TableBuilder( tableName);
        final String[] names = new String[]{
                "ball1",
                "ball2",
                "ball3",
                "ball4",
                "ball5",
                "ball6",
                "d",
                "prize",
                "drawID",
                "wins"
        };
        builder.addColumnWithConstraints("_id", ColumnType.INTEGER, ColumnConstraint.PRIMARY_KEY, ColumnConstraint.AUTOINCREMENT);
        for( int index = 0; index < names.length; index ++ ) {
            builder.addColumn(names[index], ColumnType.INTEGER);
        }
        builder.build();
        return builder;
    }

    /**
     * _id is left out, so the database assigns it on insert.
     */
    public ContentValues toContentValues(){
        final ContentValues result = new ContentValues();
        result.put("ball1", this.ball1);
        result.put("ball2", this.ball2);
        result.put("ball3", this.ball3);
        result.put("ball4", this.ball4);
        result.put("ball5", this.ball5);
        result.put("ball6", this.ball6);
        result.put("d", this.date);
        result.put("prize", this.prize);
        result.put("drawID", this.drawId);
        result.put("wins", this.wins);
        return result;
    }

    /**
     * Looks columns up by name, so a query may return them in any order or include extra columns
     * such as _id. The cursor must already be positioned on a row.
     */
    public void readFromCursor( final Cursor cursor ) {
        final int ball1ColumnIndex = cursor.getColumnIndex("ball1");
        final int ball2ColumnIndex = cursor.getColumnIndex("ball2");
        final int ball3ColumnIndex = cursor.getColumnIndex("ball3");
        final int ball4ColumnIndex = cursor.getColumnIndex("ball4");
        final int ball5ColumnIndex = cursor.getColumnIndex("ball5");
        final int ball6ColumnIndex = cursor.getColumnIndex("ball6");
        final int dateColumnIndex = cursor.getColumnIndex("d");
        final int prizeColumnIndex = cursor.getColumnIndex("prize");
        final int drawIDColumnIndex = cursor.getColumnIndex("drawID");
        final int winsColumnIndex = cursor.getColumnIndex("wins");

        this.ball1 = cursor.getInt(ball1ColumnIndex);
        this.ball2 = cursor.getInt(ball2ColumnIndex);
        this.ball3 = cursor.getInt(ball3ColumnIndex);
        this.ball4 = cursor.getInt(ball4ColumnIndex);
        this.ball5 = cursor.getInt(ball5ColumnIndex);
        this.ball6 = cursor.getInt(ball6ColumnIndex);
        this.date = cursor.getLong(dateColumnIndex);
        this.prize = cursor.getInt(prizeColumnIndex);
        this.drawId = cursor.getInt(drawIDColumnIndex);
        this.wins = cursor.getInt(winsColumnIndex);
    }

    @Override
    public String toString(){
        return this.ball1 + " " + this.ball2 + " " + this.ball3 + " " + this.ball4 + " " + this.ball5
                + " " + this.ball6 + " Date: " + DATE_FORMAT.format(new java.util.Date(this.date)) + " "
                + this.prize + " " + this.drawId + " " + this.wins;
    }

    // Newest draws first
    @Override
    public int compareTo(final HotPickDraw other) {
        // Compares with < and > rather than subtracting, since a long difference cast to int could
        // overflow. E.g. this.date 2000 against other.date 1000 returns -1, placing the later draw
        // first; equal dates return 0.
        return this.date < other.date ? 1 : this.date > other.date ? -1 : 0;
    }

    public int getBall1() {
        return ball1;
    }

    public int getBall2() {
        return ball2;
    }

    public int getBall3() {
        return ball3;
    }

    public int getBall4() {
        return ball4;
    }

    public int getBall5() {
        return ball5;
    }

    public int getBall6() {
        return ball6;
    }

    public long getDate() {
        return date;
    }

    public int getPrize() {
        return prize;
    }

    public int getWins() {
        return wins;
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

    public void setDate(long date) {
        this.date = date;
    }

    public void setDrawId(int drawId) {
        this.drawId = drawId;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }
}
