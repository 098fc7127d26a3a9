package localization;

/**
 * Colour scheme of a progress button; SimpleProgressButton picks the background by ordinal.
 */
public enum ButtonStyle {
    PRIMARY,
    SECONDARY_ACCENTED,
    STATEMENT_BLUE,
    CCV_ACCENTED
}
