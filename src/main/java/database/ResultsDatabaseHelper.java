package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Read access to the statistics in the device copy of lotto_db, opened on first use and kept open
 * for the cursors it hands out.
 */
public class ResultsDatabaseHelper {

    private final String path;
    private SQLiteDatabase db;

    public ResultsDatabaseHelper(Context context) {
        path = context.getDatabasePath("lotto_db").getPath();
    }

    public synchronized Cursor rawQuery(String sql) {
        if (db == null) {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        }
        return db.rawQuery(sql, null);
    }
}
