package eu.galdarex.bgrouplibrary.data.subscription;

import enums.ResultHolder;

import app.view.util.ViewHelpers;

public enum SubscriptionStatus {
    ACTIVE,
    PAUSED,
    INCOMPLETE;

    /**
     * Created once from values() in declaration order; reordering constants changes the entries.
     */
    private static final ResultHolder entries = ViewHelpers.createEnumEntries(SubscriptionStatus.values());

    public static ResultHolder getEntries() {
        return entries;
    }
}
