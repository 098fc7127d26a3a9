/*
 * Shows one bookmark, picked by a fixed index, from the list it is bound to, and hides the tile
 * when that index is out of range.
 */
package app.dashboard.tiles;

import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import java.util.List;

    public final class BookmarkTile extends Tile {
        public final int index;

        @Override
        public final void bind(Object data) {
            List<Bookmark> bookmarks = (List) data;
            // Index 2 needs at least three bookmarks; a null or shorter list hides the tile
            // instead of throwing.
            if (bookmarks != null && bookmarks.size() > index) {
                subtitle = bookmarks.get(index).getName();
                title = LocalizationManager.localizeWithArgs("bookmarks_tile_content_subtitle", bookmarks.get(index).getCount()).toString();
                visible = true;
            } else {
                visible = false;
            }
        }

        public BookmarkTile(int index) {
            super(LocalizationManager.localize("bookmarks_tile_title").toString());
            this.index = index;
        }
    }
