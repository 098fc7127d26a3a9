package text.escape;

/**
 * Checked only when an entity lacks its semicolon, and semiColonRequired takes precedence over
 * errorIfNoSemiColon.
 */
public enum SemiColonPolicy {

    // Forces a semi-colon, if a semi-colon does not exist, the conversion is not carried out
    semiColonRequired(),

    // accepts missing Semicolons but does not throw an error
    semiColonOptional(),

    // throws an error if there is a missing semicolon that should exist
    errorIfNoSemiColon();

    SemiColonPolicy() {
    }
}
