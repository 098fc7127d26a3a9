/*
 * Posts SameDayAndDepotDeliveryInfo for the selected address, telling whether it has same-day
 * stock, whether it has a depot, and whether an info should be shown.
 */
package app.cart

import androidx.lifecycle.MutableLiveData
import eu.galdarex.bgrouplibrary.data.deliverymode.SameDayAndDepotDeliveryInfo

class SameDayDeliveryCheck(private val viewModel: DeliveryViewModel, private val resultLiveData: MutableLiveData<SameDayAndDepotDeliveryInfo?>?) {
    fun check() {
        val hasStock = DeliveryViewModel.Companion.hasSameDayStock(viewModel)
        val selectedAddress = viewModel.addressLiveData.value
        val deliverData = viewModel.sameDayDeliveryData.value
        var hasDepot = false
        val sameDayDeliveryList = deliverData?.sameDayDeliveryModeList
        if (sameDayDeliveryList != null) {
            for (possible in sameDayDeliveryList) {
                // An entry counts as a depot whether or not it has stock. With no selected
                // address, null ids on both sides also match.
                if (possible?.address?.id == selectedAddress?.id) {
                    hasDepot = true
                    break
                }
            }
        }
        // For example, a depot without stock gives true, while a depot with stock, or no depot at
        // all, gives false.
        val shouldShowInfo = (hasDepot && !DeliveryViewModel.Companion.hasSameDayStock(viewModel))
        val data = SameDayAndDepotDeliveryInfo(hasStock, hasDepot, shouldShowInfo)
        resultLiveData!!.postValue(data)
    }
}
