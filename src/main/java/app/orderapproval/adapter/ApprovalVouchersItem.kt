/*
 * Wraps an order's vouchers, the order and an editability flag as one list row; two rows count as
 * the same only when id, vouchers, order and flag all match.
 */
package app.orderapproval.adapter

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import eu.galdarex.bgrouplibrary.data.voucher.Voucher

class ApprovalVouchersItem(
    val vouchers: List<Voucher?>,
    val order: OrderHistoryDetail.Order,
    val isEditable: Boolean
) : ListItem("approvalVouchers") {

    override fun isSameItem(other: ListItem): Boolean {
        return other is ApprovalVouchersItem &&
                id == other.id &&
                vouchers == other.vouchers &&
                order == other.order &&
                isEditable == other.isEditable
    }
}
