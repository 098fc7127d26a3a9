/*
 * Abstract Migration subclass that only passes the database parameters and start version to its
 * base.
 */
package app.db.migration;

import eu.galdarex.bgrouplibrary.tools.RequestParams;

public abstract class AbstractMigration extends Migration {

    public AbstractMigration(RequestParams database, int startVersion) {
        super(database, startVersion);
    }
}
