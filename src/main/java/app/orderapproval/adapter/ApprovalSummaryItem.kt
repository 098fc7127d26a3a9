/*
 * Wraps an order summary as a list row; two rows match only when both the summary and the fixed
 * background colour resource are equal.
 */
package app.orderapproval.adapter

import app.list.ListItem
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.order.SummaryData

class ApprovalSummaryItem(
    val summary: SummaryData
) : ListItem("approvalSummary") {
    val colorResId: Int = R.color.summary_background

    override fun isSameItem(other: ListItem): Boolean {
        return other is ApprovalSummaryItem &&
                summary == other.summary &&
                colorResId == other.colorResId
    }
}
