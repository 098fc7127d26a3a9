/*
 * Handles a dialog button press for the account settings screen, with the kind given at
 * construction choosing the action and the pressed button index ignored. Kind 0 saves the user's
 * information and kind 1 closes the activity. Any other kind shows the progress overlay, launches
 * LoadUserCoroutine on the IO dispatcher in the view model's scope, and sends the DataResult it
 * reports through a new live data to UserInfoBinder kind 0.
 */
package app.account

import android.content.DialogInterface

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.ui3.FunctionObserver
import app.view.util.ViewHelpers
import app.viewmodel.LoadUserCoroutine

import app.coroutines.CoroutineLauncher
import kotlinx.coroutines.Dispatchers

import eu.galdarex.bgrouplibrary.activities.user.AccountSettingsActivity
import eu.galdarex.bgrouplibrary.repository.DataResult

class AccountDialogClickListener(val activity: AccountSettingsActivity, val kind: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                activity.saveUserInformation()
                return
            }
            1 -> {
                activity.finish()
                return
            }
            else -> {
                ViewHelpers.setVisible(activity.progressLayout.root)
                val viewModel = activity.mViewModel
                // the request runs in the view model's scope and reports its result through the live data
                val liveData = MutableLiveData<DataResult<*>>()
                CoroutineLauncher.launch(
                    viewModel.viewModelScope,
                    Dispatchers.IO,
                    LoadUserCoroutine(liveData, viewModel, null),
                    2
                )
                // Binder kind 0 hides the overlay, then restarts the app when the result completed
                // or shows the localized deletion error otherwise.
                val binder = UserInfoBinder(activity, 0)
                // The observer is tied to the activity's lifecycle, so results reported after the
                // activity is destroyed are not delivered to it.
                liveData.observe(activity, FunctionObserver(28) { binder.invoke(it) })
                return
            }
        }
    }
}
