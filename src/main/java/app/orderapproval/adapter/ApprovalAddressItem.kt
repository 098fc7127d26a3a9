/*
 * A list row that holds one delivery address. Two rows match only when their ids and addresses are
 * equal.
 */
package app.orderapproval.adapter

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.user.Address

class ApprovalAddressItem(internal val address: Address) : ListItem("approvalAddress") {
    override fun isSameItem(other: ListItem) = other is ApprovalAddressItem && other.id == id && other.address == address
}
