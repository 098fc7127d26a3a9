package eu.galdarex.bgrouplibrary.data.db

/**
 * A query row: one queued scan with the product it found (null when the product is not stored).
 */
class ScanQueueProductEntry {
    var entry: ScanQueueEntry? = null
    var product: ScanProduct? = null
}
