/*
 * List item for invoice loading status. Rows match on id and the identical loading state object;
 * the listener is ignored.
 */
package app.orderapproval.adapter

import app.address.adapter.InvoiceLoadingState
import app.handlers.OnClickDispatcher
import app.list.ListItem

class InvoiceOrderItem(val invoiceLoadingState: InvoiceLoadingState, val listener: OnClickDispatcher?) : ListItem("invoiceOrder") {

    override fun isSameItem(otherItem: ListItem): Boolean {
        return otherItem is InvoiceOrderItem && id == otherItem.id && invoiceLoadingState === otherItem.invoiceLoadingState
    }
}
