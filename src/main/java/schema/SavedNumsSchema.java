/*
 * Reports the fixed name saved_nums_db through DatabaseSchema.getDatabaseName.
 */
package schema;

import database.DatabaseSchema;

/** The user's saved lines database (assets/databases/saved_nums_db). */
public class SavedNumsSchema implements DatabaseSchema {

    @Override
    public String getDatabaseName() {
        return "saved_nums_db";
    }
}
