package inventory

import eu.galdarex.bgrouplibrary.activities.scanner.InventoryScannerDetailActivity
import eu.galdarex.bgrouplibrary.data.product.Product

/** An inventory row whose amount is being edited: the product, with the screen that shows it. */
class InventoryHolder {
    @JvmField
    var pendingItem: Pair<Product, InventoryScannerDetailActivity>? = null
}
