/*
 * Shows only tiles whose visible flag is set, building that subset lazily and caching it in
 * visibleTiles. getTileAt and getCount read the cache; invalidate, which TileList.refresh calls
 * before binding, drops it so the next access rebuilds it.
 */
package app.dashboard.tiles;

import app.util.AppUtils2;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

/** Filtered tile group list for visible lists. @implNote thread-unsafe */
public class FilteredTileList extends TileList {

    // MARK: Fields
    public ArrayList<Tile> visibleTiles = null;

    // MARK: Constructors
    public FilteredTileList(
            int type,
            boolean visible,
            final int columns,
            final AppUtils2 loader,
            final AppUtils listener,
            final List<Tile> tiles) {
        super(type, visible, columns, loader, listener, tiles);
    }

    // MARK: TileList overrides
    @Override
    public final Tile getTileAt(int position) {
        // Positions count visible tiles only: with A hidden and B visible, position 0 is B.
        return getVisibleTiles().get(position);
    }

    @Override
    public final void invalidate() {
        visibleTiles = null;
    }

    @Override
    public final int getCount() {
        return getVisibleTiles().size();
    }

    // MARK: Utilities
    public final List<Tile> getVisibleTiles() {
        // Visibility changes made after the cache is built stay unseen until invalidate runs.
        if (visibleTiles == null) {
            final ArrayList<Tile> src = tiles;
            final ArrayList<Tile> dst = new ArrayList<>(src.size());

            for (final Tile tile : src) if (tile.visible) dst.add(tile);

            visibleTiles = dst;
        }
        return visibleTiles;
    }
}
