/*
 * Builds CursorQuery objects by joining the table name and the where text into one string, with no
 * placeholder arguments. Both pieces must therefore already be valid SQL, with any values written
 * inline.
 */
package query;

import android.database.Cursor;

import schema.TableBuilder;

/**
 * Builds selects over one table. The where text is used as given: callers put their own
 * "order by ... limit ..." at its end, so the separate order and limit arguments are not added.
 */
public final class CursorQueries {

    private CursorQueries() {
    }

    /**
     * Table table_setforlife with where 'drawID >= 5 order by drawID asc limit 3' gives 'SELECT *
     * FROM table_setforlife WHERE drawID >= 5 order by drawID asc limit 3'.
     */
    public static QueryResult queryWhere(String table, String where, String orderBy, String limit,
            CursorCallback<Cursor> callback) {
        return new CursorQuery("SELECT * FROM " + table + " WHERE " + where, callback);
    }

    public static QueryResult query(String table, String where, String orderBy, String limit,
            CursorCallback<Cursor> callback) {
        return queryWhere(table, where, orderBy, limit, callback);
    }

    /**
     * Takes the table name from the TableBuilder and returns the concrete CursorQuery type.
     */
    public static CursorQuery query(TableBuilder table, String where, CursorCallback<Cursor> callback) {
        return new CursorQuery("SELECT * FROM " + table.getTableName() + " WHERE " + where, callback);
    }

    public static QueryResult query(String table, CursorCallback<Cursor> callback) {
        return new CursorQuery("SELECT * FROM " + table, callback);
    }

    public static QueryResult queryAll(String table, CursorCallback<Cursor> callback) {
        return query(table, callback);
    }

    public static QueryResult queryTable(String table, CursorCallback<Cursor> callback) {
        return query(table, callback);
    }
}
