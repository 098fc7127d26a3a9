/*
 * List item holding a title and nested entries; it matches only with the same id and the very same
 * entry list object.
 */
package app.orderapproval.adapter

import app.list.ListItem

class DetailEntriesItem(val title: String?, val entryItems: ArrayList<ListItem>) : ListItem("detailEntries") {

    override fun isSameItem(otherItem: ListItem): Boolean {
        return otherItem is DetailEntriesItem && id == otherItem.id && entryItems === otherItem.entryItems
    }
}
