/*
 * Immutable list row for a text button, built by copying each field of a TextButtonItemConfig and
 * passing its itemId to ListItem.
 */
package app.list;

import icon.IconPosition;

public final class TextButtonItem extends ListItem {

    public final int backgroundColor;
    public final boolean centerHorizontal;
    public final boolean isEnabled;
    public final boolean isLocalizable;
    public final IconPosition iconPosition;
    public final int icon;
    public final int iconSize;
    public final int textAppearance;
    public final boolean underlineText;
    public final String title;
    public final int tintColor;


    public TextButtonItem(TextButtonItemConfig config) {
        super(config.itemId);
        icon = config.icon;
        iconPosition = config.iconPosition;
        iconSize = config.iconSize;
        textAppearance = config.textAppearance;
        underlineText = config.underlineText;
        tintColor = config.tintColor;
        backgroundColor = config.backgroundColor;
        centerHorizontal = config.centerHorizontal;
        // Always localizable; the config carries no such field.
        isLocalizable = true;
        title = config.title;
        isEnabled = config.isEnabled;
    }

    /**
     * Counts as the same item when the other is a TextButtonItem with an equal title, the same
     * icon and the same enabled flag. Colors, icon size and position, text appearance and
     * underline are not compared.
     */
    @Override
    public final boolean isSameItem(ListItem item) {
        if (item instanceof TextButtonItem) {
            TextButtonItem newItem = (TextButtonItem)item;
            String newTitle = newItem.title;
            return this.title.equals(newTitle) && this.icon == newItem.icon && this.isEnabled == newItem.isEnabled;
        } else {
            return false;
        }
    }
}
