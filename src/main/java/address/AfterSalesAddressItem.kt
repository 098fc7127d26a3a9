/*
 * List item for an after-sales address, keyed by its id. Matching compares only the address, so a
 * change in visible alone still counts as the same item.
 */
package address

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.user.Address

class AfterSalesAddressItem(val address: Address, val visible: Boolean) : ListItem(
    address.id
) {

    override fun isSameItem(item: ListItem): Boolean {
        if (item is AfterSalesAddressItem) {
            val address = item.address
            if (this.address == address) {
                return true
            }
        }
        return false
    }
}
