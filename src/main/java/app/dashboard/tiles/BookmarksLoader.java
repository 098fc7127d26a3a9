/*
 * Loads the user's bookmarks through the owner's handler and decides whether the bookmark tile
 * list is available. createHandle blocks in awaitOnHandler until the repository fetch delivers,
 * then returns the list as the tile data.
 */
package app.dashboard.tiles;

import app.util.AppUtils2;

import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark;
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType;
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository;

import app.cart.helpers.BundleUtils;

import java.util.ArrayList;
import java.util.List;

    public final class BookmarksLoader extends AppUtils2 {
        public final CustomerMenuTiles owner;
        public final boolean loadBookmarks;

        public BookmarksLoader(CustomerMenuTiles owner, boolean loadBookmarks) {
            this.owner = owner;
            this.loadBookmarks = loadBookmarks;
        }

        @Override
        public final Object createHandle(TileList tileList, boolean force) {
            boolean enabled = false;
            // When loading is off, the result is null and availability stays false.
            List<Bookmark> data = loadBookmarks ? new ArrayList<>() : null;
            if (loadBookmarks) {
                try {
                    data = (List<Bookmark>) awaitOnHandler(this.owner.handler, BookmarkRepository.Companion
                        .getInstance(this.owner.context)
                        .fetchBookmarkList(this.owner.user.getUid(), BookmarkType.USER));
                } catch (Exception ignored) {
                }
                // The list is available only if the user's bundle does not hide bookmarks and at
                // least one bookmark came back. A fetch that throws leaves the empty list, so the
                // list stays unavailable.
                enabled = !BundleUtils.hidesBookmarks(this.owner.user) && !data.isEmpty();
            }
            tileList.available = enabled;
            return data;
        }
    }
