/*
 * Handles three kinds of asynchronous result in one callback, with the code path picked by
 * `branch`. Branch 0 handles a bookmark share or unshare result, branch 1 a planned-order save
 * result, and any other value an order approval result. Each branch casts `target` and `payload`
 * to the types it expects, so a `branch` paired with the wrong objects throws a
 * `ClassCastException` on the first `invoke`. The `unsharing` flag means something different in
 * each branch: it picks the message key in branch 0 and the saved value in branch 1, and it is
 * passed on to the retry handlers.
 */
package app.bookmark

import android.support.v4.media.session.AppHelpers
import android.app.Activity
import app.appcompat.AlertDialogBuilder
import app.approval.ApprovalCallback
import app.ui3.DismissDialogListener
import app.view.util.setGone
import app.view.util.setVisibleOrGone
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.activities.order.PlannedOrderDateFilteringActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity
import app.orderapproval.adapter.OrderDetailApprovalComments
import eu.galdarex.bgrouplibrary.databinding.ActivityGenericListBinding
import eu.galdarex.bgrouplibrary.databinding.ActivityPlannedOrderDateFilteringBinding
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import dialogs.DialogUtils

/**
 * `p1` is the emitted value. `target`, `payload` and `unsharing` are fixed when the lambda is
 * built, so one instance serves one branch for its whole life.
 */
class BookmarkActionLambda(@JvmField val branch: Int, @JvmField val target: Any, @JvmField val payload: Any?, @JvmField val unsharing: Boolean) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                val result = p1 as DataResult<Unit>?
                (target as ActivityGenericListBinding).progress.root.setGone()
                val state = result?.state
                // A null result or a null state returns right after the progress view is hidden.
                // Only an explicit failure shows a dialog, and a success needs no further action
                // here.
                if (state == null || state.success) return
                // For example, `unsharing` = true selects "bookmark_cannot_unshare", which is then
                // localized with the bookmark name as its argument.
                val textKey = when (unsharing) {
                    false -> "bookmark_cannot_share"
                    true -> "bookmark_cannot_unshare"
                }
                with(payload as BookmarkDetailActivity) {
                    // The fallback lets the message be built even when the detail LiveData has no
                    // value yet.
                    val name = viewModel.detailLiveData().value?.name ?: ""
                    DialogUtils.showErrorDialog(this, LocalizationManager.localizeWithArgs(textKey, name).toString(), DialogClickHandler(this, unsharing, 0), null)
                }
            }
            1 -> with(target as PlannedOrderDateFilteringActivity) {
                val saveResult = p1 as DataResult<Unit>?
                (backgroundHelper as ActivityPlannedOrderDateFilteringBinding).frame.setVisibleOrGone(false)
                val saveState = saveResult?.state
                // Unlike branch 0, a null result or null state counts as failure here, so the
                // error dialog appears with a null message.
                if (saveState != null && saveState.success) {
                    // When `unsharing` is true, `payload` must be a String. The value is saved
                    // before `reset()`, and `setResult` comes before `finish()` so that the caller
                    // receives RESULT_OK.
                    getPlannedOrder().save(if (unsharing) payload as String else initialValue)
                    setResult(Activity.RESULT_OK)
                    getPlannedOrder().reset()
                    finish()
                } else {
                    // The retry button goes to `DialogClickHandler` with the same flag. Cancel
                    // only dismisses the dialog and leaves the activity open.
                    AlertDialogBuilder(this, R.style.AlertDialogTheme)
                            .setTitle(LocalizationManager.localize("common_error").toString())
                            .setMessage(saveResult?.state?.error?.message)
                            .setPositiveButton(LocalizationManager.localize("common_retry").toString(), DialogClickHandler(this, unsharing, 2))
                            .setNegativeButton(LocalizationManager.localize("common_cancel").toString(), DismissDialogListener(3))
                            .create()
                            .show()
                }
            }
            else -> with(target as OrderDetailApprovalActivity) {
                // A null approval result matches neither condition, so nothing happens: the
                // progress fragment stays visible.
                val approvalResult = p1 as DataResult<Void>?
                if (approvalResult != null && approvalResult.state.success) {
                    // The result is set before `finish()` so the calling activity sees RESULT_OK.
                    setResult(Activity.RESULT_OK)
                    hideProgressFragment("OrderDetailApprovalActivity")
                    finish()
                }
                else if (approvalResult != null) {
                    hideProgressFragment("OrderDetailApprovalActivity")
                    // `payload` must be the approval comments. They are handed to
                    // `ApprovalCallback` together with the flag, so the error handling can act on
                    // the same comments.
                    AppHelpers.showErrorMessage(this, approvalResult.state.error, null, ApprovalCallback(this, unsharing, payload as OrderDetailApprovalComments))
                }
            }
        }
    }
}
