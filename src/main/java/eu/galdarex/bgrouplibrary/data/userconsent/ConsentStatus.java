/*
 * Three consent states, GIVEN, SHOW and ERROR; getEntries hands back the same Kotlin EnumEntries
 * list each time, created once from values().
 */
package eu.galdarex.bgrouplibrary.data.userconsent;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ConsentStatus {
    GIVEN,
    SHOW,
    ERROR;

    private static final EnumEntries<ConsentStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ConsentStatus> getEntries() {
        return $ENTRIES;
    }
}
