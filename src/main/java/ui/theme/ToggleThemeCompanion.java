package ui.theme;

/**
 * The companion of ToggleThemeColors; it holds nothing.
 */
public final class ToggleThemeCompanion {
}
