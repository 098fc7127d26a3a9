/*
 * Lists the two bookmark kinds, USER and SHARED, and exposes them through a Kotlin EnumEntries
 * list built once when the enum loads.
 */
package eu.galdarex.bgrouplibrary.data.db.bookmarks;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BookmarkType {

    USER, SHARED;

    private static final EnumEntries<BookmarkType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BookmarkType> getEntries() {
        return entries;
    }

}
