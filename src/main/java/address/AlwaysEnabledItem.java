/*
 * Header list item whose isSameItem reports true for any other item, so every identity comparison
 * matches it.
 */
package address;

import app.list.HeaderItem;

import app.list.ListItem;

public final class AlwaysEnabledItem extends HeaderItem {

    public AlwaysEnabledItem(String title, String subtitle, String detail, boolean flag) {
        super(title, subtitle, detail, flag);
    }

    @Override
    public final boolean isSameItem(ListItem listItem) {
        return true;
    }
}
