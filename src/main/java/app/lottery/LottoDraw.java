/*
 * Holds one lottery draw (six balls, a bonus, a date in epoch milliseconds, prize, draw id, wins
 * and four text fields) and maps it to and from table_lotto. createTableSchema, toContentValues
 * and readFromCursor must use the same column names, including the short name d for the date,
 * which DrawRepository also uses in raw SQL. compareTo orders draws newest first, which sets the
 * order of DrawRepository's grouped maps.
 */
package app.lottery;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import schema.ColumnConstraint;
import schema.ColumnType;
import schema.TableBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LottoDraw implements Comparable<LottoDraw> {

    /**
     * Used only by toString, where it shows the date as two-digit day, two-digit month and
     * four-digit year in Dublin time.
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
    private int bonus;
    /**
     * Epoch milliseconds, stored in column d; DrawRepository divides it by 1000 in SQL, and
     * toString wraps it in a Date.
     */
    private long date;
    private int prize;
    private int drawId;
    private int wins;

    private String tier1Desc;
    private String tier2Desc;
    private String raffleNumbers;
    private String raffleNumbers2;


    /**
     * Declares table_lotto with an auto-incrementing _ID primary key and one column per field;
     * build runs before the builder is returned, and DrawRepository takes the table name from the
     * result.
     */
    public static TableBuilder createTableSchema() {

        TableBuilder tb = new TableBuilder("table_lotto");
        tb.addColumnWithConstraints(BaseColumns._ID, ColumnType.INTEGER, ColumnConstraint.PRIMARY_KEY, ColumnConstraint.AUTOINCREMENT);
        tb.addColumn("ball1", ColumnType.INTEGER);
        tb.addColumn("ball2", ColumnType.INTEGER);
        tb.addColumn("ball3", ColumnType.INTEGER);
        tb.addColumn("ball4", ColumnType.INTEGER);
        tb.addColumn("ball5", ColumnType.INTEGER);
        tb.addColumn("ball6", ColumnType.INTEGER);
        tb.addColumn("bonus", ColumnType.INTEGER);
        tb.addColumn("d", ColumnType.INTEGER);
        tb.addColumn("prize", ColumnType.INTEGER);
        tb.addColumn("drawID", ColumnType.INTEGER);
        tb.addColumn("wins", ColumnType.INTEGER);
        tb.addColumn("tier1desc", ColumnType.TEXT);
        tb.addColumn("tier2desc", ColumnType.TEXT);
        tb.addColumn("raffleNumbers", ColumnType.TEXT);
        tb.addColumn("raffleNumbers2", ColumnType.TEXT);

        tb.build();
        return tb;
    }

    /**
     * Leaves out _ID, so on insert SQLite assigns the key; each key here must match a column
     * declared in createTableSchema.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("ball1", ball1);
        cv.put("ball2", ball2);
        cv.put("ball3", ball3);
        cv.put("ball4", ball4);
        cv.put("ball5", ball5);
        cv.put("ball6", ball6);
        cv.put("bonus", bonus);
        cv.put("d", date);
        cv.put("prize", prize);
        cv.put("drawID", drawId);
        cv.put("wins", wins);
        cv.put("tier1desc", tier1Desc);
        cv.put("tier2desc", tier2Desc);
        cv.put("raffleNumbers", raffleNumbers);
        cv.put("raffleNumbers2", raffleNumbers2);
        return cv;
    }

    /**
     * Looks each column up by name, so the column order of the query does not matter, and
     * overwrites every field of this object.
     */
    public void readFromCursor(Cursor cursor) {
        int indexBall1 = cursor.getColumnIndex("ball1");
        int indexBall2 = cursor.getColumnIndex("ball2");
        int indexBall3 = cursor.getColumnIndex("ball3");
        int indexBall4 = cursor.getColumnIndex("ball4");
        int indexBall5 = cursor.getColumnIndex("ball5");
        int indexBall6 = cursor.getColumnIndex("ball6");
        int indexBonus = cursor.getColumnIndex("bonus");
        int indexDate = cursor.getColumnIndex("d");
        int indexPrize = cursor.getColumnIndex("prize");
        int indexDrawID = cursor.getColumnIndex("drawID");
        int indexWins = cursor.getColumnIndex("wins");
        int indexTier1Desc = cursor.getColumnIndex("tier1desc");
        int indexTier2Desc = cursor.getColumnIndex("tier2desc");
        int indexRaffleNumbers = cursor.getColumnIndex("raffleNumbers");
        int indexRaffleNumbers2 = cursor.getColumnIndex("raffleNumbers2");

        ball1 = cursor.getInt(indexBall1);
        ball2 = cursor.getInt(indexBall2);
        ball3 = cursor.getInt(indexBall3);
        ball4 = cursor.getInt(indexBall4);
        ball5 = cursor.getInt(indexBall5);
        ball6 = cursor.getInt(indexBall6);
        bonus = cursor.getInt(indexBonus);
        date = cursor.getLong(indexDate);
        prize = cursor.getInt(indexPrize);
        drawId = cursor.getInt(indexDrawID);
        wins = cursor.getInt(indexWins);
        tier1Desc = cursor.getString(indexTier1Desc);
        tier2Desc = cursor.getString(indexTier2Desc);
        raffleNumbers = cursor.getString(indexRaffleNumbers);
        raffleNumbers2 = cursor.getString(indexRaffleNumbers2);


    }

    @Override
    public String toString() {
        // Prints the balls, the bonus, the date as dd MM yyyy, then prize, draw id and wins; the
        // four text fields are left out.
        return ball1 + " " + ball2 + " " + ball3 + " " + ball4 + " "
                + ball5 + " " + ball6 + " " + bonus + " Date: " + DATE_FORMAT.format(new Date(date)) + " " + prize + " " + drawId + " " + wins;
    }

    public void setTier1Desc(String tier1Desc) {
        this.tier1Desc = tier1Desc;
    }

    public void setTier2Desc(String tier2Desc) {
        this.tier2Desc = tier2Desc;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    /**
     * Orders draws by date, newest first.
     *
     * @param o LottoDraw object
     * @return 1 if this draw is older, -1 if it is newer, 0 for the same date
     */
    @Override
    public int compareTo(LottoDraw o) {
        // Example: this.date 2000 and o.date 1000 give -1, so this draw sorts first. Comparing
        // with < and > avoids the overflow that an int cast of the long difference could cause.
        if (date < o.date) {
            return 1;
        } else if (date > o.date) {
            return -1;
        } else {
            return 0;
        }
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

    public int getBonus() {
        return bonus;
    }

    /**
     * DrawRepository groups draws under this value.
     */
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

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    /**
     * Expects epoch milliseconds, the unit that DrawRepository's SQL and toString assume.
     */
    public void setDate(long date) {
        this.date = date;
    }

    public void setDrawId(int drawId) {
        this.drawId = drawId;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public void setRaffleNumbers(String raffleNumbers) {
        this.raffleNumbers = raffleNumbers;
    }

    public void setRaffleNumbers2(String raffleNumbers2) {
        this.raffleNumbers2 = raffleNumbers2;
    }
}
