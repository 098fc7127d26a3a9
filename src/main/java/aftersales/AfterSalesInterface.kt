package aftersales

import androidx.lifecycle.MutableLiveData
import app.aftersales.process.ProcessState
import app.aftersales.tasks.BGroupViewModel

/**
 * The after-sales screen as its step pages see it: the process state they show and change, the
 * view model that sends their steps, and the action that ends a step.
 */
interface AfterSalesInterface {
    val processState: MutableLiveData<ProcessState>

    fun getViewModel(): BGroupViewModel

    fun onStepAction(position: Int)
}
