/*
 * Session repository obtained through SOURCE, a RepositorySource over CallbackFactory.INSTANCE.
 * getInstance casts whatever SOURCE.getInstance returns for the context to SessionRepository.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;

public final class SessionRepository extends BaseRepository {

    public static final RepositorySource SOURCE = new RepositorySource(CallbackFactory.INSTANCE);

    public SessionRepository(final Context context) {
        super(context);
    }

    public static SessionRepository getInstance(final Context context) {
        return (SessionRepository) SOURCE.getInstance(context);
    }


}
