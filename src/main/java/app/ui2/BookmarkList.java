/*
 * Wraps a raw ArrayList of items in one final field.
 */
package app.ui2;

import java.util.ArrayList;

public final class BookmarkList {
    public final ArrayList items;

    public BookmarkList(ArrayList arrayList) {
        this.items = arrayList;
    }
}
