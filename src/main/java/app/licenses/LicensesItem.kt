package app.licenses

import app.list.ListItem

/**
 * The licence text row of the licences screen.
 */
class LicensesItem(val name: String?) : ListItem("licences.text") {
    override fun isSameItem(item: ListItem) = item is LicensesItem && name == item.name
}
