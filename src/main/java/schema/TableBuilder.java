/*
 * Collects column definitions in one StringBuilder; each add method appends to it and returns the
 * same builder for chaining. build and finish return that same instance, so anything added after
 * them still changes the statement.
 */
package schema;

/**
 * Describes one table: its name and column definitions. toString gives its CREATE TABLE statement.
 */
public class TableBuilder {

    private final String tableName;
    private final StringBuilder columns = new StringBuilder();

    public TableBuilder(String tableName) {
        this.tableName = tableName;
    }

    public TableBuilder addColumn(String name, ColumnType type) {
        return addColumnWithConstraints(name, type);
    }

    public TableBuilder addColumnWithConstraints(String name, ColumnType type, ColumnConstraint... constraints) {
        // The separator is skipped only for the first definition. addColumn('d', INTEGER) followed
        // by addColumnWithConstraints('_id', INTEGER, PRIMARY_KEY) gives 'd INTEGER, _id INTEGER
        // PRIMARY KEY'.
        columns.append(columns.length() == 0 ? "" : ", ").append(name).append(' ').append(type);
        for (ColumnConstraint constraint : constraints) {
            columns.append(' ').append(constraint);
        }
        return this;
    }

    public TableBuilder addKeyColumn(String name, ColumnType type, ColumnConstraint... constraints) {
        return addColumnWithConstraints(name, type, constraints);
    }

    public TableBuilder addConstrainedColumn(String name, ColumnType type, ColumnConstraint... constraints) {
        return addColumnWithConstraints(name, type, constraints);
    }

    /** A primary key over several columns, written after the column definitions. */
    public TableBuilder addPrimaryKey(String... names) {
        // This text always begins with a comma, so call it only after at least one column has been
        // added.
        columns.append(", PRIMARY KEY (").append(String.join(", ", names)).append(')');
        return this;
    }

    public TableBuilder build() {
        return this;
    }

    public TableBuilder finish() {
        return build();
    }

    public String getTableName() {
        return tableName;
    }

    public String getName() {
        return tableName;
    }

    @Override
    public String toString() {
        // A table t with one column x TEXT gives 'CREATE TABLE t (x TEXT)'.
        return "CREATE TABLE " + tableName + " (" + columns + ")";
    }
}
