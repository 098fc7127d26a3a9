/*
 * Callbacks a rating screen implements to show field errors, draw the overview and review list,
 * and toggle visibility. Every method defaults to doing nothing, so an implementer overrides only
 * what it needs.
 */
package eu.galdarex.bgrouplibrary.data.product.data.rating

import android.view.View

import eu.galdarex.bgrouplibrary.data.product.ReviewList

interface RatingView {

    fun showStarError() {

    }

    fun showTitleError() {

    }

    fun showDescriptionError() {

    }

    fun drawOverview(numberOfReviews: Int, rating: Int, hasFraction: Boolean, canWriteReview: Boolean, ratingExchange: RatingExchange, ratingTextViewOnClickListener: View.OnClickListener) {

    }

    fun drawList(reviewData: ReviewList, ratingExchange: RatingExchange) {

    }

    fun show(){

    }

    fun hide() {

    }

    fun onRatingFinished() {

    }

}
