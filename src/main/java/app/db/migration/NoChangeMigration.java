/*
 * A Migration whose migrate does nothing; the base class only records the database parameters and
 * start version for it.
 */
package app.db.migration;

import eu.galdarex.bgrouplibrary.tools.RequestParams;

/** Migration that performs no changes. */
public final class NoChangeMigration extends AbstractMigration {

    @Override
    public final void migrate() {
    }

    public NoChangeMigration(RequestParams database, int startVersion) {
        super(database, startVersion);
    }
}
