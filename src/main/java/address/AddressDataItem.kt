/*
 * Wraps AddressItemData as a list item that never counts as the same item as another.
 */
package address

import app.list.ListItem
import eu.galdarex.bgrouplibrary.viewmodels.order.cart.AddressItemData

class AddressDataItem(id: String, val addressData: AddressItemData) : ListItem(id) {

    override fun isSameItem(item: ListItem): Boolean {
        return false
    }
}
