package eu.galdarex.bgrouplibrary.data.db

/**
 * A query row: one scan with the product it found (null when the product is not stored).
 */
class ScanProductEntry {
    var entry: ScanEntry? = null
    var product: ScanProduct? = null
}
