package scanlist

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.db.ScanProduct

/**
 * A row of the scan report lists: the scanned product (id is the key the screen looks it up by), the
 * scanned quantity, and whether the row is selected, failed, may go to the cart and is online.
 */
class ScanEntryItem(
    code: String,
    val product: ScanProduct?,
    val quantity: Int,
    val selected: Boolean,
    val failed: Boolean,
    val canUseCart: Boolean,
    var online: Boolean
) : ListItem(code) {

    /** A resolved scan has a product code; of an unresolved one only the EAN is known. */
    val valid: Boolean
        get() = product?.code != null
}
