package orderdetail

import android.content.Context
import app.addresses.adapter.EntryActionListener
import app.ui3.FunctionObserver
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import orderhistory.EntryActionCallback
import orderhistory.toOrderEntry
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity

/**
 * What the entry rows of an order detail screen act through: the context their intents are built
 * with and the screen that starts them.
 */
class OrderDetailListener(@JvmField val contextActivity: Context, @JvmField val activity: OrderDetailActivity) : EntryActionListener {
    override fun handle(entry: OrderHistoryDetail.Entry, callback: EntryActionCallback) {
        activity.getOrderViewModel().repository.addEntriesWithCostCenter(arrayListOf(toOrderEntry(entry)), activity.getOrderUser(), null)
            .observe(activity, FunctionObserver(15, callback))
    }
}
