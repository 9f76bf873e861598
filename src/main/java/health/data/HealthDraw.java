/*
 * Holds one Health Lottery draw: five ball numbers, a bonus ball, a draw date, a draw id and a
 * prize value. It maps to and from rows of the table_health SQLite table. schema() declares the
 * columns, toContentValues() writes them and readFromCursor() reads them back. All three use the
 * same column names, so renaming a column means changing it in every one of them. compareTo orders
 * draws by date with the latest first; callers rely on that ordering when sorting lists and
 * grouping draws by date.
 */
package health.data;

import android.content.ContentValues;
import android.database.Cursor;

import schema.ColumnConstraint;
import schema.ColumnType;
import schema.TableBuilder;

/**
 * Instances are plain mutable holders; the parser and readFromCursor fill them through the setters
 * or fields rather than a constructor.
 */
public class HealthDraw implements Comparable<HealthDraw>
{
    private int ball1;
    private int ball2;
    private int ball3;
    private int ball4;
    private int ball5;
    private int bonus;
    /**
     * Stored under the column "d" as an INTEGER; the repository uses this value as the map key
     * when grouping draws.
     */
    private long drawDate;
    private int drawId;
    private int prize;

    /**
     * Declares an autoincrement integer primary key "_id" plus nine INTEGER data columns, and
     * calls build() before returning. The repository only reads getName() from the result to find
     * the table to query.
     */
    public static TableBuilder schema()
    {
        TableBuilder tb = new TableBuilder("table_health");
        tb.addKeyColumn("_id", ColumnType.INTEGER, ColumnConstraint.PRIMARY_KEY, ColumnConstraint.AUTOINCREMENT);
        tb.addColumn("ball1", ColumnType.INTEGER);
        tb.addColumn("ball2", ColumnType.INTEGER);
        tb.addColumn("ball3", ColumnType.INTEGER);
        tb.addColumn("ball4", ColumnType.INTEGER);
        tb.addColumn("ball5", ColumnType.INTEGER);
        tb.addColumn("bonus", ColumnType.INTEGER);
        tb.addColumn("d", ColumnType.INTEGER);
        tb.addColumn("drawID", ColumnType.INTEGER);
        tb.addColumn("prize", ColumnType.INTEGER);
        tb.build();
        return tb;
    }

    /**
     * "_id" is left out, so an insert lets the database assign the key. The date goes in as a long
     * and the other values as ints, matching the INTEGER column types.
     */
    public ContentValues toContentValues()
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ball1", ball1);
        contentValues.put("ball2", ball2);
        contentValues.put("ball3", ball3);
        contentValues.put("ball4", ball4);
        contentValues.put("ball5", ball5);
        contentValues.put("bonus", bonus);
        contentValues.put("d", drawDate);
        contentValues.put("drawID", drawId);
        contentValues.put("prize", prize);
        return contentValues;
    }

    /**
     * Reads only the row the cursor is positioned on; the caller must move the cursor first and
     * keep ownership of it. getColumnIndex returns -1 for a column that the query did not select.
     */
    public void readFromCursor(Cursor cursor)
    {
        int indexBall1 = cursor.getColumnIndex("ball1");
        int indexBall2 = cursor.getColumnIndex("ball2");
        int indexBall3 = cursor.getColumnIndex("ball3");
        int indexBall4 = cursor.getColumnIndex("ball4");
        int indexBall5 = cursor.getColumnIndex("ball5");
        int indexBonus = cursor.getColumnIndex("bonus");
        int indexDate = cursor.getColumnIndex("d");
        int indexDrawId = cursor.getColumnIndex("drawID");
        int indexPrize = cursor.getColumnIndex("prize");

        this.ball1 = cursor.getInt(indexBall1);
        this.ball2 = cursor.getInt(indexBall2);
        this.ball3 = cursor.getInt(indexBall3);
        this.ball4 = cursor.getInt(indexBall4);
        this.ball5 = cursor.getInt(indexBall5);
        this.bonus = cursor.getInt(indexBonus);
        this.drawDate = cursor.getLong(indexDate);
        this.drawId = cursor.getInt(indexDrawId);
        this.prize = cursor.getInt(indexPrize);
    }

    /**
     * Returns +1 when this draw is earlier, so Collections.sort places later dates first. For
     * example, with this date 100 and the other 200, the result is +1 and this draw sorts after
     * the other. Draws with equal dates compare as 0. Comparing rather than subtracting avoids
     * long overflow.
     */
    @Override
    public int compareTo(HealthDraw other)
    {
        int result = 0;
        long otherDate = other.drawDate;
        if (drawDate < otherDate)
            result = +1;
        else if (drawDate > otherDate)
            result = -1;
        return result;
    }

    public int getBall1()
    {
        return ball1;
    }

    public int getBall2()
    {
        return ball2;
    }

    public int getBall3()
    {
        return ball3;
    }

    public int getBall4()
    {
        return ball4;
    }

    public int getBall5()
    {
        return ball5;
    }

    public int getBonus()
    {
        return bonus;
    }

    public long getDrawDate()
    {
        return drawDate;
    }

    public int getPrize()
    {
        return prize;
    }

    public void setBall1(int ball1)
    {
        this.ball1 = ball1;
    }

    public void setBall2(int ball2)
    {
        this.ball2 = ball2;
    }

    public void setBall3(int ball3)
    {
        this.ball3 = ball3;
    }

    public void setBall4(int ball4)
    {
        this.ball4 = ball4;
    }

    public void setBall5(int ball5)
    {
        this.ball5 = ball5;
    }

    public void setBonus(int bonus)
    {
        this.bonus = bonus;
    }

    public void setDrawDate(long drawDate)
    {
        this.drawDate = drawDate;
    }

    public void setDrawId(int drawId)
    {
        this.drawId = drawId;
    }

    public void setPrize(int prize)
    {
        this.prize = prize;
    }
}
