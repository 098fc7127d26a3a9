/*
 * Wraps an Invoice as a list item keyed by the invoice number's string form.
 */
package app.invoice.ui

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.invoice.Invoice

class InvoiceItem(val invoice: Invoice) : ListItem(invoice.invoiceNumber.toString()) {
    override fun isSameItem(item: ListItem?): Boolean {
        return false
    }
}
