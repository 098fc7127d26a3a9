package eu.galdarex.bgrouplibrary.views.rating

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import eu.galdarex.bgrouplibrary.R

/** One star of a StarRatingPicker: empty or filled. */
class RatingStar(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    var value: RatingState = RatingState.EMPTY
        private set

    init {
        setValue(RatingState.EMPTY)
    }

    fun setValue(state: RatingState) {
        value = state
        setImageResource(if (state == RatingState.FILLED) R.drawable.rating_star_filled else R.drawable.rating_star_empty)
    }
}
