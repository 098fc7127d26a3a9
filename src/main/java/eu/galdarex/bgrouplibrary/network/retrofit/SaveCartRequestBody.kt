/*
 * Request body for saving a named cart with an optional comment and its items.
 */
package eu.galdarex.bgrouplibrary.network.retrofit

data class SaveCartRequestBody(
    val name: String,
    val comment: String?,
    val salesRepAbbreviation: String,
    val cartItems: List<CartItem>
)
