/*
 * Describes a divider row whose dp height and background resource ListItemAdapter applies on bind;
 * two dividers show the same content only when both values match.
 */
package app.list;

import eu.galdarex.bgrouplibrary.R;

/**
 * Horizontal line; height in dp.
 */
public final class DividerItem extends ListItem {

    public final int height;
    public final int backgroundResource;

    /**
     * Defaults to 1 dp in the divider colour.
     */
    public DividerItem(String id) {
        this(id, 1, R.color.divider);
    }

    public DividerItem(String id, int height, int backgroundResource) {
        super(id);
        this.height = height;
        this.backgroundResource = backgroundResource;
    }

    @Override
    public boolean isSameItem(ListItem item) {
        return item instanceof DividerItem && height == ((DividerItem) item).height
                && backgroundResource == ((DividerItem) item).backgroundResource;
    }
}
