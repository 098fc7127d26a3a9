/*
 * Handles taps on the approval buttons. It builds a comments object from the adapter's three text
 * values, shows the progress fragment in the activity's progress frame, then passes the comments
 * to the activity. The two branches differ only in the activity method they call and the flag they
 * pass.
 */
package app.orderapproval.adapter

import android.view.View
import eu.galdarex.bgrouplibrary.R

/**
 * Mode 0 calls submitApproval with false. Any other mode calls onApprovalAction with true.
 */
class ApprovalButtonClickListener(private val item: ApprovalButtonsItem, private val holder: OrderDetailApprovalAdapter, private val mode: Int) : View.OnClickListener {

	override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // The values are read at tap time, so each holds whatever was last stored for that
                // field. The three fields of the result are nullable.
                val comments = OrderDetailApprovalComments(holder.commentText.value, holder.referenceText.value, holder.noteText.value)
                item.handler.activity.let {
                    // The progress overlay is shown before the call, so it is already up while the
                    // activity handles the action.
                    it.showProgressFragment(R.id.frame_fragment_progress, R.layout.fragment_progress, "OrderDetailApprovalActivity")
                    it.submitApproval(false, comments)
                }
            }
            else -> {
                val comments = OrderDetailApprovalComments(holder.commentText.value, holder.referenceText.value, holder.noteText.value)
                item.handler.activity.let {
                    it.showProgressFragment(R.id.frame_fragment_progress, R.layout.fragment_progress, "OrderDetailApprovalActivity")
                    it.onApprovalAction(true, comments)
                }
            }
        }
    }
}
