package app.subscription

import android.view.View
import binding.InfoBinding
import c1.m0_2

class BindingViewHolder(
    val adapter: SubscriptionDetailsAdapter,
    view: View
) : m0_2(view) {

    /**
     * listItem stays null until a row is bound, and viewBinding must be assigned before first
     * access.
     */
    var listItem: SubscriptionDetailItem? = null
    lateinit var viewBinding: InfoBinding

}
