/*
 * Subclass of FilterSelection for invoice types that adds no members and passes the options and
 * index straight through.
 */
package eu.galdarex.bgrouplibrary.data.invoice

import eu.galdarex.bgrouplibrary.data.order.FilterSelection
import eu.galdarex.bgrouplibrary.data.order.Option

class InvoiceTypeSelection(options: List<Option>, index: Int) : FilterSelection(options, index)
