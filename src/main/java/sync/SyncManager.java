package sync;

import app.common.MainApplication;

import eu.galdarex.bgrouplibrary.repository.BookmarkRepository;

/**
 * Brings the logged-in user's locally kept data up to date with the backend: the bookmark lists
 * held in the app's database, refreshed without progress UI.
 */
public final class SyncManager {
    private SyncManager() {
    }

    public static void start() {
        BookmarkRepository.Companion.getInstance(MainApplication.appInstance).refreshBookmarksQuietly();
    }
}
