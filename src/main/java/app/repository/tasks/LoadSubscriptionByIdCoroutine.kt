/*
 * Loads one subscription by id and hands the result to SubscriptionViewModel.combineResults,
 * together with a second result held by a paired task. Both ObjectRef holders are shared between
 * the tasks, and combineResults only posts once both are filled. Whichever task finishes second
 * therefore publishes the combined value.
 */
package app.repository.tasks

import androidx.lifecycle.MutableLiveData
import app.api.RemoteApi
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import kotlin.jvm.internal.Ref
import app.common.MainApplication

class LoadSubscriptionByIdCoroutine(
    private val resultHolder: Ref.ObjectRef<DataResult<*>?>,
    private val viewModel: SubscriptionViewModel,
    private val subscriptionId: String,
    private val detailsHolder: Ref.ObjectRef<DataResult<*>?>,
    private val liveData: MutableLiveData<DataResult<*>>
) {

    suspend fun execute() {
        resultHolder.element = viewModel.repository.value.run {
            BaseRepository.toErrorResult<Any?>(
                BaseRepository.createService(RemoteApi::class.java)
                    .getSubscription(
                        MainApplication.restClient!!.getAccessToken(null),
                        subscriptionId
                    )
            )
        }

        // result1 must be this subscription result, because combineResults casts result1's data to
        // Subscription. result2's data is cast to the interval list, so detailsHolder must hold
        // that list.
        SubscriptionViewModel.combineResults(
            viewModel = viewModel,
            result1 = resultHolder.element,
            result2 = detailsHolder.element,
            liveData = liveData
        )
    }
}
