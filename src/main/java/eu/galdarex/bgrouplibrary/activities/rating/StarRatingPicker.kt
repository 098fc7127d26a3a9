/*
 * A LinearLayout that builds its rating stars in its initializer. Each star starts empty, is
 * tagged with its zero-based position and gets its own ClickDispatcher bound to this picker. The
 * chosen value and the listener are public fields that other code reads and sets.
 */
package eu.galdarex.bgrouplibrary.activities.rating

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.subscription.ClickDispatcher
import ratings.RatingStarClickListener
import eu.galdarex.bgrouplibrary.views.rating.RatingStar
import eu.galdarex.bgrouplibrary.views.rating.RatingState

/**
 * LinearLayout providing 5 stars to pick a rating from
 */
class StarRatingPicker @kotlin.jvm.JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var ratingStarClickListener: RatingStarClickListener? = null
    /**
     * Starts at -1, which lies outside the 0–4 tag range, until a star is picked.
     */
    var currentStarValue: Int = -1

    init {
        // Create and setup rating stars
        for (i in 0..4) {
            val ratingStar = RatingStar(this.context, null)
            ratingStar.setValue(RatingState.EMPTY)
            ratingStar.tag = i
            ratingStar.setOnClickListener(ClickDispatcher(27, this, ratingStar))
            addView(ratingStar)
        }
    }
}
