/*
 * Wraps a list of Invoice records as a single body object.
 */
package eu.galdarex.bgrouplibrary.data.invoice

data class InvoiceResponseBody(
    val invoices: List<Invoice>
)
