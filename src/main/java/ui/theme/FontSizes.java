/*
 * Immutable value holding four font sizes, with value-based equality, hashing and a readable
 * string. equals and hashCode both work from the float values, so equal objects hash alike.
 */
package ui.theme;

public final class FontSizes {

    public static final FontSizesCompanion Companion = new FontSizesCompanion();

    public final float titleSize;
    public final float bodySize;
    public final float smallSize;
    public final float tinySize;

    public FontSizes(float title, float body, float small, float tiny) {
        titleSize = title;
        bodySize = body;
        smallSize = small;
        tinySize = tiny;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FontSizes)) return false;
        FontSizes fonts = (FontSizes)other;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // Float.hashCode, which keeps equals and hashCode consistent.
        if (Float.compare(titleSize, fonts.titleSize) != 0) return false;
        if (Float.compare(bodySize, fonts.bodySize) != 0) return false;
        if (Float.compare(smallSize, fonts.smallSize) != 0) return false;
        if (Float.compare(tinySize, fonts.tinySize) != 0) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the four sizes with multiplier 31; with all sizes 0, each Float.hashCode is 0, so
        // the result is 0.
        int result = Float.hashCode(titleSize);
        result = result * 31 + Float.hashCode(bodySize);
        result = result * 31 + Float.hashCode(smallSize);
        result = result * 31 + Float.hashCode(tinySize);
        return result;
    }

    @Override
    public final String toString() {
        return "UCFontSize(title=" + titleSize + ", body=" + bodySize
            + ", small=" + smallSize + ", tiny=" + tinySize + ")";
    }
}
