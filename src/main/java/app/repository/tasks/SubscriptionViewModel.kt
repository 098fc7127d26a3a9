/*
 * Runs subscription requests against RemoteApi and exposes their results. The launch-based methods
 * post a DataResult to a fresh LiveData from the ioDispatcher. The fetch and pause methods instead
 * call the service directly on the caller's thread and return only the data. The companion's
 * combineResults merges a subscription result and an interval-list result into SubscriptionDetails
 * once both have arrived, and also stores the details on the view model.
 */
package app.repository.tasks

import android.app.Application
import android.support.v4.media.session.ColumnIndexUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.RemoteApi
import eu.galdarex.bgrouplibrary.data.subscription.Subscription
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionData
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionDetails
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionInterval
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.RequestState
import eu.galdarex.bgrouplibrary.repository.SettingsRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.common.MainApplication
import app.view.util.ViewHelpers.Companion.createUnsafeLazy

class SubscriptionViewModel @JvmOverloads constructor(
    application: Application,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : AndroidViewModel(application) {

    /**
     * The SettingsRepository is built on the first access to value, not when the view model is
     * created.
     */
    @JvmField
    val repository = createUnsafeLazy {
        SettingsRepository(application)
    }
    /**
     * Set only by combineResults, and only when both loads succeed.
     */
    var subscriptionDetails: SubscriptionDetails? = null

    /** The user's subscriptions (standing orders). */
    fun loadSubscriptions(): LiveData<DataResult<SubscriptionData>> {
        val liveData = MutableLiveData<DataResult<SubscriptionData>>()
        // postValue is used because this block runs off the main thread, and observers receive the
        // value on the main thread.
        viewModelScope.launch(ioDispatcher) {
            liveData.postValue(BaseRepository.toErrorResult(BaseRepository.createService(RemoteApi::class.java)
                .getSubscriptions(MainApplication.restClient!!.getAccessToken(null))))
        }
        return liveData
    }

    fun createSubscriptionWithDefaultName(): MutableLiveData<DataResult<*>> {
        val date = ColumnIndexUtils.formatDate(getApplication<Application>(), System.currentTimeMillis())
        // For example, if the localized text omits the date and ends with a space, trim removes
        // that space. The date is then appended after exactly one space.
        var name = LocalizationManager.localizeWithArgs(
            "subscription_create_subscription_default_name",
            date)
            .toString()
        // Append the date when the localized name does not already contain it
        name =
            if (!name.contains(date)) {
                "${name.trim()} $date"
            } else {
                name
            }
        val liveData = MutableLiveData<DataResult<*>>()

        viewModelScope.launch(ioDispatcher) {
            // The request runs through the repository returned by repositoryOf, which forces the
            // lazy SettingsRepository to be created.
            liveData.postValue(repositoryOf(this@SubscriptionViewModel).run {
                BaseRepository.toErrorResult<Any?>(
                    BaseRepository.createService(RemoteApi::class.java)
                        .createSubscription(
                            MainApplication.restClient!!.getAccessToken(null),
                            name
                        )
                )
            })
        }

        return liveData
    }

    /** The user's subscriptions, null when the request fails. */
    fun fetchSubscriptions(): List<Subscription>? =
        BaseRepository.toErrorResult<SubscriptionData>(api().getSubscriptions(token())).data?.standingOrders

    /**
     * Returns null when the request fails or carries no data. Like the other fetch methods, it
     * runs on the caller's thread.
     */
    fun fetchSubscription(code: String?): Subscription? =
        BaseRepository.toErrorResult<Subscription>(api().getSubscription(token(), code)).data

    /** Pauses until pauseTo (epoch milliseconds); an empty pauseTo resumes. */
    fun pauseSubscription(code: String?, pauseTo: String): Subscription? =
        BaseRepository.toErrorResult<Subscription>(api().pauseSubscription(token(), code, pauseTo)).data

    /** The code the subscription's cart (its details screen) is opened with. */
    fun fetchCartCode(code: String?): String? = fetchSubscription(code)?.code

    private fun api() = BaseRepository.createService(RemoteApi::class.java)

    /**
     * Throws if MainApplication.restClient has not been set.
     */
    private fun token() = MainApplication.restClient!!.getAccessToken(null)

    companion object {

        @JvmStatic
        fun combineResults(
            viewModel: SubscriptionViewModel,
            result1: DataResult<*>?,
            result2: DataResult<*>?,
            liveData: MutableLiveData<DataResult<*>>
        ) {
            // If either result is still missing, nothing is posted. The later call, made once the
            // other task finishes, does the work.
            if (result1 != null && result2 != null) {
                val combinedResult = when {
                    // result1 is checked first, so when both requests failed only result1's error
                    // is posted. A completed flag that is not true counts as a failure.
                    result1.state?.completed != true -> {
                        DataResult(
                            RequestState.ofError(result1.state!!.error),
                            null
                        )
                    }
                    result2.state?.completed != true -> {
                        DataResult(
                            RequestState.ofError(result2.state!!.error),
                            null
                        )
                    }
                    else -> {
                        // The casts require result1 to carry a Subscription and result2 an
                        // ArrayList of SubscriptionInterval. Swapping the two arguments throws
                        // ClassCastException.
                        viewModel.subscriptionDetails = SubscriptionDetails(
                            result1.data as Subscription,
                            result2.data as ArrayList<SubscriptionInterval>
                        )
                        DataResult(
                            RequestState.ofResult(false),
                            viewModel.subscriptionDetails
                        )
                    }
                }
                liveData.postValue(combinedResult)
            }
        }

        // Returns the view model's lazily built repository, creating it on the first call.
        @JvmStatic
        fun repositoryOf(viewModel: SubscriptionViewModel): SettingsRepository = viewModel.repository.value
    }
}
