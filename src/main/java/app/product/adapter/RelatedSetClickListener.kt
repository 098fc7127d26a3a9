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
				// Without a product host on the adapter, the open click is dropped.
				host = viewHolder.adapter.productHost ?: return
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
