/*
 * Order status filter choice: a selected string plus the options and index passed to
 * FilterSelection.
 */
package eu.galdarex.bgrouplibrary.data.order

class OrderStatus(
    val selected: String,
    options: List<Option>,
    index: Int
) :
    FilterSelection(options, index)
