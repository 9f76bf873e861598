/*
 * Passes the cursor to the callback once for each row, then fires both completion hooks.
 */
package query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A select whose rows go to a callback, followed by its completion hook.
 */
public class CursorQuery extends QueryResult {

    private final String sql;
    private final String[] args;
    private final CursorCallback<Cursor> callback;

    CursorQuery(String sql, CursorCallback<Cursor> callback) {
        this(sql, null, callback);
    }

    /** A select whose '?' placeholders take the given values. */
    public CursorQuery(String sql, String[] args, CursorCallback<Cursor> callback) {
        super(sql);
        this.sql = sql;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void run(SQLiteDatabase db) {
        // A null args array means the SQL has no placeholders.
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                callback.onRow(cursor);
            }
        } finally {
            // The cursor is closed before the completion hooks run, so a callback must copy what
            // it needs during onRow. If a row callback throws, the cursor still closes, but
            // neither hook runs.
            cursor.close();
        }
        callback.onComplete();
        callback.onFinished();
    }
}
