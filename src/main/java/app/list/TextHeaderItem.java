/*
 * A section header row that counts as the same as another header with equal text.
 */
package app.list;

import android.text.TextUtils;

/**
 * Single line section header, text already localized.
 */
public final class TextHeaderItem extends ListItem {

    public final String text;

    public TextHeaderItem(String id, String text) {
        super(id);
        this.text = text;
    }

    @Override
    public boolean isSameItem(ListItem item) {
        // TextUtils.equals treats two null texts as equal; ids are not compared here.
        return item instanceof TextHeaderItem && TextUtils.equals(text, ((TextHeaderItem) item).text);
    }
}
