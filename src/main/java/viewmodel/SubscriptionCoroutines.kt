package viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.RemoteApi
import app.common.MainApplication
import app.repository.tasks.SubscriptionViewModel
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import retrofit2.Call
import kotlin.coroutines.Continuation

/**
 * Coroutine bodies of the subscription details screen, started through CoroutineLauncher on the
 * view model's scope: each sends one request through RemoteApi and posts the wrapped DataResult to
 * liveData. The continuation argument is not used.
 */
private fun post(liveData: MutableLiveData<Any?>, request: (RemoteApi, String?) -> Call<*>): Any {
    val api = BaseRepository.createService(RemoteApi::class.java)
    liveData.postValue(BaseRepository.toErrorResult<Any?>(request(api, MainApplication.restClient!!.getAccessToken(null))))
    return Unit
}

/** Pauses the subscription until pauseTo (epoch milliseconds); an empty pauseTo resumes it. */
class ToggleSubscriptionCoroutine(val liveData: MutableLiveData<Any?>, val viewModel: SubscriptionViewModel, val code: String?, val pauseTo: String, continuation: Continuation<*>?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, completion: Any?): Any? = post(liveData) { api, token -> api.pauseSubscription(token, code, pauseTo) }
}

class SetAddressCoroutine(val liveData: MutableLiveData<Any?>, val viewModel: SubscriptionViewModel, val code: String, val addressId: String?, continuation: Continuation<*>?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, completion: Any?): Any? = post(liveData) { api, token -> api.setAddress(token, code, addressId) }
}

class RenameSubscriptionCoroutine(val liveData: MutableLiveData<Any?>, val viewModel: SubscriptionViewModel, val code: String, val name: String, continuation: Continuation<*>?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, completion: Any?): Any? = post(liveData) { api, token -> api.renameSubscription(token, code, name) }
}

/** Starts (true) or stops the subscription; the server refuses to start one without articles. */
class SetFlagCoroutine(val liveData: MutableLiveData<Any?>, val viewModel: SubscriptionViewModel, val code: String, val enabled: Boolean, continuation: Continuation<*>?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, completion: Any?): Any? = post(liveData) { api, token -> api.setActive(token, code, enabled) }
}

/** The subscription with the intervals it can take, kept on the view model as well. */
class LoadSubscriptionDetailsCoroutine(val liveData: MutableLiveData<Any?>, val viewModel: SubscriptionViewModel, val code: String, continuation: Continuation<*>?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val result = BaseRepository.toErrorResult<eu.galdarex.bgrouplibrary.data.subscription.SubscriptionDetails>(
            BaseRepository.createService(RemoteApi::class.java).getSubscriptionDetails(MainApplication.restClient!!.getAccessToken(null), code))
        if (result.data != null) {
            viewModel.subscriptionDetails = result.data
        }
        liveData.postValue(result)
        return Unit
    }
}

class SkipNextDeliveryCoroutine(val liveData: MutableLiveData<Any?>, val viewModel: SubscriptionViewModel, val code: String?, continuation: Continuation<*>?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, completion: Any?): Any? = post(liveData) { api, token -> api.skipNextDelivery(token, code) }
}
