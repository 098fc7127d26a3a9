package app.ui3

import android.view.View
import app.product.adapter.ProductRowViewHolder
import recycler.BaseViewHolder

/**
 * A product row of a product advisor step: the product views of a product list row; a click opens
 * the product bound last.
 */
class ChoiceView(view: View, val productListener: AdviceStepCallback?) : BaseViewHolder(view) {
    val productView = ProductRowViewHolder(view)

    var productItem: ProductItem? = null

    init {
        view.setOnClickListener { productItem?.let { productListener?.invoke(it.product) } }
    }
}
