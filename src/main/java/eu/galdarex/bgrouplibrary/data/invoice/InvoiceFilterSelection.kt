/*
 * Holds the chosen invoice type filter together with one department.
 */
package eu.galdarex.bgrouplibrary.data.invoice

import eu.galdarex.bgrouplibrary.data.order.Department

data class InvoiceFilterSelection(
    val invoiceType: InvoiceTypeSelection,
    val departments: Department
)
