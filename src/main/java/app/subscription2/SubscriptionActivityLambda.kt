/*
 * Performs the action selected by kind for the subscription screen: 1 starts adding a
 * subscription, 2 loads the info page, 0 builds a SubscriptionAdapter and any other value builds a
 * SubscriptionViewModel.
 */
package app.subscription2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.tasks.InfoPageLoadTask
import app.repository.tasks.SubscriptionViewModel
import app.subscription.SubscriptionAdapter
import app.ui3.FunctionObserver
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionActivity
import kotlinx.coroutines.launch

class SubscriptionActivityLambda(private val activity: SubscriptionActivity, private val kind: Int) : () -> Any {

    override fun invoke(): Any = when (kind) {
        1 -> {
            SubscriptionActivity.addSubscription(activity)
            Unit
        }
        2 -> {
            val viewModel = activity.viewModel
            // The load task gets this fresh LiveData and runs on the view model's IO dispatcher.
            // The activity observes the LiveData, so results reach SubscriptionResultHandler kind
            // 2, which opens the info page address on success.
            val liveData = MutableLiveData<Any>()
            val scope = viewModel.viewModelScope
            val task = InfoPageLoadTask(liveData, viewModel)
            scope.launch(viewModel.ioDispatcher, block = task)
            val handler = SubscriptionResultHandler(activity, 2)
            liveData.observe(activity, FunctionObserver(19, handler))
            Unit
        }
        0 -> SubscriptionAdapter()
        else -> SubscriptionViewModel(activity.application)
    }
}
