package eu.galdarex.bgrouplibrary.data.helper;

/**
 * Holds only a private constant, so no code outside this class can read it.
 */
public final class SecurityHelperKt {

    /**
     * Name for encrypted shared preferences.
     */
    private static final String ENCRYPTED_SHARED_PREF = "ENCRYPTED_SHARED_PREF";

}
