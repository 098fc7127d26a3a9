/*
 * Builds a review teaser inside an existing reviews_content container. It adds a header with the
 * average rating, stars, review count and a write-review link, then one item per non-null review,
 * then an all-reviews footer when there are enough reviews. Each section is inflated unattached
 * and appended in that order, so the container shows them top to bottom as built. drawOverview
 * does nothing here; all the work happens in drawList, which ends with show(). Clicks are handed
 * to ClickDispatcher instances together with the product id or the rating exchange.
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
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.product.ReviewList
import eu.galdarex.bgrouplibrary.data.product.data.rating.RatingExchange
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import consent.CcpaFieldParser
import ratings.RatingBaseView
import app.text.TextChecks
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

open class ProductRatingTeaser @JvmOverloads constructor(context: Context, attrs: AttributeSet) : RatingBaseView(context, attrs) {

    final override fun drawOverview(reviewCount: Int, stars: Int, halfStar: Boolean, showRatingText: Boolean, ratingExchange: RatingExchange, ratingTextViewOnClickListener: View.OnClickListener) {
    }

    final override fun drawList(reviewData: ReviewList, ratingExchange: RatingExchange) {
        val reviews = reviewData.reviews
        // This class inflates no layout of its own, so the container must already be in this
        // view's hierarchy; the !! throws if the id is not found.
        val layoutWrapper = findViewById<LinearLayout>(R.id.reviews_content)!!
        val productId = ratingExchange.productId

        //ReviewTeaser
        val layoutInflater = ViewHelpers.getLayoutInflater(this)

        // This view is passed only so the layout params are built; the header is not attached here
        // and joins the container through addView further down.
        val teaserParent = layoutInflater.inflate(R.layout.view_product_rating_teaser_header, this, false) as RelativeLayout
        val title = teaserParent.findViewById<TextViewFont>(R.id.title_reviews)
        val ratingValueView = teaserParent.findViewById<TextViewFont>(R.id.rating_value)
        val stars = teaserParent.findViewById<LinearLayout>(R.id.stars)
        val countsView = teaserParent.findViewById<TextViewFont>(R.id.review_count)
        val writeReviewButton = teaserParent.findViewById<TextViewFont>(R.id.write_review)

        val ratingValue = ratingExchange.averageRating
        val numberOfReviews = ratingExchange.numberOfReviews
        // Truncation gives the full stars, and any remainder adds a half star, e.g. 4.2 gives four
        // full stars plus a half, while 4.0 gives no half.
        val fullStars = ratingValue.toInt()
        val halfStar = ratingValue > fullStars

        title.text = LocalizationManager.localize("product_rating_title_reviews_teaser").text
        stars.addView(starLayoutFactory.createStarLayout(context, fullStars, halfStar))

        val company: SalesCompany = CompanyRepository.getInstance(context).company
        // Always shows two decimals, using the separator of the company's locale, e.g. 4.2 prints
        // as 4.20; the # pattern drops a zero integer part, so 0.5 prints as .50.
        val df = DecimalFormat("#.00", DecimalFormatSymbols.getInstance(CcpaFieldParser.localeOf(company)))
        ratingValueView.text = df.format(ratingValue)
        // Only a count of exactly one takes the singular text; zero and every larger count use the
        // plural key, which receives the number as an argument.
        countsView.text = if (numberOfReviews == 1) {
            LocalizationManager.localize("product_rating_label_one_review").text
        } else {
            LocalizationManager.localizeWithArgs("product_rating_label_multiple_reviews", numberOfReviews).text
        }

        writeReviewButton.paintFlags = writeReviewButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        writeReviewButton.text = LocalizationManager.localize("product_rating_label_button_create_review").text
        writeReviewButton.setOnClickListener(ClickDispatcher(16, this, productId))
        layoutWrapper.addView(teaserParent)
        //END ReviewTeaser

        for ((index, review) in reviews.withIndex()) {
            // Null entries are skipped, but withIndex still counts them, so the last-item check
            // below compares against the index of the last non-null entry.
            review ?: continue

            //ReviewTeaserItem
            val itemParent = ViewHelpers.getLayoutInflater(this).inflate(R.layout.view_product_rating_teaser_item, this, false)

            val headline = itemParent.findViewById<TextViewFont>(R.id.headline)
            val itemStars = itemParent.findViewById<RelativeLayout>(R.id.stars_wrapper)
            val comment = itemParent.findViewById<TextView>(R.id.comment)
            val automaticallyTranslated = itemParent.findViewById<TextViewLocalizable>(R.id.automaticallyTranslated)
            val layoutCommentReply = itemParent.findViewById<LinearLayout>(R.id.layout_comment_reply)
            val commentReply = itemParent.findViewById<TextViewFont>(R.id.comment_reply)
            val divider = itemParent.findViewById<View>(R.id.divider)

            headline.text = review.headline
            comment.text = review.comment

            val rating = review.rating
            // Uses the same truncation rule as the header stars, e.g. a rating of 3.5 gives three
            // full stars plus a half.
            itemStars.addView(starLayoutFactory.createStarLayout(context, review.rating.toInt(), rating > rating.toInt()))

            val date = itemParent.findViewById<TextView>(R.id.date)
            val alternativeEmail = itemParent.findViewById<TextView>(R.id.alternativeMailYes)
            val commentReplyUnderline = itemParent.findViewById<View>(R.id.comment_reply_underline)

            date.text = review.formattedDate
            val aliasEmail = review.alias
            val hasAliasEmail = TextChecks.hasText(aliasEmail)
            ViewHelpers.setVisibleOrGone(alternativeEmail, hasAliasEmail)
            // The alias line is shown, with a dash before it, only when the alias has text.
            if (hasAliasEmail) {
                alternativeEmail.text = "– $aliasEmail"
            }
            ViewHelpers.setVisibleOrGone(commentReplyUnderline, TextChecks.hasText(review.localizedCommentAnswer))

            // The reply block is only ever made visible here; a review without an answer keeps
            // whatever visibility the item layout gives it.
            if (TextChecks.isNotEmpty(review.localizedCommentAnswer)) {
                layoutCommentReply.visibility = View.VISIBLE
                commentReply.text = review.localizedCommentAnswer
            }

            //END ReviewTeaserItem

            layoutWrapper.addView(itemParent)

            ViewHelpers.setVisibleOrGone(automaticallyTranslated, review.automaticallyTranslated)

            // no divider below the last review
            if (index == reviews.indexOfLast { it != null }) {
                ViewHelpers.setVisibleOrGone(divider, false)
            }
        }


        //ReviewTeaserFooter
        if (ratingExchange.numberOfReviews > 3) {
            val teaserFooterParent = ViewHelpers.getLayoutInflater(this).inflate(R.layout.view_product_rating_teaser_footer, this, false) as RelativeLayout
            teaserFooterParent.findViewById<SimpleProgressButton>(R.id.button_all_reviews)
                    .setOnClickListener(ClickDispatcher(15, this, ratingExchange))
            layoutWrapper.addView(teaserFooterParent)
        }
        //END ReviewTeaserFooter

        show()
    }
}
