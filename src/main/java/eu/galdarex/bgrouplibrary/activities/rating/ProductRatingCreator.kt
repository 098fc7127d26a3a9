/*
 * Screen where a user writes a product rating from a headline, a comment and a star choice.
 * onCreate fills the localized introduction and hints, attaches a MultiTextWatcher to each text
 * field and registers the activity as the star picker's click listener. The show…Error overrides
 * put localized validation messages on the matching input, and the star error goes into its own
 * TextView.
 */
package eu.galdarex.bgrouplibrary.activities.rating

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import app.listeners.MultiTextWatcher
import app.rating.ui.BaseRatingActivity
import app.rating.ui.RatingMenuClickListener
import ratings.RatingStarClickListener
import app.view.util.ViewHelpers

internal class ProductRatingCreator : BaseRatingActivity(), RatingStarClickListener {
    /**
     * Each findViewById runs on first access, not at construction, so the first read must come
     * after the content view is set, as onCreate does after super.onCreate.
     */
    val headlineEditText: EditText by ViewHelpers.createUnsafeLazy { findViewById<EditText>(R.id.rating_headline) }
    val commentEditText: EditText by ViewHelpers.createUnsafeLazy { findViewById<EditText>(R.id.rating_comment) }
    val starRatingPicker: StarRatingPicker by ViewHelpers.createUnsafeLazy { findViewById<StarRatingPicker>(R.id.ratingStars) }
    val starErrorView: TextView by ViewHelpers.createUnsafeLazy { findViewById<TextView>(R.id.rating_comment_star_error) }

    override fun getScreenTitle(): String =
        LocalizationManager.localize("product_rating_label_toolbar_all_reviews_view").text
    override val layoutResId = R.layout.rating_activity_product_create
    override val menuResID = R.menu.rating_create
    override val menuItemID = R.id.submitRating
    override val titleResId: Int = R.string.rating_page_title
    /**
     * Passes 1 where ProductAllRatings passes 0 to the same listener class.
     */
    override fun createMenuClickListener() = RatingMenuClickListener(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextViewLocalizable>(R.id.rating_introduction).text = LocalizationManager.localize("product_rating_title_create_review_view").text
        headlineEditText.hint = LocalizationManager.localize("product_rating_rating_headline_hint_create_review_view").text
        commentEditText.hint = LocalizationManager.localize("product_rating_rating_comment_hint_create_review_view").text
        headlineEditText.addTextChangedListener(MultiTextWatcher(headlineEditText, 6))
        commentEditText.addTextChangedListener(MultiTextWatcher(commentEditText, 6))
        // Star clicks from the picker reach this activity through its RatingStarClickListener
        // implementation.
        starRatingPicker.ratingStarClickListener = this
    }

    override fun showTitleError() {
        // Setting EditText.error shows Android's error icon and message on the headline field.
        headlineEditText.error = LocalizationManager.localize("product_rating_rating_missing_title_create_review_view").text
    }

    override fun showDescriptionError() {
        commentEditText.error = LocalizationManager.localize("product_rating_rating_missing_comment_create_review_view").text
    }

    override fun showStarError() {
        starErrorView.text = LocalizationManager.localize("product_rating_rating_missing_start_choice_create_review_view").text
        starErrorView.visibility = View.VISIBLE
    }
}
