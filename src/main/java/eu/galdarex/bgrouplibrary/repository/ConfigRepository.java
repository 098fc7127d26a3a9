/*
 * Repository whose SOURCE wraps SecondaryRepositoryFactory.INSTANCE in a RepositorySource. The
 * constructor only hands its context to BaseRepository.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;

public final class ConfigRepository extends BaseRepository {

    public static final RepositorySource SOURCE = new RepositorySource(SecondaryRepositoryFactory.INSTANCE);

    public ConfigRepository(final Context context) {
        super(context);
    }


}
