package eu.galdarex.bgrouplibrary.data.db

/**
 * A query row: an EAN, how often it was scanned, and its stored product (or null).
 */
class ScanProductCountEntry {
    var eancode: String? = null
    var scanCount: Int = 0
    var product: ScanProduct? = null
}
