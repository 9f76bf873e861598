/*
 * Returns a QueryResult that inserts the whole list inside one transaction when run.
 */
package query;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Inserts rows into one table in a single transaction; an empty list writes nothing.
 */
public final class DbInsertBuilder {

    private DbInsertBuilder() {
    }

    public static QueryResult insert(final String table, final ArrayList<ContentValues> rows) {
        // The row count in the description is taken from rows.size() when the statement is built.
        return new QueryResult("INSERT INTO " + table + " (" + rows.size() + " rows)") {
            @Override
            public void run(SQLiteDatabase db) {
                db.beginTransaction();
                try {
                    for (ContentValues row : rows) {
                        // insertOrThrow throws on a failed row. That skips
                        // setTransactionSuccessful, so endTransaction rolls back every row of the
                        // batch.
                        db.insertOrThrow(table, null, row);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        };
    }
}
