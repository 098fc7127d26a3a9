package app.subscription

import android.view.View
import app.common.InfoBinding
import recycler.BaseViewHolder

class BindingViewHolder(
    val adapter: SubscriptionDetailsAdapter,
    view: View
) : BaseViewHolder(view) {

    /**
     * listItem stays null until a row is bound, and viewBinding must be assigned before first
     * access.
     */
    var listItem: SubscriptionDetailItem? = null
    lateinit var viewBinding: InfoBinding

}
