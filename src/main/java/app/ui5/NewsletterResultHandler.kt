/*
 * Observer for the newsletter screen's LiveData, with mode selecting the handling. Mode 0 turns
 * user information into salutation visibility. Mode 1 reports a subscribe result in a dialog. Mode
 * 2 only ends the unsubscribe progress. Any other mode refreshes the user information after a
 * completed result. Modes 1 and 2 undo the progress layout that NewsletterClickListener shows
 * before each request.
 */
package app.ui5

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import app.callbacks.MultiHandlerLambda
import app.cart.helpers.BundleUtils
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.newsletter.NewsletterActivity
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.viewmodels.UserInformation

class NewsletterResultHandler(
    private val activity: NewsletterActivity,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val data = value as UserInformation?
                val visible = BundleUtils.shouldShowSalutation(data)
                app.view.util.ViewHelpers.setViewsVisibility(
                    visible,
                    listOf(activity.etSalutation)
                )
            }
            1 -> {
                val result = value as DataResult<*>
                activity.progressLayout.setVisibility(View.GONE)
                val state = result.state
                // A completed state shows the localized success text; otherwise the dialog shows
                // the state's error message.
                val message = if (state.completed) {
                    LocalizationManager.localize("newsletter_registration_successful").toString()
                } else {
                    state.error.message
                }
                // The positive button has no listener, so pressing it only dismisses the dialog.
                AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                    .setMessage(message)
                    .setPositiveButton(LocalizationManager.localize("common_yes").toString(), null as DialogInterface.OnClickListener?)
                    .create()
                    .show()
            }
            2 -> {
                activity.progressLayout.setVisibility(View.GONE)
            }
            else -> {
                val result = value as DataResult<*>
                // The refresh runs only when the state is completed and carries data; otherwise
                // nothing happens.
                if (result.state.completed && result.data != null) {
                    val vm = activity.viewModel
                    vm.refreshUserInformation().observe(activity, MultiHandlerLambda(20, activity, result)::invoke)
                }
            }
        }
    }
}
