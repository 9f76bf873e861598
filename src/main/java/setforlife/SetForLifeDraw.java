/*
 * Holds one draw and moves it between three forms: the table definition from getSchema,
 * ContentValues for inserts, and a cursor row for reads. The BALLS names line up index by index
 * with the balls array, so ball1 to ball5 fill slots 0 to 4 and lifeball fills slot 5. The other
 * four columns map to their own fields. Sorting puts later dates first.
 */
package setforlife;

import android.content.ContentValues;
import android.database.Cursor;

import schema.ColumnConstraint;
import schema.ColumnType;
import schema.TableBuilder;

/**
 * One Set For Life draw: five main balls and the Life Ball (a row of table_setforlife). Sorts
 * newest date first.
 */
public class SetForLifeDraw implements Comparable<SetForLifeDraw> {

    /**
     * Reordering this array changes the schema, the insert keys and the cursor reads together,
     * because all three loop over it.
     */
    private static final String[] BALLS = {"ball1", "ball2", "ball3", "ball4", "ball5", "lifeball"};

    private final int[] balls = new int[6];
    private long date;
    private int prize;
    private int drawId;
    private int wins;

    public static TableBuilder getSchema() {
        TableBuilder builder = new TableBuilder("table_setforlife");
        // _id is declared here but never written by toContentValues or read back, so SQLite
        // assigns it on insert.
        builder.addColumnWithConstraints("_id", ColumnType.INTEGER, ColumnConstraint.PRIMARY_KEY,
                ColumnConstraint.AUTOINCREMENT);
        for (String ball : BALLS) {
            builder.addColumn(ball, ColumnType.INTEGER);
        }
        builder.addColumn("d", ColumnType.INTEGER);
        builder.addColumn("prize", ColumnType.INTEGER);
        builder.addColumn("drawID", ColumnType.INTEGER);
        builder.addColumn("wins", ColumnType.INTEGER);
        return builder.build();
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < BALLS.length; i++) {
            cv.put(BALLS[i], balls[i]);
        }
        cv.put("d", date);
        cv.put("prize", prize);
        cv.put("drawID", drawId);
        cv.put("wins", wins);
        return cv;
    }

    /**
     * The cursor must sit on a row; each missing column name throws IllegalArgumentException.
     */
    public void readFromCursor(Cursor cursor) {
        for (int i = 0; i < BALLS.length; i++) {
            balls[i] = cursor.getInt(cursor.getColumnIndexOrThrow(BALLS[i]));
        }
        date = cursor.getLong(cursor.getColumnIndexOrThrow("d"));
        prize = cursor.getInt(cursor.getColumnIndexOrThrow("prize"));
        drawId = cursor.getInt(cursor.getColumnIndexOrThrow("drawID"));
        wins = cursor.getInt(cursor.getColumnIndexOrThrow("wins"));
    }

    @Override
    public int compareTo(SetForLifeDraw other) {
        // Dates 300 and 100 give Long.compare(100, 300), which is negative, so the draw dated 300
        // comes first.
        return Long.compare(other.date, date);
    }

    /** Ball 1 to 5 are the main balls, 6 the Life Ball. */
    public void setBall(int number, int value) {
        // Numbers 1 to 6 map to indexes 0 to 5; 0 or 7 throws ArrayIndexOutOfBoundsException.
        balls[number - 1] = value;
    }

    public int getBall1() {
        return balls[0];
    }

    public int getBall2() {
        return balls[1];
    }

    public int getBall3() {
        return balls[2];
    }

    public int getBall4() {
        return balls[3];
    }

    public int getBall5() {
        return balls[4];
    }

    public int getBall6() {
        return balls[5];
    }

    /**
     * Reads the same slot as getBall6.
     */
    public int getLifeBall() {
        return balls[5];
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public int getDrawId() {
        return drawId;
    }

    public void setDrawId(int drawId) {
        this.drawId = drawId;
    }

    public int getWins() {
        return wins;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }
}
