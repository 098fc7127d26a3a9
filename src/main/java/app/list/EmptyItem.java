/*
 * Describes a subtitle row; only its text decides whether the content changed, and isLocalizable
 * is always true.
 */
package app.list;

import android.text.TextUtils;

/**
 * Subtitle row; the text is a localization key.
 */
public final class EmptyItem extends ListItem {

    public final String text;
    public final boolean isLocalizable;

    public EmptyItem(String id, String text) {
        super(id);
        this.text = text;
        this.isLocalizable = true;
    }

    @Override
    public boolean isSameItem(ListItem item) {
        return item instanceof EmptyItem && TextUtils.equals(text, ((EmptyItem) item).text);
    }
}
