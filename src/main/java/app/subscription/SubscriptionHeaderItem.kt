/*
 * Header row item whose expanded flag is part of sameness: equal ids with differing expanded
 * states do not match.
 */
package app.subscription

import app.list.ListItem

class SubscriptionHeaderItem(id: String) : ListItem(id) {
    var expanded: Boolean = false

    override fun isSameItem(item: ListItem): Boolean {
        return if (item is SubscriptionHeaderItem) {
            this.id == item.id && this.expanded == item.expanded
        } else false
    }
}
