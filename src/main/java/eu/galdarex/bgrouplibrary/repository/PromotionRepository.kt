/*
 * Serves CRM promotions through LiveData from a lazily created PromotionStorage, and calls the
 * REST client only when the stored data has a count of -1. When refreshPromotion fetches,
 * PromotionCallback stores the result and sets promotionLiveData to the hidden-promotion count.
 * updatePromotion does the same for data given by the caller. The lookup by code maps the result
 * of getPromotion, so it follows the same storage-or-network path.
 */
package eu.galdarex.bgrouplibrary.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.cart.checkout.countHiddenPromotions
import app.cart.checkout.hasNoPromotions
import app.common.MainApplication
import app.core2.ServiceRepository
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver
import eu.galdarex.bgrouplibrary.tools.storage.PromotionStorage

class PromotionRepository(val context: Context) : BaseRepository(context) {

    companion object {
        val factory = SingletonHolder(PromotionRepositoryFactory)
    }

    /**
     * Resolved on first use, so the REST client must be set before the first fetch, or the !!
     * throws.
     */
    private val promotionApi: ServiceRepository by lazy { MainApplication.restClient!! }
    val promotionStorage: PromotionStorage by lazy { PromotionStorage(context) }
    val promotionLiveData = MutableLiveData<Any?>()

    fun refreshPromotion(): MutableLiveData<Any?> {
        // Stored data is reset before it is read back, so the load below sees the state after the
        // reset.
        promotionStorage.reset(context)
        // postValue, as the offers tile loads this off the main thread.
        promotionLiveData.postValue(null)
        val storedCrmPromotion = promotionStorage.loadPromotion(context)
        return MutableLiveData<Any?>().also { response ->
            if (storedCrmPromotion.count == -1) {
                promotionApi.getCrmPromotions(PromotionCallback(response, this))
            } else {
                // Stored data is reported with ofResult(false) here, while getPromotion reports it
                // with ofResult(true).
                response.value = DataResult(RequestState.ofResult(false), storedCrmPromotion)
            }
        }
    }

    fun getPromotion(): MutableLiveData<Any?> {
        val response = MutableLiveData<Any?>()
        val storedCrmPromotion = promotionStorage.loadPromotion(context)
        if (storedCrmPromotion.count == -1) {
            // Uses the plain receiver rather than PromotionCallback, so this path does not store
            // the result or set promotionLiveData.
            promotionApi.getCrmPromotions(CachingReceiver(response))
        } else {
            response.postValue(DataResult(RequestState.ofResult(true), storedCrmPromotion))
        }
        return response
    }

    /** The promotion of the given code among those getPromotion() delivers, in a result of the same state. */
    fun getPromotion(code: String?): LiveData<DataResult<CrmPromotionData.CrmPromotionWsDTO?>> = getPromotion().map {
        // Runs each time the source gets a value. When no promotion has the code, or the data is
        // null, the result keeps the state and carries null.
        val result = it as DataResult<*>
        DataResult(result.state, (result.data as CrmPromotionData?)?.promotions?.firstOrNull { promotion -> promotion.code == code })
    }

    fun updatePromotion(crmPromotionData: CrmPromotionData) {
        // Data with no promotions leaves both the stored data and the published count as they
        // were.
        if (!crmPromotionData.hasNoPromotions()) {
            promotionLiveData.value = crmPromotionData.countHiddenPromotions()
            promotionStorage.storePromotion(context, crmPromotionData)
        }
    }
}
