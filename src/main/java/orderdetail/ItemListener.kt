package orderdetail

import android.support.v4.media.session.AppHelpers
import androidx.lifecycle.Observer
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity
import eu.galdarex.bgrouplibrary.repository.DataResult
import orderhistory.getOrderCode

/**
 * Observes a delivery predict change of the approval screen: the load started for it ends, a
 * success reloads the order from the backend, a failure shows the backend error.
 */
class ItemListener(@JvmField val activity: OrderDetailApprovalActivity, @JvmField val kind: Int) :
    Observer<DataResult<Any?>?> {
    override fun onChanged(value: DataResult<Any?>?) {
        val success = value?.state?.success == true
        activity.onRequestCompleted(success)
        if (success) {
            activity.loadOrder(getOrderCode(activity.getOrder2()) ?: return, false)
        } else {
            AppHelpers.showErrorMessage(activity, value?.state?.error, null)
        }
    }
}
