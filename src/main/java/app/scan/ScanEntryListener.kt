package app.scan

import eu.galdarex.bgrouplibrary.data.db.ScanProduct

/** Row actions of the most-scanned list: delete a product's count, add one more scan, open it. */
interface ScanEntryListener {
    fun onDeleteClicked(productNr: String?)

    fun onAddClicked(parent: String?, sku: ScanProduct?, skuPosition: Int)

    fun onProductClicked(product: ScanProduct?)
}
