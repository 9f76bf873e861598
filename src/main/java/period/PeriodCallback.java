/*
 * Wraps the DateVisitor day check and day-picker dialog around one activity and the navigator's
 * keys, reading the keys afresh on every call. open keeps the dialog it gets back so that close
 * can dismiss it. close clears that reference, so calling close again, or before open, does
 * nothing.
 */
package period;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import app.listeners.DateSelectionListener;
import app.paging.PeriodNavigator;
import navigation.DateVisitor;

/**
 * Day picker of the 49s results, and the check whether a day may be shown (same rule as
 * DateVisitor, over the navigator's keys).
 */
public class PeriodCallback {

    private final FragmentActivity activity;
    private final PeriodNavigator<?> navigator;
    private final DateSelectionListener listener;
    private AlertDialog dialog;

    public PeriodCallback(FragmentActivity activity, PeriodNavigator<?> navigator, DateSelectionListener listener) {
        this.activity = activity;
        this.navigator = navigator;
        this.listener = listener;
    }

    public boolean isAllowed(long key) {
        return DateVisitor.isAllowed(activity, navigator.getKeys(), true, key);
    }

    /**
     * Gives exactly the isAllowed result for the key.
     */
    public boolean onPeriod(long key) { return isAllowed(key); }

    public void open() {
        dialog = DateVisitor.showDates(activity, navigator.getKeys(), listener);
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
