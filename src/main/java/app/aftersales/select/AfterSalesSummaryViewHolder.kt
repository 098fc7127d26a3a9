package app.aftersales.select

import android.view.View
import app.binding.ItemAfterSalesSummaryBinding
import recycler.BaseViewHolder

/**
 * Holds a summary row; its views are looked up on first use.
 */
class AfterSalesSummaryViewHolder(view: View) : BaseViewHolder(view) {
    val binding = lazy(LazyThreadSafetyMode.NONE) { ItemAfterSalesSummaryBinding.bind(view) }
}
