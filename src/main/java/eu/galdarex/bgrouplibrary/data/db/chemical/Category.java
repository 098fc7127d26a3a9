/*
 * Lists the two chemical categories, USER and DEPARTMENT, and exposes them through a Kotlin
 * EnumEntries list built once from values().
 */
package eu.galdarex.bgrouplibrary.data.db.chemical;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Category {

    USER, DEPARTMENT;

    private static final EnumEntries<Category> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Category> getEntries() {
        return entries;
    }

}
