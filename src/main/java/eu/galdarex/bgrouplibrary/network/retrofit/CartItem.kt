/*
 * Holds one cart line: a product code and its amount.
 */
package eu.galdarex.bgrouplibrary.network.retrofit

data class CartItem(
    val code: String,
    val amount: Int
)
