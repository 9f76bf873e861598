/*
 * TableBuilder appends these constants, so each constant's name is its SQL type word.
 */
package schema;

/** SQLite column types used by the row classes. */
public enum ColumnType {
    INTEGER,
    TEXT
}
