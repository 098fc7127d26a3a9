/*
 * Completes the promotion flow started by PromotionLoadCallback. On a successful result it sets
 * shown on the matched promotion and saves the whole data again; a null or failed result changes
 * nothing.
 */
package app.offers

import eu.galdarex.bgrouplibrary.activities.offers.PromotionDetailActivity
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData.CrmPromotionWsDTO
import eu.galdarex.bgrouplibrary.repository.DataResult

/**
 * Marks the promotion as shown and stores the updated data once the promotion request succeeds.
 */
class PromotionSavedCallback(
    private val dto: CrmPromotionWsDTO?,
    private val activity: PromotionDetailActivity,
    private val data: CrmPromotionData?
) : (DataResult<CrmPromotionWsDTO?>?) -> Unit {
    override fun invoke(p1: DataResult<CrmPromotionWsDTO?>?) {
        val result: DataResult<CrmPromotionWsDTO?>? = p1
        if (result != null && result.state.success) {
            // dto is an element of data.promotions, so this flag is part of what updatePromotion
            // stores.
            this.dto?.shown = true
            val repository = activity.repository
            repository.updatePromotion(data!!)
        }
    }
}
