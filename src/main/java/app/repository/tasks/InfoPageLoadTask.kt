/*
 * Fetches the info page with the current access token and posts the wrapped result into liveData;
 * the class runs as a suspend function given a coroutine scope.
 */
package app.repository.tasks

import androidx.lifecycle.MutableLiveData
import app.api.RemoteApi
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the subscription info page (its label) and posts the DataResult into liveData.
 */
class InfoPageLoadTask(
    private val liveData: MutableLiveData<Any>,
    private val viewModel: SubscriptionViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // postValue hands the value to the main thread, so invoke may run off it.
        liveData.postValue(viewModel.repository.value.run {
            // restClient must be set beforehand; if it is null, this throws and nothing is posted.
            BaseRepository.toErrorResult<Any?>(
                BaseRepository.createService(RemoteApi::class.java)
                    .getInfoPage(MainApplication.restClient!!.getAccessToken(null))
            )
        })
    }
}
