package aftersales

import androidx.lifecycle.MutableLiveData
import app.aftersales.process.ProcessState
import app.aftersales.tasks.BGroupViewModel

/**
 * The after-sales screen as its step pages see it: the process state they show and change, and
 * the action that ends a step.
 */
interface AfterSalesInterface {
    val processState: MutableLiveData<ProcessState>

    fun onStepAction(position: Int)

    fun getViewModel(): BGroupViewModel
}
