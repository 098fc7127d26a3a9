package app.subscription

import android.view.View
import app.common.InfoBinding
import recycler.BaseViewHolder

class BindingViewHolder(
    val adapter: SubscriptionDetailsAdapter,
    view: View
) : BaseViewHolder(view) {

    /**
     * mItem and viewBinding are set when a row is bound and must be assigned before first
     * access.
     */
    lateinit var mItem: SubscriptionDetailItem
    lateinit var viewBinding: InfoBinding

}
