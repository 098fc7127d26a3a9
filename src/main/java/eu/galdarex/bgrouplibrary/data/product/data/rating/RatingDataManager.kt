/*
 * Rating loader contract in which only validate lacks a default; the other calls do nothing and
 * the exchange getter returns fresh defaults.
 */
package eu.galdarex.bgrouplibrary.data.product.data.rating

import android.view.View

interface RatingDataManager {

    fun loadRatingList(maxCount: Int) = Unit

    fun loadRatingOverview(ratingTextViewOnClickListener: View.OnClickListener) = Unit

    fun stop() = Unit

    fun validate(rating: Int, headline: String?, comment: String?) : Boolean

    val ratingExchangeData: RatingExchange
        get() = RatingExchange()

}
