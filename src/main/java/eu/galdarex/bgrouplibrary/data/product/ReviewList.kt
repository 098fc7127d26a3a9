/*
 * Holds the reviews and an average rating, which is stored as given rather than computed here.
 */
package eu.galdarex.bgrouplibrary.data.product

data class ReviewList(
    var reviews: List<Review>,
    var averageRating: Double
)
