package app.scanner

/**
 * The product update that waits for the inventory scanner's timer: the screen and the scanned
 * product, or none.
 */
class ScanTimer {
    @JvmField
    var pending: PendingUpdate? = null

    class PendingUpdate(@JvmField val activity: Any, @JvmField val product: Any)
}
