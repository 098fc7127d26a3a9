package eu.galdarex.bgrouplibrary.data.db.bookmarks;

import enums.ResultHolder;
import app.view.util.ViewHelpers;

public enum BookmarkType {

    USER, SHARED;

    /**
     * Built once from values() in declaration order, so reordering constants changes it.
     */
    private static final ResultHolder entries = ViewHelpers.createEnumEntries(values());

    public static ResultHolder getEntries() {
        return entries;
    }

}
