/*
 * Pairs a SwipeRefreshLayout with a RecyclerView in two public mutable fields, both null until
 * assigned.
 */
package app.dashboard.tiles;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class TileListViews {

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
}
