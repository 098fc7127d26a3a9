/*
 * Holds a cart operations object and a list of order entries; saveItems replaces that list and
 * returns this for chaining.
 */
package eu.galdarex.bgrouplibrary.extensions.bgroup

import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.tools.CartOperations

class ProceedData(val defaultCartEntryController: CartOperations) {

    var itemsToRemove: List<OrderEntry> = emptyList()

    fun saveItems(items: List<OrderEntry>): ProceedData {
        itemsToRemove = items
        return this
    }
}
