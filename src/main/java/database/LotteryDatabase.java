/*
 * Each enum constant wraps one DatabaseHelper, and both execute methods lock on the instance.
 * Statements on one file therefore run one at a time, while the two files proceed independently.
 */
package database;

import android.database.sqlite.SQLiteDatabase;

import query.QueryResult;

/**
 * One instance per database file. Statements run at once on the caller's thread, each on a
 * connection from the current helper that is closed afterwards.
 */
public enum LotteryDatabase {
    INSTANCE_LOTTERY,
    INSTANCE_SAVED_NUMS;

    private DatabaseHelper helper;

    /**
     * Swapping helpers takes the same lock, so a swap never overlaps a running statement.
     */
    public synchronized void setHelper(DatabaseHelper helper) {
        this.helper = helper;
    }

    /** Runs a query, calling its callback for each row and then its completion hook; or a write. */
    public synchronized void execute(QueryResult query) {
        // setHelper must have been called first; the finally closes the connection even when the
        // query throws.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            query.run(db);
        } finally {
            db.close();
        }
    }

    /** Runs one SQL statement that returns no rows. */
    public synchronized void execute(String sql) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.execSQL(sql);
        } finally {
            db.close();
        }
    }
}
