/*
 * Wraps a row view and resolves its text views lazily through PriceTextLookup, so each lookup runs
 * only on first use. bind colours and fills the price, then sets the store name when a point of
 * service is given.
 */
package app.product.adapter

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.listeners.StockStatus
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.store.PointOfService
import androidx.core.content.ContextCompat as ColorUtils

class PriceViewHolder(val parent: ViewGroup) {
	/**
	 * Delegated, so it reads as the view itself; the other fields are Lazy objects read through
	 * value.
	 */
	private val priceTextView by lazy(PriceTextLookup(this, 4))
	val titleView = lazy(PriceTextLookup(this, 5))
	val subtitleView = lazy(PriceTextLookup(this, 0))
	val storeView = lazy(PriceTextLookup(this, 3))
	val descriptionView = lazy(PriceTextLookup(this, 1))
	val availabilityView = lazy(PriceTextLookup(this, 2))

	fun getPriceView(): AppCompatTextView {
		return priceTextView as AppCompatTextView
	}

	fun resolveColor(stockStatus: StockStatus?): Int {
		return if (stockStatus != null) {
			// stockStatus.color is a colour resource id; a null status falls back to gray5.
			ColorUtils.getColor(parent.context, stockStatus.color)
		} else {
			ColorUtils.getColor(parent.context, R.color.gray5)
		}
	}

	/** Offers product, which replaces the article, below the row's stock line. */
	fun showAlternativeProduct(product: Product) {
		this.descriptionView.value.text = product.title
		this.descriptionView.value.visibility = android.view.View.VISIBLE
	}

	fun bind(text: () -> CharSequence?, stockStatus: StockStatus?, pointOfService: PointOfService?) {
		this.getPriceView().setTextColor(this.resolveColor(stockStatus))
		this.getPriceView().text = text.invoke()
		if (pointOfService != null) {
			this.storeView.value.text = pointOfService.displayName
		}
	}
}
