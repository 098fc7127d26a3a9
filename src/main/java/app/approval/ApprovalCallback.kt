package app.approval

import app.common.ActionCallback
import app.common.DialogResult
import app.orderapproval.adapter.OrderDetailApprovalComments
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity

/**
 * Answer to the error dialog of a failed approval: retry sends the same decision with the same
 * comments again; any other answer leaves the order as it is.
 */
class ApprovalCallback(
    private val activity: OrderDetailApprovalActivity,
    private val approve: Boolean,
    private val comments: OrderDetailApprovalComments
) : ActionCallback {
    override fun onAction(dialogResult: DialogResult) {
        if (dialogResult == DialogResult.RETRY) {
            activity.showProgressFragment(R.id.frame_fragment_progress, R.layout.fragment_progress, "OrderDetailApprovalActivity")
            activity.submitApproval(approve, comments)
        }
    }
}
