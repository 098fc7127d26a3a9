/*
 * Shows a RatingState as the matching star drawable on this image view; each call replaces the
 * image set before.
 */
package eu.galdarex.bgrouplibrary.views.rating

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import eu.galdarex.bgrouplibrary.R

/** One star of a rating: filled, half or empty. */
class RatingStar(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    fun setValue(state: RatingState) {
        setImageResource(
            when (state) {
                RatingState.FILLED -> R.drawable.ic_rating_star_filled
                RatingState.HALF -> R.drawable.abc_ic_star_half_black_16dp
                RatingState.EMPTY -> R.drawable.ic_rating_star_empty
            }
        )
    }
}
