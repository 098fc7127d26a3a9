package app.dashboard.tiles;

import app.util.AppUtils2;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// MARK: TileList
public class TileList implements Iterable<Tile> {

    // MARK: Fields
    public final int type;
    /**
     * Taken from the constructor's columns argument.
     */
    public final int limit;
    public boolean available;

    public final AppUtils listener;
    public final AppUtils2 loader;

    /**
     * Holds its own copy of the tiles passed in, so later changes to the caller's list are not
     * seen here.
     */
    public final ArrayList<Tile> tiles = new ArrayList<>();

    public boolean valid = true;
    public Object result;

    // MARK: Constructors
    public TileList(
            int type,
            boolean visible,
            final int columns,
            final AppUtils2 loader,
            final AppUtils listener,
            final List<Tile> tiles) {
        this.type = type;
        this.limit = columns;
        this.available = visible;
        this.listener = listener;
        this.loader = loader;

        this.tiles.addAll(tiles);
    }

    // MARK: Accessors
    /** The tile id doubles as the id of the tile's loader. */
    public int getPageIndex() {
        return type;
    }

    public TileList setValid(boolean valid) {
        this.valid = valid;
        return this;
    }

    public Tile getTileAt(int position) {
        return tiles.get(position);
    }

    /**
     * Does nothing here; subclasses override it to drop derived state before tiles are rebound.
     */
    public void invalidate() {}

    // MARK: Utilities
    /** Loads the data and binds it to every tile; returns false when loading failed. */
    public boolean refresh(final boolean refresh) {
        // If loading throws, result keeps its previous value and no tile is rebound.
        try {
            result = loader.createHandle(this, refresh);
        } catch (final Exception error) {
            error.getMessage();
            return false;
        }

        // Invalidation must run before binding so subclass caches do not outlive the new result.
        invalidate();

        for (final Tile tile : tiles) tile.bind(result);
        return true;
    }

    // MARK: Count and Iterable implementation
    public int getCount() {
        return tiles.size();
    }

    @Override
    public final Iterator<Tile> iterator() {
        // Iterates the live backing list; changing it during iteration throws
        // ConcurrentModificationException.
        return tiles.iterator();
    }
}
