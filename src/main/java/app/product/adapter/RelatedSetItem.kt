/*
 * A list row for one RelatedSet, built from the set's target; it matches another RelatedSetItem
 * with an equal id.
 */
package app.product.adapter

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.product.data.RelatedSet

class RelatedSetItem(data: RelatedSet) : ListItem(data.target) {
	val relatedSet: RelatedSet

	init {
		this.relatedSet = data
	}

	override fun isSameItem(listItem: ListItem?): Boolean {
		return listItem is RelatedSetItem && id == listItem.id
	}
}
