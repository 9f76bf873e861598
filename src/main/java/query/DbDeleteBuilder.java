/*
 * Wraps a delete in a QueryResult. The DELETE text serves only toString; run calls
 * SQLiteDatabase.delete with no selection arguments, so the where text must hold its values
 * inline.
 */
package query;

import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes the rows of one table that match the given where text.
 */
public final class DbDeleteBuilder {

    private DbDeleteBuilder() {
    }

    public static QueryResult delete(final String table, final String where) {
        return new QueryResult("DELETE FROM " + table + " WHERE " + where) {
            @Override
            public void run(SQLiteDatabase db) {
                db.delete(table, where, null);
            }
        };
    }
}
