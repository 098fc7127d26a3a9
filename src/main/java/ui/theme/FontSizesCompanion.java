package ui.theme;

/**
 * The companion of FontSizes; it holds nothing.
 */
public final class FontSizesCompanion {
}
