package scanitems

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.product.Product

/** One product of the saved inventory scan list, with the action its row was given. */
class ScannedProductItem(val product: Product, val action: Any?) : ListItem(product.code ?: "") {

    override fun isSameItem(item: ListItem): Boolean =
        item is ScannedProductItem && item.product == product && item.product.inventoryAmount == product.inventoryAmount
}
