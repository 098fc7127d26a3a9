/*
 * A list row that carries header text; it matches another header with an equal id.
 */
package app.product.adapter

import app.list.ListItem

class RelatedSetHeaderItem(text: String) : ListItem(text) {
	val text: String

	init {
		this.text = text
	}

	override fun isSameItem(listItem: ListItem?): Boolean {
		return listItem is RelatedSetHeaderItem && id == listItem.id
	}
}
