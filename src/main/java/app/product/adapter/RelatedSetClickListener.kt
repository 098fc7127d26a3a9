package app.product.adapter

import android.view.View
import app.ui3.ProductHeaderCallback

// action 0 opens the related set, any other value adds it to the cart
class RelatedSetClickListener(
	val viewHolder: RelatedSetViewHolder,
	val item: RelatedSetItem,
	val action: Int
) :
	View.OnClickListener {
	override fun onClick(view: View?) {
		val host: ProductHeaderCallback
		when (action) {
			0 -> {
				// The screen's product click listener opens the set's product; without a product
				// host, or a listener from the screen, the open click is dropped.
				host = viewHolder.adapter.productHost ?: return viewHolder.adapter.productClickListener?.invoke(item.relatedSet.target ?: return) ?: Unit
				host.fragment.loadArticleDetails(item.relatedSet.target)
			}
			else -> {
				// Only the digits of the target go to the cart, e.g. "A1-23" sends "123". A null
				// target throws here.
				viewHolder.adapter.addToCart(item.relatedSet.target?.replace("[^0-9]".toRegex(), "")!!, viewHolder)
			}
		}
	}
}
