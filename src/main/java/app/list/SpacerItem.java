/*
 * Spacer rows compare as the same to any other spacer, because isSameItem ignores ids.
 */
package app.list;

/**
 * Empty gap between rows.
 */
public final class SpacerItem extends ListItem {

    public SpacerItem(String id) {
        super(id);
    }

    @Override
    public boolean isSameItem(ListItem item) {
        return item instanceof SpacerItem;
    }
}
