package eu.galdarex.bgrouplibrary.data.userconsent;

import app.view.util.ViewHelpers;

import app.util.enums.EnumEntries;

public enum ConsentLanguageChangeStatus {
    SUCCESS,
    FAIL;

    /**
     * Built once from values(); getEntries returns this same list on every call.
     */
    private static final EnumEntries<ConsentLanguageChangeStatus> $ENTRIES = ViewHelpers.createEnumEntries(values());

    public static EnumEntries<ConsentLanguageChangeStatus> getEntries() {
        return $ENTRIES;
    }
}
