package app.list;

import android.text.TextUtils;

/**
 * Single line section header, text already localized.
 */
public final class HeaderItem2 extends ListItem {

    public final String text;

    public HeaderItem2(String id, String text) {
        super(id);
        this.text = text;
    }

    @Override
    public boolean isSameItem(ListItem item) {
        return item instanceof HeaderItem2 && TextUtils.equals(text, ((HeaderItem2) item).text);
    }
}
