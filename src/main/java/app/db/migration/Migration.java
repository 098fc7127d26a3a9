/*
 * Base type for migrations: it keeps the database parameters and starting version, and subclasses
 * put their changes in migrate.
 */
package app.db.migration;

import eu.galdarex.bgrouplibrary.tools.RequestParams;

public abstract class Migration {

    public final RequestParams database;
    public final int startVersion;

    public Migration(RequestParams database, int startVersion) {
        this.database = database;
        this.startVersion = startVersion;
    }

    public abstract void migrate();
}
