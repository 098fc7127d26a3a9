package app.scan

import eu.galdarex.bgrouplibrary.data.db.ScanProduct

/**
 * Actions on a row of the most-scanned list: delete the product's count, add the product to the cart,
 * open the product.
 */
interface ScanEntryListener {
    fun onDeleteClicked(productNr: String?)
    fun onAddClicked(parent: String?, sku: ScanProduct?, skuPosition: Int)
    fun onProductClicked(product: ScanProduct)
}
