/*
 * Immutable order number and department UID pair sent as a request body.
 */
package eu.galdarex.bgrouplibrary.data.invoice.requests

data class InvoiceDownloadForOrderRequestBody(val orderNumber: String, val departmentUID: String)
