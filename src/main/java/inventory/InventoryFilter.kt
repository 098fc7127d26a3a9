package inventory

/** Which scanned products the inventory list shows: all of them, or the latest two. */
enum class InventoryFilter {
    ALL,
    LAST
}
