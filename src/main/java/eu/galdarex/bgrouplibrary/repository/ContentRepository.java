/*
 * Repository whose SOURCE wraps CoreRepositoryFactory.INSTANCE in a RepositorySource. Construction
 * just forwards the context to BaseRepository.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;

public final class ContentRepository extends BaseRepository {

    public static final RepositorySource SOURCE = new RepositorySource(CoreRepositoryFactory.INSTANCE);

    public ContentRepository(final Context context) {
        super(context);
    }


}
