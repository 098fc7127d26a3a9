package menu

/**
 * A side-menu entry: its group (the first value SideMenuItem passes), label key and icon, the
 * count shown next to it, and the screen it opens. Two entries with the same values are equal, so
 * a freshly built entry finds its row in the menu.
 */
open class ListItem(val group: Int, val labelKey: String?, val iconRes: Int) {
    var hasItemCount = false
    var isCartEnabled = true
    var itemTotalCount = 0

    open fun launchTarget() {}

    override fun equals(other: Any?): Boolean =
        other is ListItem && other.javaClass == javaClass && other.group == group &&
            other.labelKey == labelKey && other.iconRes == iconRes

    override fun hashCode(): Int = (group * 31 + (labelKey?.hashCode() ?: 0)) * 31 + iconRes
}
