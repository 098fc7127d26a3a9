package app.aftersales.select

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.aftersales.AfterSalesEntry

/**
 * A claimed article on the after-sales summary.
 */
class AfterSalesSummaryItem(val entry: AfterSalesEntry) : ListItem(entry.product.materialId)
