package orderdetail

import androidx.activity.OnBackPressedCallback
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity

/**
 * Back on the approval screen: an open shipping edit closes first; otherwise the screen closes.
 */
class ApprovalButtonHandler(private val activity: OrderDetailApprovalActivity, private val kind: Int) :
    OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        if (!activity.closeEditFragment()) {
            activity.finish()
        }
    }
}
