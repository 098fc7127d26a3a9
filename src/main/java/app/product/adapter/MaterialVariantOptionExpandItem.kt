/*
 * Marks the expander entry of the unit grid as its own type; it matches only another expander with
 * an equal id and option code.
 */
package app.product.adapter

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption

class MaterialVariantOptionExpandItem(option: MaterialVariantOption) : MaterialVariantOptionItem(option) {

    override fun isSameItem(other: ListItem): Boolean {
        if (other is MaterialVariantOptionExpandItem) {
            if (id == other.id) {
                if (option.code == other.option.code) {
                    return true
                }
            }
        }
        return false
    }
}
