/*
 * Keeps one game, an EnumMap from weekday to on or off, and a master switch. The many second names
 * all read or write these same fields, so both spellings always stay in step.
 */
package schedule;

import java.util.EnumMap;
import java.util.Map;

/**
 * One game's notification settings: the days to notify on and whether notifications are on.
 */
public class DrawSchedule {

    private LotteryGame game;
    private final Map<Weekday, Boolean> days = new EnumMap<>(Weekday.class);
    private boolean notificationOn;

    /**
     * Every weekday is stored as false here so that isDrawDay never has to unbox a missing value.
     */
    public DrawSchedule() {
        for (Weekday day : Weekday.values()) {
            days.put(day, false);
        }
    }

    public LotteryGame getGame() {
        return game;
    }

    public void setGame(LotteryGame game) {
        this.game = game;
    }

    /**
     * A null day, or a null value put in through the live map, makes this unboxing throw
     * NullPointerException. isEnabledOn returns the Boolean itself without unboxing.
     */
    public boolean isDrawDay(Weekday day) {
        return days.get(day);
    }

    public void setDrawDay(Weekday day, boolean on) {
        days.put(day, on);
    }

    public boolean isNotificationOn() {
        return notificationOn;
    }

    public void setNotificationOn(boolean on) {
        notificationOn = on;
    }

    // Other spellings the screens and notification services call.

    /** The live day map: changing an entry changes the schedule. */
    public Map<Weekday, Boolean> getDrawDays() {
        return days;
    }

    public Map<Weekday, Boolean> getDays() {
        return days;
    }

    public Boolean isEnabledOn(Weekday day) {
        return days.get(day);
    }

    public void setDay(Weekday day, boolean on) {
        setDrawDay(day, on);
    }

    public boolean isEnabled() {
        return isNotificationOn();
    }

    public void setEnabled(boolean on) {
        setNotificationOn(on);
    }
}
