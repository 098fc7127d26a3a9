package view

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.ssp.CustomerService

/** A customer service row; a highlighted service shows the app icon instead of the phone icon. */
internal class CustomerServiceTextIconItem(id: String, val service: CustomerService?, val highlighted: Boolean?) : ListItem(id) {

    override fun isSameItem(item: ListItem): Boolean =
        item is CustomerServiceTextIconItem && item.service == service && item.highlighted == highlighted
}
