package app.ui3;

/**
 * The layout a RecyclerViewFragment gives its list.
 */
public enum LayoutManagerType {
    GRID_LAYOUT_MANAGER,
    LINEAR_LAYOUT_MANAGER
}
