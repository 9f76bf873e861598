/*
 * Supplies the file name that DatabaseHelper hands to SQLiteOpenHelper.
 */
package database;

/**
 * Names one of the app's SQLite files; its tables come prebuilt from assets/databases.
 */
public interface DatabaseSchema {

    String getDatabaseName();
}
