/*
 * Lists the SAP price-sync states an order summary can report. Each constant carries a status
 * string identical to its own name. It also exposes a Kotlin EnumEntries list built from values().
 */
package eu.galdarex.bgrouplibrary.data.order.enums;


import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SapSyncStatus {

    SYNC("SYNC"),
    SYNC_MANDATORY("SYNC_MANDATORY"),
    SYNC_LIMIT_EXCEEDED("SYNC_LIMIT_EXCEEDED"),
    NO_SYNC("NO_SYNC");

    /**
     * Builds the entries list once from values() through Kotlin's enumEntries helper, which is
     * what getEntries returns.
     */
    private static final EnumEntries<SapSyncStatus> entries
            = EnumEntriesKt.enumEntries(values());
    private final String status;

    SapSyncStatus(String status) {
        this.status = status;
    }

    public static EnumEntries<SapSyncStatus> getEntries() {
        return entries;
    }

    public final String getStatus() {
        return status;
    }
}
