/*
 * One draw's five balls, date, prize, draw id and wins, plus the mapping to and from a database
 * row. createTable describes the table as an auto-increment _id plus one INTEGER column per field.
 * toContentValues writes every field except _id, and readFromCursor reads them back by column
 * name. The COLUMN constants therefore tie the two directions together, and the parser also uses
 * them as JSON keys. Draws order by date, newest first, which the repository uses when sorting
 * before grouping.
 */
package lottery3;

import android.content.ContentValues;
import android.database.Cursor;

import schema.ColumnConstraint;
import schema.ColumnType;
import schema.TableBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class EuroGarnoTroDraw implements Comparable<EuroGarnoTroDraw> {
    /**
     * A formatter shared by every instance and used only by toString. The static block sets it to
     * Dublin time, so a stored instant prints as that zone's calendar day. For example, 23:30 UTC
     * on a summer evening prints as the next day.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");
    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
    }

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_BALL1 = "ball1";
    public static final String COLUMN_BALL2 = "ball2";
    public static final String COLUMN_BALL3 = "ball3";
    public static final String COLUMN_BALL4 = "ball4";
    public static final String COLUMN_BALL5 = "ball5";
    /**
     * The date column is named "d", and the repository's SQL uses that name as a literal. Renaming
     * this constant alone would leave those queries pointing at the old column.
     */
    public static final String COLUMN_DATE = "d";
    public static final String COLUMN_PRIZE = "prize";
    public static final String COLUMN_DRAW_ID = "drawID";
    public static final String COLUMN_WINS = "wins";

    private int ball1, ball2, ball3, ball4, ball5, prize, drawId, wins;
    /**
     * Milliseconds since the epoch, as toString's new Date(date) and the repository's d/1000 both
     * treat it.
     */
    private long date;

    /**
     * Returns the builder after build() has run on it. The repository calls getTableName() on the
     * result.
     */
    public static TableBuilder createTable(){
        TableBuilder builder = new TableBuilder("table_eurohotpicks");
        builder.addConstrainedColumn(COLUMN_ID, ColumnType.INTEGER, ColumnConstraint.PRIMARY_KEY, ColumnConstraint.AUTOINCREMENT);
        builder.addColumn(COLUMN_BALL1, ColumnType.INTEGER);
        builder.addColumn(COLUMN_BALL2, ColumnType.INTEGER);
        builder.addColumn(COLUMN_BALL3, ColumnType.INTEGER);
        builder.addColumn(COLUMN_BALL4, ColumnType.INTEGER);
        builder.addColumn(COLUMN_BALL5, ColumnType.INTEGER);
        builder.addColumn(COLUMN_DATE, ColumnType.INTEGER);
        builder.addColumn(COLUMN_PRIZE, ColumnType.INTEGER);
        builder.addColumn(COLUMN_DRAW_ID, ColumnType.INTEGER);
        builder.addColumn(COLUMN_WINS, ColumnType.INTEGER);
        builder.build();
        return builder;
    }

    /**
     * _id is left out so that on insert the database assigns it through AUTOINCREMENT.
     */
    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        values.put(COLUMN_BALL1, ball1);
        values.put(COLUMN_BALL2, ball2);
        values.put(COLUMN_BALL3, ball3);
        values.put(COLUMN_BALL4, ball4);
        values.put(COLUMN_BALL5, ball5);
        // Boxing as Long selects the ContentValues overload for Long and keeps the full 64-bit
        // millisecond value.
        values.put(COLUMN_DATE, Long.valueOf(date));
        values.put(COLUMN_PRIZE, prize);
        values.put(COLUMN_DRAW_ID, drawId);
        values.put(COLUMN_WINS, wins);
        return values;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must have moved the cursor onto
     * a row first. Indexes are looked up by name, so the column order of the query does not
     * matter.
     */
    public void readFromCursor(Cursor cursor){
        int ball1Col = cursor.getColumnIndex(COLUMN_BALL1);
        int ball2Col = cursor.getColumnIndex(COLUMN_BALL2);
        int ball3Col = cursor.getColumnIndex(COLUMN_BALL3);
        int ball4Col = cursor.getColumnIndex(COLUMN_BALL4);
        int ball5Col = cursor.getColumnIndex(COLUMN_BALL5);
        int dateCol = cursor.getColumnIndex(COLUMN_DATE);
        int prizeCol = cursor.getColumnIndex(COLUMN_PRIZE);
        int drawIdCol = cursor.getColumnIndex(COLUMN_DRAW_ID);
        // This local holds the column index and shadows the field wins. this.wins is then filled
        // from the cursor at this index.
        int wins = cursor.getColumnIndex(COLUMN_WINS);

        this.ball1 = cursor.getInt(ball1Col);
        this.ball2 = cursor.getInt(ball2Col);
        this.ball3 = cursor.getInt(ball3Col);
        this.ball4 = cursor.getInt(ball4Col);
        this.ball5 = cursor.getInt(ball5Col);
        this.date = cursor.getLong(dateCol);
        this.prize = cursor.getInt(prizeCol);
        this.drawId = cursor.getInt(drawIdCol);
        this.wins = cursor.getInt(wins);
    }

    @Override
    public String toString() {
        return ball1+" "+ball2+" "+ball3+" "+ball4+" "+ball5+" Date: "+dateFormat.format(new Date(date))+" "+prize+" "+drawId+" "+wins;
    }

    /**
     * Sorts newest first: an earlier date compares as greater. For example, a draw dated 100
     * compared with one dated 200 returns 1, so Collections.sort puts the 200 draw ahead. Equal
     * dates return 0 whatever the other fields hold.
     */
    @Override
    public int compareTo(EuroGarnoTroDraw other) {
        if (this.date < other.date)
            return 1;
        if (this.date > other.date)
            return -1;
        return 0;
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
