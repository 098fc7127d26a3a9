package app.cart

import androidx.lifecycle.MutableLiveData
import eu.galdarex.bgrouplibrary.data.deliverymode.SameDayAndDepotDeliveryInfo
import kotlinx.coroutines.withContext

class LoadSameDayDelivery(val viewModel: DeliveryViewModel, val resultLiveData: MutableLiveData<SameDayAndDepotDeliveryInfo?>?) {
    /**
     * The data is fetched on the caller's dispatcher, then checked on the main dispatcher.
     */
    suspend fun load() {
        viewModel.fetchSameDayDeliveryData()
        withContext(viewModel.mainDispatcher) { SameDayDeliveryCheck(viewModel, resultLiveData).check() }
    }
}
