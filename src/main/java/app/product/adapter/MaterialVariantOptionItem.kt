/*
 * Wraps a MaterialVariantOption as a list entry, passing its code to ListItem; another entry
 * counts as the same when it is also an option item with an equal id and code.
 */
package app.product.adapter

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption

open class MaterialVariantOptionItem(material: MaterialVariantOption) : ListItem(material.code) {

    val option: MaterialVariantOption = material

    override fun isSameItem(other: ListItem): Boolean {
        if (other is MaterialVariantOptionItem) {
            if (id == other.id) {
                if (option.code == other.option.code) {
                    return true
                }
            }
        }
        return false
    }
}
