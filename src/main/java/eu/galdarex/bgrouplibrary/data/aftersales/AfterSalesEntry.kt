/*
 * Pairs an after-sales product with a quantity, as a plain value holder.
 */
package eu.galdarex.bgrouplibrary.data.aftersales

data class AfterSalesEntry(
    val quantity: Int,
    val product: AfterSalesProduct
)
