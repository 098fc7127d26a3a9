/*
 * A button row that carries the action handler. Rows match by id alone, so the handler is not
 * compared.
 */
package app.orderapproval.adapter

import app.address.adapter.ApprovalActionHandler
import app.list.ListItem

class ApprovalButtonsItem(val handler: ApprovalActionHandler) : ListItem("approvalButtons") {
    override fun isSameItem(other: ListItem) = other is ApprovalButtonsItem && id == other.id
}
