/*
 * A list item for a personal protective product with a narrower identity check than ProductItem's.
 * Two items match only when both are PersonalProtectiveItem instances, the base check passes, and
 * both products are CmPersonalProtectiveProduct with equal type.
 */
package app.adapter

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.chemical.CmPersonalProtectiveProduct
import eu.galdarex.bgrouplibrary.data.chemical.Product

class PersonalProtectiveItem(product: Product, name: String) : ProductItem(product,name) {
    override fun isSameItem(other: ListItem?): Boolean {
        if (other is PersonalProtectiveItem) {
            return super.isSameItem(other) && product is CmPersonalProtectiveProduct && other.product is CmPersonalProtectiveProduct && (product as CmPersonalProtectiveProduct).type == (other.product as CmPersonalProtectiveProduct).type
        }
        return false
    }
}
