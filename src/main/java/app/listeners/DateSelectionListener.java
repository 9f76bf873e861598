/*
 * Passes the chosen draw date to an implementer, who overrides one of the two methods while the
 * other forwards to it.
 */
package app.listeners;

/**
 * Told which draw date the user picked. The results screens implement one of the two names;
 * each defaults to the other.
 */
public interface DateSelectionListener {
    default void selectDraw(long date) { onDateSelected(date); }
    default void onDateSelected(long date) { selectDraw(date); }
}
