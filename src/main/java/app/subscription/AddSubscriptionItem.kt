/*
 * Add-subscription row item; two count as the same item exactly when their ids match.
 */
package app.subscription

import app.list.ListItem

class AddSubscriptionItem(id: String) : ListItem(id) {
    override fun isSameItem(item: ListItem): Boolean {
        return if (item is AddSubscriptionItem) {
            this.id == item.id
        } else false
    }
}
