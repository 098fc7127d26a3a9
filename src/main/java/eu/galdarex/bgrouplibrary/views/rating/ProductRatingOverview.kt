/*
 * Renders a compact rating summary. The constructor inflates the layout once and stores the star
 * container, count label, review-text link and write-review button. drawOverview fills these views
 * from the values it is given. It then changes their RelativeLayout rules depending on whether
 * there is at least one full star, and finally calls show(). The link text comes from an
 * overridable localization key, and write-review clicks go to a ClickDispatcher that carries the
 * rating exchange.
 */
package eu.galdarex.bgrouplibrary.views.rating

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.subscription.ClickDispatcher
import app.view.util.ViewHelpers
import app.common.ViewUtils
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.data.rating.RatingExchange
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import ratings.RatingBaseView

open class ProductRatingOverview @JvmOverloads constructor(context: Context, attrs: AttributeSet) : RatingBaseView(context, attrs) {

    lateinit var starsViewWrapper: LinearLayout

    private lateinit var countsView: TextView

    private lateinit var ratingTextView: TextView

    private lateinit var writeReviewButton: SimpleProgressButton

    /**
     * Subclasses can override this key to change the text on the review link; drawOverview reads
     * it on every call.
     */
    open val ratingTextViewLocalizationKey: String
        get() = "product_rating_label_button_show_review"

    /**
     * Inflates into this view during construction, so every lateinit field is set before
     * drawOverview touches it.
     */
    init {
        val view = ViewHelpers.getLayoutInflater(this).inflate(R.layout.view_product_rating_overview, this, true)

        starsViewWrapper = view.findViewById(R.id.layout_rating_overview_stars)
        countsView = view.findViewById(R.id.counts)
        ratingTextView = view.findViewById(R.id.reviews)
        writeReviewButton = view.findViewById(R.id.button_write_review)
    }

    final override fun drawOverview(reviewCount: Int, stars: Int, halfStar: Boolean, showRatingText: Boolean, ratingExchange: RatingExchange, ratingTextViewOnClickListener: View.OnClickListener) {

        val starView = starLayoutFactory.createStarLayout(starsViewWrapper.context, stars, halfStar)
        starView.id = View.generateViewId()
        starsViewWrapper.addView(starView)
        val localizedString = LocalizationManager.localize("product_rating_label_no_reviews").text
        // Zero reviews shows the localized no-reviews text; any other count is wrapped in
        // parentheses, e.g. 12 becomes "(12)".
        val reviewCountString = if (reviewCount == 0) "$localizedString" else "(" + reviewCount + ")"
        countsView.text = reviewCountString
        val starsViewId = starView.id
        val textParams = ratingTextView.layoutParams as RelativeLayout.LayoutParams
        if (stars > 0) {
            textParams.addRule(RelativeLayout.CENTER_VERTICAL)
        }
        ratingTextView.layoutParams = textParams
        ratingTextView.text = LocalizationManager.localize(ratingTextViewLocalizationKey).text
        ratingTextView.setOnClickListener(ratingTextViewOnClickListener)
        ratingTextView.visibility = if (showRatingText) View.VISIBLE else View.GONE
        // This runs after the visibility line, so with no full star the link is hidden even when
        // showRatingText is true; otherwise it is underlined.
        if (stars < 1) {
            ViewHelpers.setGone(ratingTextView)
        } else {
            ratingTextView.paintFlags = ratingTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            ratingTextView.setOnClickListener(ratingTextViewOnClickListener)
        }

        val params = countsView.layoutParams as RelativeLayout.LayoutParams
        // Without a full star the count moves below the star container, aligned to the start, with
        // a 2 dp top margin converted to pixels.
        if (stars < 1) {
            params.addRule(RelativeLayout.BELOW, starsViewWrapper.id)
            params.addRule(RelativeLayout.ALIGN_PARENT_START)
            params.topMargin = ViewUtils.dpToPx(countsView.context, 2f).toInt()
        }
        countsView.layoutParams = params
        show()
        writeReviewButton.setOnClickListener(ClickDispatcher(14, this, ratingExchange))
    }
}
