/*
 * Minimal SQLiteOpenHelper keyed by a schema's file name, with no cursor factory and a fixed
 * version of 1.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens one of the app's databases. The tables come with the copied asset file, so there is
 * nothing to create or upgrade here; subclasses open the copied file in getWritableDatabase.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, DatabaseSchema schema) {
        // As SQLiteOpenHelper works, a file whose stored version is 0 gets the empty onCreate and
        // is then marked as version 1.
        super(context, schema.getDatabaseName(), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
