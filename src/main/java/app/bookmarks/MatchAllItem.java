package app.bookmarks;

import list.ListItem;

public final class MatchAllItem extends ListItem {
    @Override
    public final boolean matches(ListItem item) {
        return true;
    }

    public MatchAllItem(String id) {
        super(id);
    }
}
