package app.subscription

import android.view.View
import app.listeners.LayoutBinding
import recycler.BaseViewHolder

class SubscriptionDetailViewHolder(val adapter: SubscriptionDetailsAdapter, view: View) : BaseViewHolder(view) {
    /**
     * Both fields must be assigned before use; reading binding earlier throws.
     */
    lateinit var mItem: SubscriptionDetailAddressItem

    lateinit var viewBinding: LayoutBinding

    val binding: LayoutBinding
        get() = viewBinding
}
