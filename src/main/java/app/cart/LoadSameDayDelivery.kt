/*
 * Loads same-day delivery data through DeliveryViewModel. It then runs SameDayDeliveryCheck on the
 * main dispatcher to post the availability info derived from that data.
 */
package app.cart

import androidx.lifecycle.MutableLiveData
import eu.galdarex.bgrouplibrary.data.deliverymode.SameDayAndDepotDeliveryInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Because the class is a suspend (CoroutineScope) -> Unit, an instance can be passed directly as a
 * coroutine block, and invoke just calls load.
 */
class LoadSameDayDelivery(val viewModel: DeliveryViewModel, val resultLiveData: MutableLiveData<SameDayAndDepotDeliveryInfo?>?) :
    suspend (CoroutineScope) -> Unit {
    /** The form Java callers launch through CoroutineLauncher; the continuation is not kept. */
    constructor(viewModel: DeliveryViewModel, resultLiveData: MutableLiveData<SameDayAndDepotDeliveryInfo?>?, completion: Continuation<*>?) :
        this(viewModel, resultLiveData)

    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        viewModel.fetchSameDayDeliveryData()
        withContext(viewModel.mainDispatcher) { SameDayDeliveryCheck(viewModel, resultLiveData).check() }
    }
}
