/*
 * List item for the quick add row, holding a user. Items match on id alone; the user is not
 * compared.
 */
package app.orderapproval.adapter

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.user.User

class OrderDetailEntryApprovalAddToCartItem(val user: User?) : ListItem("orderApprovalAddToCart") {

    override fun isSameItem(otherItem: ListItem): Boolean {
        return otherItem is OrderDetailEntryApprovalAddToCartItem && (id == otherItem.id)
    }
}
