/*
 * Enumerates three subscription states and exposes them through getEntries as a Kotlin EnumEntries
 * list, built once from values() when the enum loads.
 */
package eu.galdarex.bgrouplibrary.data.subscription;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum SubscriptionStatus {
    ACTIVE,
    PAUSED,
    INCOMPLETE;

    private static final EnumEntries<SubscriptionStatus> entries = EnumEntriesKt.enumEntries(SubscriptionStatus.values());

    public static EnumEntries<SubscriptionStatus> getEntries() {
        return entries;
    }
}
