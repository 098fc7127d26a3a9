package app.list;

import android.text.TextUtils;

/**
 * Label shown where a list has no rows. The text is a localization key, or a text that is already
 * localized (a key that is not found stands for itself).
 */
public final class EmptyTextItem extends ListItem {

    public final String text;
    public final boolean isLocalizable;

    public EmptyTextItem(String text) {
        super(text);
        this.text = text;
        this.isLocalizable = true;
    }

    @Override
    public boolean isSameItem(ListItem item) {
        return item instanceof EmptyTextItem && TextUtils.equals(text, ((EmptyTextItem) item).text);
    }
}
