/*
 * Offers three states (resolved, unresolved and unknown product) plus a Kotlin EnumEntries list
 * that is built once from values() when the enum class loads.
 */
package eu.galdarex.bgrouplibrary.data.db.tss;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The database values for the resolved state.
 */
public enum ResolvedState {

    RESOLVED, UNRESOLVED, UNKNOWN_PRODUCT;

    private static final EnumEntries<ResolvedState> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ResolvedState> getEntries() {
        return entries;
    }

}
