/*
 * Wraps a draw history's date list for a results screen. isAllowed decides whether a date may be
 * shown, and open shows the dates in a dialog that reports the tapped one to the listener. The
 * static forms take the activity and list directly, and the other instance methods are aliases.
 */
package navigation;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.listeners.DateSelectionListener;
import app.lottery.prefs.LotteryPrefs;
import app.paging.DrawHistory;

/**
 * Draw-date picker of a results screen, and the check whether a draw date may be shown: it must be
 * one of the history's draws and, when limitFree is set and the app is not PRO, among the newest
 * LotteryPrefs.getDrawsAvailable draws. 0 (no date) is never allowed.
 */
public class DateVisitor {

    private final FragmentActivity activity;
    private final List<Long> dates;
    private final DateSelectionListener listener;
    private final boolean limitFree;
    /**
     * Kept so that close can dismiss the open dialog; null when no dialog is shown.
     */
    private AlertDialog dialog;

    public DateVisitor(FragmentActivity activity, DrawHistory<?> history, DateSelectionListener listener, boolean limitFree) {
        this.activity = activity;
        this.dates = history.getDates();
        this.listener = listener;
        this.limitFree = limitFree;
    }

    public boolean isAllowed(long date) {
        return isAllowed(activity, dates, limitFree, date);
    }

    public boolean isDateAvailable(long date) { return isAllowed(date); }

    public boolean visit(long date) { return isAllowed(date); }

    /** Shows the draw dates; tapping one tells the listener. */
    public void open() {
        dialog = showDates(activity, dates, listener);
    }

    public void show() { open(); }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void dismiss() { close(); }

    public static boolean isAllowed(FragmentActivity activity, List<Long> dates, boolean limitFree, long date) {
        // indexOf boxes the long and compares by value, so it finds the date's position in the
        // list.
        int index = dates.indexOf(date);
        // A zero or absent date is refused before the PRO check, so even PRO users cannot open it.
        if (date == 0 || index < 0) {
            return false;
        }
        // Free users get the first N list entries: with getDrawsAvailable at 5, index 4 passes and
        // index 5 fails. Without limitFree, the prefs are never read.
        return !limitFree || LotteryPrefs.isProVersion(activity) || index < LotteryPrefs.getDrawsAvailable(activity);
    }

    public static AlertDialog showDates(FragmentActivity activity, final List<Long> dates, final DateSelectionListener listener) {
        SimpleDateFormat format = new SimpleDateFormat("EEE dd MMM yyyy", Locale.UK);
        // Labels show the day in Dublin time, whatever the device's zone.
        format.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
        String[] items = new String[dates.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = format.format(dates.get(i));
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Select a draw date")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Items keep the list's order, so which indexes the same date.
                        listener.onDateSelected(dates.get(which));
                    }
                })
                .show();
    }
}
