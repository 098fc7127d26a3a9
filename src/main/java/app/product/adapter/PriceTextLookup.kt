/*
 * Finds one text view in the holder's parent each time it is invoked, which lets it serve as a
 * lazy initializer. Indexes 0 to 4 pick subtitle, description, availability, store name and price;
 * any other value picks the title.
 */
package app.product.adapter

import androidx.appcompat.widget.AppCompatTextView
import eu.galdarex.bgrouplibrary.R

class PriceTextLookup(parentHost : PriceViewHolder,
		val viewIndex: Int) : () -> AppCompatTextView {
	val priceViewHolder = parentHost
	public override fun invoke(): AppCompatTextView {
		val findViewById = when (viewIndex) {
			0 -> priceViewHolder.parent.findViewById<AppCompatTextView>(R.id.article_subtitle)
			1 -> priceViewHolder.parent.findViewById<AppCompatTextView>(R.id.article_description)
			2 -> priceViewHolder.parent.findViewById<AppCompatTextView>(R.id.article_price_availability)
			3 -> priceViewHolder.parent.findViewById<AppCompatTextView>(R.id.article_store_name)
			4 -> priceViewHolder.parent.findViewById<AppCompatTextView>(R.id.article_price)
			else -> priceViewHolder.parent.findViewById<AppCompatTextView>(R.id.article_title)
		}
		return findViewById
	}
}
