/*
 * List item for one address, keyed by the address id. Two items match only when both the address
 * and visible are equal; editable is ignored.
 */
package address

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.user.Address

class AddressItem(val visible: Boolean, val address: Address, val editable: Boolean) : ListItem(address.id) {

    override fun isSameItem(item: ListItem): Boolean {
        if (item is AddressItem) {
            val address = item.address
            if (this.address == address && visible == item.visible) {
                return true
            }
        }
        return false
    }
}
