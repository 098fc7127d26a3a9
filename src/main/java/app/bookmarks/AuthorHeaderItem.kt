package app.bookmarks

import app.list.ListItem

/**
 * Every author header shares one type, so title and author decide content equality.
 */
class AuthorHeaderItem(val title: String?, val author: String) : ListItem("default.header") {
    override fun isSameItem(other: ListItem) =
        other is AuthorHeaderItem && type == other.type && title == other.title && author == other.author
}
