package eu.galdarex.bgrouplibrary.views.rating

/** How much of a rating star is filled. */
enum class RatingState { EMPTY, HALF, FILLED }
