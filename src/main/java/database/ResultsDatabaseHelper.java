/*
 * Each rawQuery opens the database read-only and returns a cursor whose close also closes that
 * connection, so callers must close every cursor they get.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

/**
 * Read access to the statistics in the device copy of lotto_db, opened for each query and closed
 * with the cursor it hands out.
 */
public class ResultsDatabaseHelper {

    private final String path;

    public ResultsDatabaseHelper(Context context) {
        // Resolved once, inside the app's database directory.
        path = context.getDatabasePath("lotto_db").getPath();
    }

    public Cursor rawQuery(String sql) {
        // Opening fails with an exception if the file does not exist yet.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        return new CursorWrapper(db.rawQuery(sql, null)) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }
}
