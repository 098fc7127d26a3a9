package eu.galdarex.bgrouplibrary.data.cms;

import app.view.util.ViewHelpers;

import app.util.enums.ResultHolder;

public enum ImageDownloaderStatus {
    ERROR;

    private static final ResultHolder $ENTRIES;

    public static ResultHolder getEntries() {
        return $ENTRIES;
    }

    static {
        // Built once, when the enum class initializes, from values() in declaration order.
        $ENTRIES = ViewHelpers.createEnumEntries(ImageDownloaderStatus.values());
    }
}
