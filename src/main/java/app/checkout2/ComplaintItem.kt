package app.checkout2

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail

/**
 * A RecyclerView item wrapper for an [OrderHistoryDetail.EntryComplaintData] object.
 * @see ComplaintViewHolder for rendering the data
 */
internal class ComplaintItem(
    val data: OrderHistoryDetail.EntryComplaintData
) : ListItem(data.complaintReason) {
    /**
     * Equal only to another ComplaintItem with the same id, which is the complaint reason, and
     * equal data.
     */
    override fun isSameItem(item: ListItem): Boolean =
        item is ComplaintItem && item.id == this.id && item.data == this.data
}
