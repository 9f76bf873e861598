/*
 * Holds one prize tier and moves it between a cursor row and ContentValues under the same five
 * column names (d, drawID, name, winners, prize), so a tier that is read and then written back
 * keeps every field. Several getters are second names for one field: getDrawDate returns the date,
 * getDescription the name and getAmount the amount.
 */
package prizes;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One prize tier of one draw (a row of a table_prize_* table). Sorts newest date first.
 */
public class PrizeTier implements Comparable<PrizeTier> {

    private long date;
    private int drawId;
    private String name;
    private int winners;
    private double amount;

    /**
     * The cursor must already sit on a row, and a missing column makes getColumnIndexOrThrow throw
     * IllegalArgumentException.
     */
    public void readFromCursor(Cursor cursor) {
        date = cursor.getLong(cursor.getColumnIndexOrThrow("d"));
        drawId = cursor.getInt(cursor.getColumnIndexOrThrow("drawID"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        winners = cursor.getInt(cursor.getColumnIndexOrThrow("winners"));
        amount = cursor.getDouble(cursor.getColumnIndexOrThrow("prize"));
    }

    public void readCursor(Cursor cursor) {
        readFromCursor(cursor);
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("d", date);
        values.put("drawID", drawId);
        values.put("name", name);
        values.put("winners", winners);
        values.put("prize", amount);
        return values;
    }

    /**
     * The arguments are swapped so that later dates come first: dates 200 and 100 compare as
     * Long.compare(100, 200), which is negative, so the tier dated 200 sorts ahead. Equal dates
     * give 0.
     */
    @Override
    public int compareTo(PrizeTier other) {
        return Long.compare(other.date, date);
    }

    public long getDate() {
        return date;
    }

    public long getDrawDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDrawId(int drawId) {
        this.drawId = drawId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumberOfWinners() {
        return winners;
    }

    public void setNumberOfWinners(int winners) {
        this.winners = winners;
    }

    public double getPrizeAmount() {
        return amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setPrizeAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Name 'Match 5', 3 winners and amount 1000.0 give 'Match 5 3 x 1000.0'.
     */
    @Override
    public String toString() {
        return name + " " + winners + " x " + amount;
    }
}
