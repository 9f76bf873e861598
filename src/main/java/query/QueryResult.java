/*
 * Base of every statement: a subclass does its database work in run, and the text passed to the
 * constructor serves only toString.
 */
package query;

import android.database.sqlite.SQLiteDatabase;

/**
 * A prepared statement for LotteryDatabase.execute; its text is what toString shows.
 */
public abstract class QueryResult {

    private final String description;

    protected QueryResult(String description) {
        this.description = description;
    }

    public abstract void run(SQLiteDatabase db);

    @Override
    public String toString() {
        return description;
    }
}
