package aftersales

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail

/**
 * A row of an order's articles on the after-sales article step, with the amount chosen for it.
 */
class AfterSalesArticleItem(val entry: OrderHistoryDetail.Entry, var selectedAmount: Int = 0) :
    ListItem(entry.invoiceNumber + "/" + entry.position)
