/*
 * Request body naming one invoice by invoice, order and department, plus the wanted content type.
 */
package eu.galdarex.bgrouplibrary.data.invoice.requests

import eu.galdarex.bgrouplibrary.data.invoice.InvoiceContentType

data class InvoiceDownloadRequestBody(
    val invoiceNumber: String,
    val orderNumber: String,
    val departmentUID: String,
    val contentType: InvoiceContentType
)
