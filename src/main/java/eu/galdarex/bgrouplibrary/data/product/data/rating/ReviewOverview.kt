/*
 * Pairs a whole-number count of ratings with a fractional rating value.
 */
package eu.galdarex.bgrouplibrary.data.product.data.rating

data class ReviewOverview (
    val ratingCounts: Int,
    val ratingValue: Double
)
