/*
 * Immutable value holding six color ints for a toggle: a background and an icon color for each of
 * three states. It has value equality, hashing and a readable string, and equals and hashCode both
 * read all six fields, so equal themes hash alike. Four static two-value arrays cover each sign
 * combination of the same pair of numbers.
 */
package ui.theme;

import app.callbacks3.ViewUtils;

import app.list.ListHashing;

// Toggle colors for each UI state.
public final class ToggleThemeColors {

    public static final ToggleThemeCompanion Companion = new ToggleThemeCompanion();
    /**
     * All four arrays use the same two magnitudes; only the signs differ, one array per sign
     * combination.
     */
    public static final int[] disabledUncheckedState = {-16842910, -16842912};
    public static final int[] disabledCheckedState = {-16842910, 16842912};
    public static final int[] enabledCheckedState = {16842910, 16842912};
    public static final int[] enabledUncheckedState = {16842910, -16842912};

    public final int activeBackground;
    public final int inactiveBackground;
    public final int disabledBackground;
    public final int activeIcon;
    public final int inactiveIcon;
    public final int disabledIcon;

    public ToggleThemeColors(int activeBackground, int inactiveBackground, int disabledBackground, int activeIcon, int inactiveIcon, int disabledIcon) {
        this.activeBackground = activeBackground;
        this.inactiveBackground = inactiveBackground;
        this.disabledBackground = disabledBackground;
        this.activeIcon = activeIcon;
        this.inactiveIcon = inactiveIcon;
        this.disabledIcon = disabledIcon;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other)
            return true;
        if(!(other instanceof ToggleThemeColors))
            return false;
        // Compares the fields in declaration order and returns false at the first difference.
        int active = activeBackground;
        ToggleThemeColors otherTheme = (ToggleThemeColors)other;
        if(active != otherTheme.activeBackground)
            return false;

        if(inactiveBackground != otherTheme.inactiveBackground)
            return false;

        if(disabledBackground != otherTheme.disabledBackground)
            return false;

        if(activeIcon != otherTheme.activeIcon)
            return false;

        if(inactiveIcon != otherTheme.inactiveIcon)
            return false;

        return disabledIcon == otherTheme.disabledIcon;
    }

    @Override
    public final int hashCode() {
        // Starts from activeBackground times 31, folds the next four fields in with
        // ListHashing.combineHash and 31, then adds disabledIcon with no further multiply; for
        // activeBackground 2, the start value is 62.
        int result = Integer.hashCode(activeBackground) * 31;
        result = ListHashing.combineHash(inactiveBackground, result, 31);
        result = ListHashing.combineHash(disabledBackground, result, 31);
        result = ListHashing.combineHash(activeIcon, result, 31);
        result = ListHashing.combineHash(inactiveIcon, result, 31);
        return Integer.hashCode(disabledIcon) + result;
    }

    @Override
    public final String toString() {
        // Appends each field as name=value. The last field and the closing parenthesis go through
        // ViewUtils.appendIntChar, whose result is returned.
        StringBuilder builder = new StringBuilder("UCToggleTheme(activeBackground=");
        builder.append(activeBackground);
        builder.append(", inactiveBackground=");
        builder.append(inactiveBackground);
        builder.append(", disabledBackground=");
        builder.append(disabledBackground);
        builder.append(", activeIcon=");
        builder.append(activeIcon);
        builder.append(", inactiveIcon=");
        builder.append(inactiveIcon);
        builder.append(", disabledIcon=");
        return ViewUtils.appendIntChar(builder, disabledIcon, ')');
    }
}
