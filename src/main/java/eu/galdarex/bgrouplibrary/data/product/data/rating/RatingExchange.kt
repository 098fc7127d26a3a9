/*
 * Immutable rating snapshot whose defaults mean feature off, not logged in, no reviews and a
 * placeholder id.
 */
package eu.galdarex.bgrouplibrary.data.product.data.rating

data class RatingExchange(
		val isRatingFeatureEnabled : Boolean = false,
		val isUserLoggedIn : Boolean = false,
		val isUserAllowedToWriteReviews : Boolean = false,
		val productId : String = "NaN",
		val numberOfReviews : Int = 0,
		val averageRating : Double = 0.0,
		val name : String = ""
)
