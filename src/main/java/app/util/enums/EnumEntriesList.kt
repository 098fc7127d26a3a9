/*
 * Presents an enum constant array as a read-only List and answers lookups from each constant's
 * ordinal instead of scanning.
 */
package app.util.enums

import java.io.Serializable

class EnumEntriesList<T : Enum<T>>(val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int get() = entries.size

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        val ordinal = element.ordinal
        // Assumes entries[i] has ordinal i. For an enum A, B, C, contains(B) checks only
        // entries[1], so a constant that is missing or out of place reports false.
        return ordinal in entries.indices && entries[ordinal] === element
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Enum constants are unique, so the first and last index are the same.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
