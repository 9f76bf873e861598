/*
 * Every hook has an empty default, and onRow forwards to onItem, so a subclass that overrides
 * onRow bypasses onItem.
 */
package query;

/**
 * Receives the rows of a query, then one completion call (under either of its two names).
 */
public abstract class CursorCallback<T> {

    public void onRow(T row) {
        onItem(row);
    }

    public void onItem(T row) {
    }

    public void onComplete() {
    }

    public void onFinished() {
    }
}
