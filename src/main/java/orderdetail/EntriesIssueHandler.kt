package orderdetail

import androidx.appcompat.app.AlertDialog
import app.orderapproval.adapter.OrderDetailApprovalComments
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import orderviewmodel.OrderEntriesIssue

/**
 * An order that can't be approved as it stands: the progress ends and a dialog names the issue
 * and the entries it concerns; the order is not sent.
 */
class EntriesIssueHandler(private val activity: OrderDetailApprovalActivity, private val comments: OrderDetailApprovalComments) {

    fun invoke(issue: OrderEntriesIssue, entries: MutableList<OrderEntry>) {
        activity.hideProgressFragment("OrderDetailApprovalActivity")
        val names = entries.joinToString("\n") { "${it.product?.code ?: ""} ${it.product?.name ?: ""}".trim() }
        AlertDialog.Builder(activity)
            .setTitle(LocalizationManager.localize("common_error").toString())
            .setMessage(issue.name + if (names.isEmpty()) "" else "\n\n$names")
            .setPositiveButton(LocalizationManager.localize("common_ok").toString(), null)
            .show()
    }
}
