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

    /** The adapter whose edit trigger the address row's icon fires (ClickDispatcher kind 3). */
    val callbacks: SubscriptionDetailsAdapter get() = adapter

    val binding: LayoutBinding
        get() = viewBinding
}
