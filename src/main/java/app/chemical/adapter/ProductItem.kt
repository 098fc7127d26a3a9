/*
 * Wraps a product Summary, an optional label and a mutable selection flag as a list entry keyed by
 * article number.
 */
package app.chemical.adapter

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.db.chemical.Summary

class ProductItem(
	val product: Summary,
	val label: String?,
	var selected: Boolean,
): ListItem(product.articleNumber) {
	/**
	 * True only for another ProductItem whose six compared fields all match, so toggling selected
	 * makes otherwise equal items differ.
	 */
	override fun isSameItem(other: ListItem): Boolean {
		if (other is ProductItem) {
			if (product.articleNumber == other.product.articleNumber &&
				product.articleTitle == other.product.articleTitle &&
				product.userid == other.product.userid &&
				label == other.label &&
				selected == other.selected &&
				product.articleNumberDisplay == other.product.articleNumberDisplay) {
				return true
			}
		}

		return false
	}
}
