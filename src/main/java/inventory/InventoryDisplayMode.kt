package inventory

/** How the scanner's inventory area lists the scanned products: the latest ones by name, or each with its code too (TSS). */
enum class InventoryDisplayMode {
    LATEST,
    FILTERABLE_LIST_WITH_NOTES
}
