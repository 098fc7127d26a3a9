package eu.galdarex.bgrouplibrary.views.rating

/** Whether a RatingStar shows as picked. */
enum class RatingState { EMPTY, FILLED }
