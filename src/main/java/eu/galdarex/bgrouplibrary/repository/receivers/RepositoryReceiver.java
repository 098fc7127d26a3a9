/*
 * Repository bound to a Context; its static RepositorySource is built once from
 * BroadcastReceiverFactory.instance when the class initializes and is shared by every instance.
 */
package eu.galdarex.bgrouplibrary.repository.receivers;

import android.content.Context;

import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.RepositorySource;

public final class RepositoryReceiver extends BaseRepository {
    public static final RepositorySource repository =
            new RepositorySource(BroadcastReceiverFactory.instance);

    public RepositoryReceiver(final Context context) {
        super(context);
    }

}
