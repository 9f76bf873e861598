/*
 * Each constant carries its SQL words, and toString returns them so that TableBuilder can append
 * the constant directly.
 */
package schema;

/** Column constraints, written into the column definition as their SQL words. */
public enum ColumnConstraint {
    PRIMARY_KEY("PRIMARY KEY"),
    AUTOINCREMENT("AUTOINCREMENT");

    private final String sql;

    ColumnConstraint(String sql) {
        this.sql = sql;
    }

    @Override
    public String toString() {
        return sql;
    }
}
