/*
 * Repository whose single RepositorySource is created from ContextEntryFactory.factory when the
 * class loads.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;

public final class CartRepository extends BaseRepository {
    public static final RepositorySource sharedClient;

    static {
        sharedClient = new RepositorySource(ContextEntryFactory.factory);
    }

    public CartRepository(Context context) {
        super(context);
    }
}
