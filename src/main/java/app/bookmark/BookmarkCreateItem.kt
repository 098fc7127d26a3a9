package app.bookmark

import app.callbacks.AppInfoItem
import app.list.ListItem

/** The bookmark list's create row: the name proposed for the new list, and whether it is shown for editing. */
class BookmarkCreateItem(val name: String, val active: Boolean) : ListItem("createBookmark") {
    constructor(item: AppInfoItem) : this(item.name, item.active)

    override fun isSameItem(other: ListItem): Boolean = other is BookmarkCreateItem && name == other.name && active == other.active
}
