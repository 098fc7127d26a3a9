package adapters

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.db.tss.ScanEntryProduct

/** A scanned article of a TSS customer list, keyed by its scan entry. */
class ScanEntryItem(val scanEntryProduct: ScanEntryProduct) : ListItem(scanEntryProduct.scanEntry.id.toString()) {

    override fun isSameItem(item: ListItem?): Boolean = item is ScanEntryItem && item.scanEntryProduct == scanEntryProduct
}
