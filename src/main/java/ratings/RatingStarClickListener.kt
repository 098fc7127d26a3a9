package ratings

/**
 * Marks the screen that a StarRatingPicker reports its star clicks to (ProductRatingCreator).
 */
interface RatingStarClickListener
