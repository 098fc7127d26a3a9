/*
 * A FilterSelection subtype for the order-or-return choice; it adds no members of its own.
 */
package eu.galdarex.bgrouplibrary.data.order

class OrderOrReturnOption( options: List<Option>,
                               optionCount: Int ) : FilterSelection(options, optionCount)
