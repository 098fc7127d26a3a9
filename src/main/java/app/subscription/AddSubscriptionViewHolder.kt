/*
 * Add-row holder whose click invokes the adapter's onAddClick callback when one is set.
 */
package app.subscription

import android.view.View
import recycler.BaseViewHolder

class AddSubscriptionViewHolder(
    val adapter: SubscriptionAdapter,
    view: View,
) : BaseViewHolder(view), View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onAddClick?.invoke()
    }
}
