package app.licenses

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.licences.Library

/**
 * One open-source library of the licences screen; rows of the same library name are the same row.
 */
class LibraryItem(val library: Library?) : ListItem(library?.libraryName ?: "") {
    override fun isSameItem(item: ListItem) = item is LibraryItem && library == item.library
}
