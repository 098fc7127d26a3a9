/*
 * Fills an empty tile list with one BookmarkTile per loaded entry, at most 100, then binds the
 * whole result to every tile, reusing the visible-tile cache it inherits.
 */
package app.dashboard.tiles;

import app.util.AppUtils2;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

/** Filtered tile group that creates up to 100 tiles from the loaded list when it is still empty. */
public final class PagedTileList extends FilteredTileList {

    public PagedTileList(
            int type,
            boolean visible,
            final int columns,
            final AppUtils2 loader,
            final AppUtils listener,
            final ArrayList<Tile> tiles) {
        super(type, visible, columns, loader, listener, tiles);
    }

    @Override
    public final boolean refresh(final boolean refresh) {
        try {
            result = loader.createHandle(this, refresh);
        } catch (final Exception error) {
            error.getMessage();
            return false;
        }

        invalidate();

        // The count is the smaller of the result size and 100: 250 entries give 100, 7 give 7, a
        // null result gives 0; a non-null result that is not a List makes the cast throw.
        final int max =
                result == null
                        ? 0
                        : ((List<?>) result).size() < 100 ? ((List<?>) result).size() : 100;
        final ArrayList<Tile> tiles = this.tiles;

        // Tiles are created only while the list is empty, so later refreshes rebind the existing
        // tiles even if the result grows or shrinks.
        if (tiles.isEmpty()) {
            final ArrayList<Tile> list = new ArrayList<>(max);

            for (int index = 0; index < max; ++index) list.add(new BookmarkTile(index));

            tiles.addAll(list);
        }

        for (final Tile tile : tiles) tile.bind(result);

        return true;
    }
}
