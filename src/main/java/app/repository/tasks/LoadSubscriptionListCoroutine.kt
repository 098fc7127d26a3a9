/*
 * Loads the subscription list into resultHolder and then tries to combine it with the subscription
 * stored in detailsHolder. combineResults posts nothing until both holders are filled, so the last
 * of the paired tasks to finish delivers the result.
 */
package app.repository.tasks

import androidx.lifecycle.MutableLiveData
import app.api.RemoteApi
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import kotlin.jvm.internal.Ref
import app.common.MainApplication

class LoadSubscriptionListCoroutine(
    private val resultHolder: Ref.ObjectRef<DataResult<*>?>,
    private val viewModel: SubscriptionViewModel,
    private val detailsHolder: Ref.ObjectRef<DataResult<*>?>,
    private val liveData: MutableLiveData<DataResult<*>>
) {

    suspend fun execute() {
        // MainApplication.restClient must be set before execute runs, because the !! throws
        // otherwise.
        resultHolder.element = viewModel.repository.value.run {
            BaseRepository.toErrorResult<Any?>(
                BaseRepository.createService(RemoteApi::class.java)
                    .getSubscriptionList(
                        MainApplication.restClient!!.getAccessToken(null)
                    )
            )
        }

        SubscriptionViewModel.combineResults(
            viewModel = viewModel,
            result1 = detailsHolder.element,
            result2 = resultHolder.element,
            liveData = liveData
        )
    }
}
