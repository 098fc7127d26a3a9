/*
 * Receives a fetched response for either an OrderRepository or a PromotionRepository and updates
 * that owner. The constructor used fixes the kind of response. For an order, the receiver's base
 * handling runs first, then the approval count in the owner's liveData drops by one. For
 * promotions, the data is stored in the owner's storage and its hidden-promotion count is
 * published.
 */
package eu.galdarex.bgrouplibrary.repository

import androidx.lifecycle.MutableLiveData
import app.cart.checkout.countHiddenPromotions
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData
import eu.galdarex.bgrouplibrary.data.order.OrderApprovalPreview
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver

class PromotionCallback : CachingReceiver {

    private val owner: BaseRepository

    // 0: order approval response, otherwise: promotion response
    private val kind: Int

    constructor(owner: OrderRepository, liveData: MutableLiveData<Any?>) : super(liveData) {
        this.kind = 0
        this.owner = owner
    }
    /**
     * Takes the LiveData first and the owner second, so the promotion path is chosen here.
     */
    constructor(liveData: MutableLiveData<Any?>, owner: PromotionRepository) : super(liveData) {
        this.kind = 1
        this.owner = owner
    }

    override fun onResponse(response: Any?) {
        when (kind) {
            0 -> {
                // Base handling comes first. The owner's current preview is then replaced with one
                // whose count is one lower, so 3 becomes 2. Nothing changes when liveData holds no
                // result or no preview.
                super.onResponse(response)
                (owner as OrderRepository).let { o ->
                    (o.liveData.value as DataResult<*>?)?.let {
                        (it.data as OrderApprovalPreview?)?.let { preview ->
                            o.liveData.value = DataResult(RequestState.ofResult(false), OrderApprovalPreview(preview.orderApprovalCount - 1))
                        }
                    }
                }
            }
            else -> {
                // This path requires CrmPromotionData. A null or any other type throws
                // ClassCastException here.
                val innerData = response as CrmPromotionData
                (owner as PromotionRepository).let { o ->
                    o.promotionStorage.storePromotion(o.context, innerData)
                    // Assigned through value, so this must run on the main thread.
                    o.promotionLiveData.value = innerData.countHiddenPromotions()
                }
            }
        }
    }
}
