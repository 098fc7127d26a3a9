/*
 * Wraps a single non-null Int product count in its own type.
 */
package eu.galdarex.bgrouplibrary.data.chemical

data class ChemicalProductsCount(val productCount: Int)
