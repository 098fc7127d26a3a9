/*
 * Outcome of a consent language change, SUCCESS or FAIL; getEntries returns one Kotlin EnumEntries
 * list built from values() when the class loads.
 */
package eu.galdarex.bgrouplibrary.data.userconsent;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ConsentLanguageChangeStatus {
    SUCCESS,
    FAIL;

    private static final EnumEntries<ConsentLanguageChangeStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ConsentLanguageChangeStatus> getEntries() {
        return $ENTRIES;
    }
}
