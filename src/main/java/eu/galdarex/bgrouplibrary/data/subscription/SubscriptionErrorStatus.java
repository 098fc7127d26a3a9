/*
 * Enumerates three subscription error states and exposes them through getEntries as a Kotlin
 * EnumEntries list, built once from values() when the enum loads.
 */
package eu.galdarex.bgrouplibrary.data.subscription;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum SubscriptionErrorStatus {

    TOOLOW,
    INVALIDCOSTCENTER,
    TERMS;

    private static final EnumEntries<SubscriptionErrorStatus> entries = EnumEntriesKt.enumEntries(SubscriptionErrorStatus.values());

    public static EnumEntries<SubscriptionErrorStatus> getEntries() {
        return entries;
    }
}
