package scanlist

/**
 * Taps on the rows of ScanEntryAdapter; they reach the screen only while the row is online.
 */
interface ScanEntryListener {
    fun onOnlineAction(item: ScanEntryItem)
}
