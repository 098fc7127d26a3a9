package eu.galdarex.bgrouplibrary.tools;

public interface LocalizationLoadListener {

    /**
     * Called when loading ends: from fetchLocalizations when the country code or language code is
     * null, and from StorageSaveReceiver once the request is answered or fails.
     */
    void onFailed();
}
