/*
 * Builds rating state once from the user and product, then uses it to decide whether reviews are
 * loaded, the overview is drawn and a review is submitted. Loaded reviews come back through
 * onResponse and are drawn on every view until stop is called. validate reports failing fields to
 * all views and posts the review only when every field passes.
 */
package eu.galdarex.bgrouplibrary.data.product.data.rating

import android.view.View

import util.ListUtils
import app.common.MapUtils
import app.core2.RepositoryApi
import app.core2.ServiceRepository
import api.ApiResult
import urls.UrlBuilder

import com.hybris.mobile.lib.http.error.ErrorList

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.RatingResponseReceiver
import eu.galdarex.bgrouplibrary.data.product.ReviewList
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.tools.RequestParams

class RatingDataManagerImpl(private val contentDeliverer: RepositoryApi, private val ratingViews: List<RatingView>, private val user: User?, private val product: Product) : RatingResponseReceiver(), RatingDataManager {

    /**
     * Set in init and never reassigned afterwards; with a null user it keeps the disabled
     * defaults, so list loading and overview drawing do nothing.
     */
    private var ratingExchange = RatingExchange()

    /**
     * Cleared by stop and never set back, so a stopped instance ignores all later review
     * responses.
     */
    private var shouldDrawReviewResults = true

    init {
        if(user!=null) {
            ratingExchange = RatingExchange(
                isRatingFeatureEnabled = isReviewFeatureEnabled(user.isCustomerReviewEnabled),
                isUserLoggedIn = !user.isAnonymous,
                isUserAllowedToWriteReviews = !user.isDisallowWriteReview,
                productId = product.baseProduct,
                numberOfReviews = product.numberOfReviews ?: 0,
                averageRating = product.averageRating ?: 0.0,
                name = product.name
            )
        }
    }

    private fun isReviewFeatureEnabled(isReviewFeatureEnabled: Boolean?): Boolean {
        return isReviewFeatureEnabled ?: false
    }

    override val ratingExchangeData: RatingExchange
        get() = ratingExchange

    override fun loadRatingList(maxCount: Int) {
        val data = ratingExchange ?: return
        // Skips the request when the feature is off or the product has no reviews.
        if(!data.isRatingFeatureEnabled || data.numberOfReviews<=0) {
            return
        }
        // Throws ClassCastException if contentDeliverer is any other RepositoryApi.
        val repository = contentDeliverer as ServiceRepository
        val url = UrlBuilder.buildUrlWithResource(repository.context, repository.localeSettings, R.string.url_product_review, data.productId)
        // Zero means no limit: loadRatingList(0) sends no query map, while loadRatingList(10)
        // sends maxCount=10.
        val count = if(maxCount!=0) maxCount else null
        repository.sendRequest(
                this,
                RequestParams(15, ReviewList::class.java, ErrorList::class.java),
                false, null, url,
                if(count!=null) MapUtils.mapOf("maxCount", maxCount.toString()) else null, null, "GET", null, null
        )
    }

    override fun loadRatingOverview(ratingTextViewOnClickListener: View.OnClickListener) {
        val data = ratingExchange ?: return
        // Truncates, so an average of 3.7 gives rating 3 and hasFraction true, while 4.0 gives 4
        // and false.
        val rating = data.averageRating.toInt()
        if(data.isRatingFeatureEnabled) {
            for(view in ratingViews) {
                // Writing is offered only when the user is both logged in and allowed to write
                // reviews.
                view.drawOverview(data.numberOfReviews, rating, data.averageRating>rating, data.isUserLoggedIn && data.isUserAllowedToWriteReviews, data, ratingTextViewOnClickListener)
            }
        }
    }

    override fun onResponse(result: ApiResult<*>?) {
        // Throws if data is a non-null value of another type; a null result or an empty review
        // list draws nothing.
        val reviewData = result?.data as ReviewList?
        if(reviewData!=null && ListUtils.isNotEmpty(reviewData.reviews) && shouldDrawReviewResults) {
            for(view in ratingViews) {
                view.drawList(reviewData, ratingExchange)
            }
        }
    }

    override fun stop() {
        shouldDrawReviewResults = false
    }

    override fun validate(rating: Int, headline: String?, comment: String?) : Boolean {
        // -1 marks that no stars were chosen; any other value, including 0, passes.
        val starsAreValid = rating!=-1
        val headlineIsValid = headline!=null && headline.length>0
        val commentIsValid = comment!=null && comment.length > 0
        // Every view hears about every failing field, so a missing headline plus an empty comment
        // triggers both errors; whitespace-only text counts as filled.
        if(!starsAreValid or !headlineIsValid or !commentIsValid) {
            for(view in ratingViews) {
                if(!starsAreValid) {
                    view.showStarError()
                }
                if(!headlineIsValid) {
                    view.showTitleError()
                }
                if(!commentIsValid) {
                    view.showDescriptionError()
                }
            }
            return false
        } else {
            val repository = contentDeliverer as ServiceRepository
            val url = UrlBuilder.buildUrlWithResource(repository.context, repository.localeSettings, R.string.url_product_review, ratingExchange.productId)
            val params = HashMap<String, String?>()
            params["headline"] = headline
            params["comment"] = comment
            params["rating"] = rating.toString()
            // Sent with no receiver, so the reply is not handled here; true means the POST was
            // issued, not that it succeeded.
            repository.sendRequest(
                null,
                RequestParams(15, ReviewList::class.java, ErrorList::class.java),
                false, null, url, params,
                null, "POST", null, null
            )
            return true
        }
    }
}
