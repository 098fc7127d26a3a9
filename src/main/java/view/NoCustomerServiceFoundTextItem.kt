package view

import app.list.ListItem

/** The row shown instead of an empty customer service list. */
internal class NoCustomerServiceFoundTextItem(id: String, val hasActiveServices: Boolean?) : ListItem(id) {

    override fun isSameItem(item: ListItem): Boolean =
        item is NoCustomerServiceFoundTextItem && item.hasActiveServices == hasActiveServices
}
