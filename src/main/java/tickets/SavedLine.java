/*
 * Holds one saved line and converts it between a table_mynumbers cursor row, ContentValues for
 * inserts, and the text fields of an entry form. The five balls live in an array that is looped
 * over as ball1 to ball5; the bonus and the two stars have their own fields. One timestamp,
 * addedTime, is written as both groupId and dateTime, read back from dateTime, and drives both
 * grouping and sort order.
 */
package tickets;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * One saved line (row of table_mynumbers in saved_nums_db). Slots: ball1..ball5, bonus (Lotto's
 * sixth number, or 1 for a 49s booster line), star1/star2 (EuroMillions stars, Thunderball,
 * Life Ball). 99 marks an unpicked slot. Lines saved together share addedTime, their group id.
 */
public class SavedLine implements Comparable<SavedLine> {

    public static final String TABLE = "table_mynumbers";
    public static final String[] COLUMNS = {"_id", "game", "gameStr", "label", "ball1", "ball2", "ball3",
            "ball4", "ball5", "bonus", "star1", "star2", "groupId", "dateTime"};

    private long id;
    private int gameType;
    private String gameName;
    private String label;
    private final int[] balls = new int[5];
    private int bonus;
    private int star1;
    private int star2;
    private long addedTime;

    /**
     * The cursor must sit on a row with every column read below. groupId is not read, since
     * dateTime holds the same value.
     */
    public void readFromCursor(Cursor c) {
        id = c.getLong(c.getColumnIndexOrThrow("_id"));
        gameType = c.getInt(c.getColumnIndexOrThrow("game"));
        gameName = c.getString(c.getColumnIndexOrThrow("gameStr"));
        label = c.getString(c.getColumnIndexOrThrow("label"));
        for (int i = 0; i < 5; i++) {
            balls[i] = c.getInt(c.getColumnIndexOrThrow("ball" + (i + 1)));
        }
        bonus = c.getInt(c.getColumnIndexOrThrow("bonus"));
        star1 = c.getInt(c.getColumnIndexOrThrow("star1"));
        star2 = c.getInt(c.getColumnIndexOrThrow("star2"));
        addedTime = c.getLong(c.getColumnIndexOrThrow("dateTime"));
    }

    public void loadFromCursor(Cursor c) { readFromCursor(c); }

    /** Values of every column but _id, for an insert. */
    public ContentValues toContentValues() {
        ContentValues v = new ContentValues();
        v.put("game", gameType);
        v.put("gameStr", gameName);
        v.put("label", label);
        for (int i = 0; i < 5; i++) {
            v.put("ball" + (i + 1), balls[i]);
        }
        v.put("bonus", bonus);
        v.put("star1", star1);
        v.put("star2", star2);
        // groupId and dateTime both get addedTime, which is why getGroupId can simply return
        // addedTime.
        v.put("groupId", addedTime);
        v.put("dateTime", addedTime);
        return v;
    }

    /** Sets the slots from text: five balls, the bonus, then the two stars. Blank text is 0. */
    public void setLine(String b1, String b2, String b3, String b4, String b5, String bonus, String star1, String star2) {
        String[] b = {b1, b2, b3, b4, b5};
        for (int i = 0; i < 5; i++) {
            balls[i] = toInt(b[i]);
        }
        this.bonus = toInt(bonus);
        this.star1 = toInt(star1);
        this.star2 = toInt(star2);
    }

    private static int toInt(String s) {
        // ' 7 ' gives 7 after trimming, and null or blank text gives 0. Text such as 'x' or '7.5'
        // throws NumberFormatException.
        return s == null || s.trim().isEmpty() ? 0 : Integer.parseInt(s.trim());
    }

    /** The line's numbers as text, in slot order; unused extra slots (0) are left out. */
    public List<String> getNumbers() {
        List<String> numbers = new ArrayList<String>();
        for (int ball : balls) {
            numbers.add(String.valueOf(ball));
        }
        // The bonus is listed only when gameType is 0, so a non-zero bonus in any other game stays
        // out. Balls 1 2 3 4 5 with gameType 0, bonus 6 and both stars 0 give [1, 2, 3, 4, 5, 6].
        if (gameType == 0 && bonus != 0) {
            numbers.add(String.valueOf(bonus));
        }
        // Each star is left out on its own, so star1 0 with star2 3 lists only 3.
        if (star1 != 0) {
            numbers.add(String.valueOf(star1));
        }
        if (star2 != 0) {
            numbers.add(String.valueOf(star2));
        }
        return numbers;
    }

    /** Earlier saves first; lines of one save keep their row order. */
    @Override
    public int compareTo(SavedLine other) {
        // addedTime 100 sorts before 200. Two lines both saved at 100 fall back to _id, so 4 comes
        // before 7.
        int byTime = Long.compare(addedTime, other.addedTime);
        return byTime != 0 ? byTime : Long.compare(id, other.id);
    }

    public long getGroupId() { return addedTime; }
    public int getGameType() { return gameType; }
    public void setGameType(int gameType) { this.gameType = gameType; }
    public void setGameName(String gameName) { this.gameName = gameName; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    /**
     * setLetter and setLineLabel write the same label field, and setDateTime likewise sets
     * addedTime.
     */
    public void setLetter(String label) { setLabel(label); }
    public void setLineLabel(String label) { setLabel(label); }
    public void setAddedTime(long time) { addedTime = time; }
    public void setDateTime(long time) { setAddedTime(time); }
    public int getBall1() { return balls[0]; }
    public int getBall2() { return balls[1]; }
    public int getBall3() { return balls[2]; }
    public int getBall4() { return balls[3]; }
    public int getBall5() { return balls[4]; }
    public int getBonus() { return bonus; }
    public void setBonus(int bonus) { this.bonus = bonus; }
    public int getStar1() { return star1; }
    public int getStar2() { return star2; }
}
