/*
 * Mutable record for one scanned EAN code: the product found, a resolved flag, and a match type
 * that stays -1 until set.
 */
package app.scanner

import eu.galdarex.bgrouplibrary.data.product.Product

class ScanState(val eanCode: String) {
    @kotlin.jvm.JvmField
    var product: Product? = null

    @kotlin.jvm.JvmField
    var resolved: Boolean = false

    @kotlin.jvm.JvmField
    var matchType: Int = -1
}
