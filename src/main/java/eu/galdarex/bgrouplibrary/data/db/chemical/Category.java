package eu.galdarex.bgrouplibrary.data.db.chemical;

import enums.ResultHolder;
import app.view.util.ViewHelpers;

public enum Category {

    USER, DEPARTMENT;

    /**
     * Built once from values() in declaration order, so reordering constants changes it.
     */
    private static final ResultHolder entries = ViewHelpers.createEnumEntries(values());

    public static ResultHolder getEntries() {
        return entries;
    }

}
