/*
 * Detail row holding an optional address under a fixed id; a row counts as the same only with
 * equal id and address.
 */
package app.subscription

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.user.Address

class SubscriptionDetailAddressItem(val address: Address?) : ListItem("ID_SUBSCRIPTION_DETAIL_ADDRESS") {
    override fun isSameItem(item: ListItem): Boolean {
        if (item is SubscriptionDetailAddressItem) {
            if (id == item.id && address == item.address) {
                return true
            }
        }
        return false
    }
}
