/*
 * Reports the fixed name lotto_db through DatabaseSchema.getDatabaseName.
 */
package schema;

import database.DatabaseSchema;

/** The draws, prizes and statistics database (assets/databases/lotto_db). */
public class LottoSchema implements DatabaseSchema {

    @Override
    public String getDatabaseName() {
        return "lotto_db";
    }
}
