package eu.galdarex.bgrouplibrary.data.db.tss;

import enums.ResultHolder;
import app.view.util.ViewHelpers;

/**
 * The database values for the resolved state.
 */
public enum ResolvedState {

    RESOLVED, UNRESOLVED, UNKNOWN_PRODUCT;

    /**
     * Created once at class initialization from values(), in declaration order, and shared by
     * every caller.
     */
    private static final ResultHolder entries = ViewHelpers.createEnumEntries(values());

    public static ResultHolder getEntries() {
        return entries;
    }

}
