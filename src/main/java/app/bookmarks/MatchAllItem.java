/*
 * List item whose isSameItem returns true whatever item it is compared with.
 */
package app.bookmarks;

import app.list.ListItem;

public final class MatchAllItem extends ListItem {
    @Override
    public final boolean isSameItem(ListItem item) {
        return true;
    }

    public MatchAllItem(String id) {
        super(id);
    }
}
