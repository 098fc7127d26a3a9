/*
 * Describes one progress button row for ListItemAdapter, which reads these fields when it binds
 * the row. A diff treats two such rows as showing the same content when text, isEnabled and
 * isLoading match, so a change to the style or colour fields alone is not reported.
 */
package app.list;

import android.text.TextUtils;

import localization.ButtonStyle;

/**
 * Row with one progress button. Its clicks reach the adapter's onLoadFailed with the row's id.
 * backgroundColor and textColor are colour resources, -1 leaves them as they are.
 */
public final class ActionButtonItem extends ListItem {

    public final boolean isLocalizable;
    public final String text;
    public boolean isEnabled;
    public boolean isLoading;
    public final ButtonStyle buttonColor;
    public final int backgroundColor;
    public final int textColor;
    /**
     * Neither constructor sets it, so it starts null until a caller assigns it.
     */
    public Integer textAppearance;

    /**
     * Short form: a localizable, enabled PRIMARY button with both colours left as they are.
     */
    public ActionButtonItem(String id, String text) {
        this(id, true, text, true, ButtonStyle.PRIMARY, -1, -1);
    }

    public ActionButtonItem(String id, boolean isLocalizable, String text, boolean isEnabled, ButtonStyle buttonColor, int backgroundColor, int textColor) {
        super(id);
        this.isLocalizable = isLocalizable;
        this.text = text;
        this.isEnabled = isEnabled;
        this.buttonColor = buttonColor;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public boolean isSameItem(ListItem item) {
        if (!(item instanceof ActionButtonItem)) return false;
        ActionButtonItem other = (ActionButtonItem) item;
        return TextUtils.equals(text, other.text) && isEnabled == other.isEnabled && isLoading == other.isLoading;
    }
}
