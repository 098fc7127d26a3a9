package eu.galdarex.bgrouplibrary.data.subscription;

import enums.ResultHolder;

import app.view.util.ViewHelpers;

public enum SubscriptionErrorStatus {

    TOOLOW,
    INVALIDCOSTCENTER,
    TERMS;

    /**
     * Built once at class load; values() keeps declaration order, so reordering constants changes
     * the entries.
     */
    private static final ResultHolder entries = ViewHelpers.createEnumEntries(SubscriptionErrorStatus.values());

    public static ResultHolder getEntries() {
        return entries;
    }
}
