package eu.galdarex.bgrouplibrary.data.order.enums;

import app.view.util.ViewHelpers;

import enums.ResultHolder;

/**
 * Each constant's status string is the same as its name.
 */
public enum SapSyncStatus {

    SYNC("SYNC"),
    SYNC_MANDATORY("SYNC_MANDATORY"),
    SYNC_LIMIT_EXCEEDED("SYNC_LIMIT_EXCEEDED"),
    NO_SYNC("NO_SYNC");

    /**
     * Built once when the class initialises, from values() in declaration order.
     */
    private static final ResultHolder entries
            = ViewHelpers.createEnumEntries(values());
    private final String status;

    SapSyncStatus(String status) {
        this.status = status;
    }

    public static ResultHolder getEntries() {
        return entries;
    }

    public final String getStatus() {
        return status;
    }
}
