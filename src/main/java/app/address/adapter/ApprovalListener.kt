package app.address.adapter

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity
import eu.galdarex.bgrouplibrary.tools.RefreshListener
import orderhistory.getOrderCode

/**
 * Reloads the approval screen's order: when an edit screen it started returns RESULT_OK, and when
 * the order's cart changed.
 */
class ApprovalListener(@JvmField val activity: OrderDetailApprovalActivity) : ActivityResultCallback<ActivityResult>, RefreshListener {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) onRefresh()
    }

    override fun onRefresh() {
        activity.loadOrder(getOrderCode(activity.getOrder2()) ?: return, false)
    }
}
