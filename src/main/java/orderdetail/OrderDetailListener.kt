package orderdetail

import android.content.Context
import app.addresses.adapter.EntryActionListener
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity

/**
 * What the entry rows of an order detail screen act through: the context their intents are built
 * with and the screen that starts them.
 */
class OrderDetailListener(@JvmField val contextActivity: Context, @JvmField val activity: OrderDetailActivity) : EntryActionListener
