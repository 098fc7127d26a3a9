package tsshandlers

/**
 * Insert callbacks of customer scan entries that need no follow-up: a code stored as an unknown
 * product or as unresolved only shows up in the live list.
 */
object ScanEntryCallbacks {
    @JvmField
    val UNKNOWN_PRODUCT: (Any?) -> Unit = {}

    @JvmField
    val UNRESOLVED: (Any?) -> Unit = {}
}
