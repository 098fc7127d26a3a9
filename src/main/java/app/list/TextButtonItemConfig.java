/*
 * Immutable value holder for every setting of a text-button row; TextButtonItem copies it field by
 * field. equals compares all eleven fields, and hashCode folds the same fields into one number
 * with the 31-multiplier helpers from ListHashing. toString prints them in constructor order.
 */
package app.list;

import app.dispatch.ViewStringHelpers;

import com.google.android.gms.internal.mlkit_vision_common.MergedHelpers;

import icon.IconPosition;

public final class TextButtonItemConfig {

    public final int backgroundColor;
    public final boolean centerHorizontal;
    public final boolean isEnabled;
    public final IconPosition iconPosition;
    public final String itemId;
    public final int icon;
    public final int iconSize;
    public final int textAppearance;
    public final boolean underlineText;
    public final String title;

    public final int tintColor;
    public TextButtonItemConfig(String itemId, int icon, IconPosition iconPosition, int iconSize, int textAppearance, boolean underlineText, int tintColor, int backgroundColor, boolean centerHorizontal, String title, boolean isEnabled) {
        this.itemId = itemId;
        this.icon = icon;
        this.iconPosition = iconPosition;
        this.iconSize = iconSize;
        this.textAppearance = textAppearance;
        this.underlineText = underlineText;
        this.tintColor = tintColor;
        this.backgroundColor = backgroundColor;
        this.centerHorizontal = centerHorizontal;
        this.title = title;
        this.isEnabled = isEnabled;
    }

    /**
     * Returns false at the first field that differs. The strings use equals, iconPosition is
     * compared by reference, and the remaining fields are primitives.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextButtonItemConfig)) {
            return false;
        }
        TextButtonItemConfig textButtonItemConfig = (TextButtonItemConfig) obj;
        if (!this.itemId.equals(textButtonItemConfig.itemId)) {
            return false;
        }
        if (this.icon != textButtonItemConfig.icon) {
            return false;
        }
        if (this.iconPosition != textButtonItemConfig.iconPosition) {
            return false;
        }
        if (this.iconSize != textButtonItemConfig.iconSize) {
            return false;
        }
        if (this.textAppearance != textButtonItemConfig.textAppearance) {
            return false;
        }
        if (this.underlineText != textButtonItemConfig.underlineText) {
            return false;
        }
        if (this.tintColor != textButtonItemConfig.tintColor) {
            return false;
        }
        if (this.backgroundColor != textButtonItemConfig.backgroundColor) {
            return false;
        }
        if (this.centerHorizontal != textButtonItemConfig.centerHorizontal ||
                !this.title.equals(textButtonItemConfig.title)) {
            return false;
        }
        return this.isEnabled == textButtonItemConfig.isEnabled;
    }

    /**
     * Built from the inside out, starting with itemId.hashCode() * 31. Each step adds the next
     * field's hash and multiplies by 31, in the order icon, iconPosition, iconSize,
     * textAppearance, underlineText, tintColor, backgroundColor, centerHorizontal, then a constant
     * true. Title and 31 then go to MergedHelpers.combineHashString, and
     * Boolean.hashCode(isEnabled) is added last. Example of the first step: with itemId hash h and
     * icon 5, combineHash gives (5 + 31h) * 31. Int overflow wraps silently.
     */
    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isEnabled) + MergedHelpers.combineHashString(ListHashing.combineHashBool(ListHashing.combineHashBool(
                ListHashing.combineHash(this.backgroundColor, ListHashing.combineHash(this.tintColor,
                        ListHashing.combineHashBool(ListHashing.combineHash(this.textAppearance,
                                ListHashing.combineHash(this.iconSize,
                                        (this.iconPosition.hashCode() + ListHashing.combineHash(this.icon, this.itemId.hashCode() * 31, 31)) * 31,
                                        31), 31), 31, this.underlineText), 31), 31),
                31, this.centerHorizontal), 31, true), 31, this.title);
    }

    /**
     * isLocalizable is written as the literal true since this class has no such field. The helper
     * receives the builder, isEnabled and the closing ')' and returns the finished string.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TextButtonItemConfig(id=");
        sb.append(this.itemId);
        sb.append(", icon=");
        sb.append(this.icon);
        sb.append(", iconPosition=");
        sb.append(this.iconPosition);
        sb.append(", iconSize=");
        sb.append(this.iconSize);
        sb.append(", textAppearance=");
        sb.append(this.textAppearance);
        sb.append(", underlineText=");
        sb.append(this.underlineText);
        sb.append(", tintColor=");
        sb.append(this.tintColor);
        sb.append(", backgroundColor=");
        sb.append(this.backgroundColor);
        sb.append(", centerHorizontal=");
        sb.append(this.centerHorizontal);
        sb.append(", isLocalizable=true, title=");
        sb.append(this.title);
        sb.append(", isEnabled=");
        return ViewStringHelpers.appendBoolAndChar(sb, this.isEnabled, ')');
    }
}
