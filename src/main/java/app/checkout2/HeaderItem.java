/*
 * List item for a header row, identified by a string key. The one-argument constructor uses a
 * fixed id and is never editable, while the two-argument one uses a different id and takes the
 * flag.
 */
package app.checkout2;

import android.text.TextUtils;

import app.list.ListItem;

public final class HeaderItem extends ListItem {

    public final String key;
    public boolean editable;

    public HeaderItem(String key) {
        super("ID_SUBSCRIPTION_DETAIL_HEADER");

        this.key = key;
        editable = false;
    }

    public HeaderItem(String key, boolean editable) {
        super("edit.header");

        this.key = key;
        this.editable = editable;
    }

    @Override
    public final boolean isSameItem(ListItem listItem) {
        if (listItem instanceof HeaderItem) {
            HeaderItem that = (HeaderItem) listItem;
            // Sameness compares keys only, null-safely; editable is ignored.
            return TextUtils.equals(key, that.key);
        }
        return false;
    }
}
