/*
 * Holds one Thunderball draw and maps it to and from a database row. The draw has five balls, the
 * thunderball, prize, draw id, win count and a draw date kept as a long. buildSchema declares the
 * columns, toContentValues writes them and readFromCursor reads them back, all by the same literal
 * column names, so renaming a column means changing all three. compareTo puts later draw dates
 * first, and the repository relies on that order when it sorts and groups draws.
 */
package lottery.thunderball;

import android.content.ContentValues;
import android.database.Cursor;

import schema.ColumnConstraint;
import schema.ColumnType;
import schema.TableBuilder;

public class ThunderballDraw implements Comparable<ThunderballDraw> {

    private int ball1;
    private int ball2;
    private int ball3;
    private int ball4;
    private int ball5;
    private int prize;
    private int drawId;
    private int thunderball;
    private long drawDate;
    private int wins;

    /**
     * Declares table "table_thunder" with an autoincrement "_id" key and one INTEGER column per
     * field; build() is called before the builder is returned.
     */
    public static TableBuilder buildSchema() {
        TableBuilder builder = new TableBuilder("table_thunder");

        builder.addColumnWithConstraints("_id", ColumnType.INTEGER, ColumnConstraint.PRIMARY_KEY,
                ColumnConstraint.AUTOINCREMENT);
        builder.addColumn("ball1", ColumnType.INTEGER);
        builder.addColumn("ball2", ColumnType.INTEGER);
        builder.addColumn("ball3", ColumnType.INTEGER);
        builder.addColumn("ball4", ColumnType.INTEGER);
        builder.addColumn("ball5", ColumnType.INTEGER);
        builder.addColumn("thunderball", ColumnType.INTEGER);
        // The draw date is stored in column "d"; the repository's SQL also uses d directly,
        // dividing it by 1000 to get seconds.
        builder.addColumn("d", ColumnType.INTEGER);
        builder.addColumn("prize", ColumnType.INTEGER);
        builder.addColumn("drawID", ColumnType.INTEGER);
        builder.addColumn("wins", ColumnType.INTEGER);

        builder.build();

        return builder;
    }

    /**
     * Puts every column except "_id", so an insert lets the database assign the key.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();

        cv.put("ball1", ball1);
        cv.put("ball2", ball2);
        cv.put("ball3", ball3);
        cv.put("ball4", ball4);
        cv.put("ball5", ball5);
        cv.put("thunderball", thunderball);
        cv.put("d", drawDate);
        cv.put("prize", prize);
        cv.put("drawID", drawId);
        cv.put("wins", wins);

        return cv;
    }

    /**
     * Gets the values from the cursor
     */
    public void readFromCursor(Cursor cursor) {
        // Indices are looked up by name, so the query's column order does not matter, but the
        // cursor must be on a row and must contain all ten columns; getColumnIndex gives -1 for a
        // missing one.
        int index_ball1 = cursor.getColumnIndex("ball1");
        int index_ball2 = cursor.getColumnIndex("ball2");
        int index_ball3 = cursor.getColumnIndex("ball3");
        int index_ball4 = cursor.getColumnIndex("ball4");
        int index_ball5 = cursor.getColumnIndex("ball5");
        int index_thunderball = cursor.getColumnIndex("thunderball");
        int index_date = cursor.getColumnIndex("d");
        int index_prize = cursor.getColumnIndex("prize");
        int index_draw = cursor.getColumnIndex("drawID");
        int index_wins = cursor.getColumnIndex("wins");

        ball1 = cursor.getInt(index_ball1);
        ball2 = cursor.getInt(index_ball2);
        ball3 = cursor.getInt(index_ball3);
        ball4 = cursor.getInt(index_ball4);
        ball5 = cursor.getInt(index_ball5);
        thunderball = cursor.getInt(index_thunderball);
        // The date is read with getLong because millisecond values overflow an int.
        drawDate = cursor.getLong(index_date);
        prize = cursor.getInt(index_prize);
        drawId = cursor.getInt(index_draw);
        wins = cursor.getInt(index_wins);
    }

    @Override
    public int compareTo(ThunderballDraw that) {
        // The order is reversed: a later drawDate compares as smaller, so dates 200 and 100 sort
        // as 200 then 100. Draws with equal dates compare as 0 whatever their balls.
        return this.drawDate < that.drawDate ? 1 : this.drawDate > that.drawDate ? -1 : 0;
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

    public long getDrawDate() {
        return drawDate;
    }

    public int getPrize() {
        return prize;
    }

    public int getThunderball() {
        return thunderball;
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

    public void setDrawDate(long date) {
        this.drawDate = date;
    }

    /**
     * drawId has a setter but no getter; it leaves this object only through toContentValues.
     */
    public void setDrawId(int drawId) { this.drawId = drawId; }

    public void setPrize(int prize)  {
        this.prize = prize;
    }

    public void setThunderball(int thunderball) {
        this.thunderball = thunderball;
    }
    public void setWins(int wins) {
        this.wins = wins;
    }
}
