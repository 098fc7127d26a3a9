package eu.galdarex.bgrouplibrary.tools;

public interface LocalizationLoadListener {

    /**
     * Called from fetchLocalizations when the country code or language code is null.
     */
    void onFailed();
}
