/*
 * Turns each constant into title-case display text and maps day names back to constants.
 */
package schedule;

import java.util.Locale;

/** Days of the week; the display name ("Wednesday") is also the schedule's preference key. */
public enum Weekday {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY;

    @Override
    public String toString() {
        // WEDNESDAY becomes 'W' plus 'ednesday'. Locale.ROOT keeps the lower-casing the same under
        // every device locale.
        return name().charAt(0) + name().substring(1).toLowerCase(Locale.ROOT);
    }

    /** The day for an English day name in any case ("Wednesday"), or null. */
    public static Weekday fromName(String name) {
        // Only full names match: 'wednesday' gives WEDNESDAY, while 'Wed' or null gives null.
        for (Weekday day : values()) {
            if (day.name().equalsIgnoreCase(name)) {
                return day;
            }
        }
        return null;
    }
}
