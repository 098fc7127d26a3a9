package ratings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import eu.galdarex.bgrouplibrary.data.product.data.rating.RatingView
import eu.galdarex.bgrouplibrary.views.rating.RatingStar
import eu.galdarex.bgrouplibrary.views.rating.RatingState

/**
 * Base of the product screen's rating views: the rating data manager hands them the overview and the
 * review list, and shows or hides them.
 */
abstract class RatingBaseView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), RatingView {

    val starLayoutFactory = StarLayoutFactory()

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    /** A row of five stars: the full ones, then a half one when asked, then empty ones. */
    class StarLayoutFactory {
        fun createStarLayout(context: Context, stars: Int, halfStar: Boolean): LinearLayout {
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            for (i in 0 until 5) {
                val star = RatingStar(context, null)
                star.setValue(
                    when {
                        i < stars -> RatingState.FILLED
                        i == stars && halfStar -> RatingState.HALF
                        else -> RatingState.EMPTY
                    }
                )
                row.addView(star)
            }
            return row
        }
    }
}
