package app.bookmarks

import app.list.ListItem

/**
 * Every author header shares one id, so title and author decide content equality.
 */
class AuthorHeaderItem(val title: String?, val author: String) : ListItem("default.header") {
    override fun isSameItem(other: ListItem) =
        other is AuthorHeaderItem && id == other.id && title == other.title && author == other.author
}
