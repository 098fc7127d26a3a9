package app.dispatch

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui4.ShortcutActivity
import app.ui4.StateObserver
import app.fetch2.FetchCurrentCoroutine
import app.coroutines.CoroutineLauncher
import app.common.MainApplication
import app.scanner.ScanResponseCallback
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.user.AccountSettingsActivity
import eu.galdarex.bgrouplibrary.fragments.CCLoginFragment
import eu.galdarex.bgrouplibrary.fragments.CostCenterManagementFragment
import eu.galdarex.bgrouplibrary.fragments.carousel.MarketingPageFragment
import eu.galdarex.bgrouplibrary.views.CartAmountButtonView

// The app's posted tasks; kind selects the task. The library tasks that the shrinker merged into this
// class (no job goes through them) are in LibraryTaskRunnable.
class TaskRunnable(val target: Any?, val kind: Int) : Runnable {

    /**
     * Each branch casts target to the type its kind expects, so a target that doesn't match its
     * kind throws ClassCastException.
     */
    override fun run() {
        when (kind) {
            9 -> {
                // Kind 9 receives a DelayedActionTask wrapping the button rather than the view
                // itself, then pushes the view's current amount into its listener.
                val task = target as app.listeners.DelayedActionTask
                (task.target as CartAmountButtonView).let { view ->
                    view.listener.setAmount(view.getAmount())
                }
            }
            // The safe call lets a null target pass, skipping the dismiss.
            10 -> (target as android.widget.PopupWindow?)?.dismiss()
            // Here the fragment is carried in the callback's data, not in target.
            17 -> ((target as ScanResponseCallback).data as CCLoginFragment).hideDialog()
            18 -> (target as CostCenterManagementFragment).reloadFromCache()
            27 -> {
                (target as MarketingPageFragment).onMarketingTextLaidOut()
            }
            28 -> {
                val activity = target as ShortcutActivity
                MainApplication.appInstance
                val intent = Intent(activity, AccountSettingsActivity::class.java)
                activity.startActivityWithTransition(intent)
            }
            else -> {
                // Every kind not listed above, including unknown numbers, falls here and needs a
                // BaseActivity target.
                val baseActivity = target as BaseActivity
                val viewModel = baseActivity.appViewModel
                val stateData = MutableLiveData<Any>()
                val scope = viewModel.viewModelScope
                CoroutineLauncher.launch(scope, viewModel.coroutineContext, FetchCurrentCoroutine(stateData, viewModel, null), 2)
                // Observing after the launch is fine because LiveData hands its latest value to a
                // new active observer, and the activity as owner ties delivery to its lifecycle.
                stateData.observe(baseActivity, StateObserver(baseActivity, 0))
            }
        }
    }

}
