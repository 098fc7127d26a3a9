/*
 * Repository whose single RepositorySource is created from ContextRepositoryFactory.factory when
 * the class loads.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;

public final class SharedClientRepository extends BaseRepository {
    public static final RepositorySource sharedClient;

    static {
        sharedClient = new RepositorySource(ContextRepositoryFactory.factory);
    }

    public SharedClientRepository(Context context) {
        super(context);
    }
}
