/*
 * Clears everything tied to the signed-in user once a logout request returns. Success and error
 * both end in clearUserSession, so local data is wiped whatever the server answers.
 */
package app.common

import account.NetPriceConfig
import android.content.Context
import eu.galdarex.bgrouplibrary.data.plannedorder.PlannedOrder
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.repository.PromotionRepository
import api.ApiResult

class SessionResetReceiver : ResponseReceiver() {

    override fun onResponse(result: ApiResult<*>) {
        SessionResetReceiver.clearUserSession()
    }

    override fun onError(result: ApiResult<*>) {
        SessionResetReceiver.clearUserSession()
    }

    companion object {

        @JvmStatic
        fun clearUserSession() {
            // LiveData fields here are set through value, which LiveData accepts only on the main
            // thread, so this must be called there.
            MainApplication.cartAmount.value = 0L
            NetPriceConfig.preferences.edit().remove("USE_NET_PRICE").apply()

            val application = MainApplication.appInstance
            val orderRepository = OrderRepository.getInstance(application)
            // The order history, list and detail caches are emptied and the order LiveData is set
            // to null, so observers show nothing left from the previous user.
            orderRepository.orderHistoryCache.clear()
            orderRepository.listCache.clear()
            orderRepository.orderDetailCache.clear()
            orderRepository.liveData.value = null

            val promotionRepository = PromotionRepository.factory.getInstance(application) as PromotionRepository
            promotionRepository.promotionStorage.reset(promotionRepository.context)
            promotionRepository.promotionLiveData.value = null

            PlannedOrder(application).reset()
            (BookmarkRepository.getInstance(application) as BookmarkRepository).clearRefreshFlag()

            val context: Context = MainApplication.appInstance
            // packageName + "_preferences" is the default preferences file name, the same file
            // NetPriceConfig.preferences opens.
            val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            preferences.edit().remove("INVENTORY_SCAN").apply()
        }
    }
}
