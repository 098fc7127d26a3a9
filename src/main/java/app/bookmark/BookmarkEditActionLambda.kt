/*
 * Handles two kinds of callback result, choosing the path by `branch`. Branch 0 takes a bookmark
 * save result: it ends the progress, then either shows a snackbar and reloads, or shows an error
 * whose callback carries the product, entry and progress. Branch 1 takes a cart `Callback`. On
 * success it clears the cost center on each entry and sends the entries to `updateCart`, and the
 * outcome reaches the result LiveData through an observer. On failure it posts `buildState(true)`
 * directly.
 */
package app.bookmark

import android.support.v4.media.session.AppHelpers
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.cart.banner.ProgressViewController
import app.cart.checkout.CaptureSessionCallback
import app.ui3.FunctionObserver
import orders.ApprovalViewModel
import app.util2.AppUtils
import eu.galdarex.bgrouplibrary.activities.address.AddressCallbackAction
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkEditActivity
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController.Callback
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

/**
 * What each untyped field holds depends on branch. In branch 0, owner is the progress controller
 * and context the activity. In branch 1, owner holds the entries and entry the result LiveData.
 * The other branch, the consent SDK's TCF language loading that the shrinker merged in, is in
 * LibraryBookmarkEditActionLambda.
 */
open class BookmarkEditActionLambda(
    @JvmField val owner: Any,
    @JvmField val holder: Any,
    @JvmField val context: Any,
    @JvmField val product: Any,
    @JvmField val entry: Any,
    @JvmField val branch: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> with(context as BookmarkEditActivity) {
                val saveBookmarkResult = p1 as DataResult<Unit>?
                val progress = owner as ProgressViewController
                progress.onFinish()

                val saveState = saveBookmarkResult?.state
                // Success needs a non-null state whose `success` is true. A null result goes to
                // the error path with a null error.
                if (saveState != null && saveState.success) {
                    val message = LocalizationManager.localize("bookmark_article_replaced_by_successor_notification_message").toString()
                    // The snackbar lasts 5000 ms. `makeSnackbar` may return null, so `show()` is a
                    // safe call.
                    AppUtils.makeSnackbar(holder as BookmarkEditActivity, message, 5000)?.show()
                    // The bookmark is reloaded after a success so the list shows the saved
                    // changes.
                    reload()
                } else {
                    progress.onFinish()
                    // Passing the product, entry and progress controller lets the error callback
                    // act on the same item and progress UI.
                    AppHelpers.showErrorMessage(this, saveBookmarkResult?.state?.error, null, CaptureSessionCallback(this, product as Product, entry as OrderEntry, progress))
                }
            }
            1 -> {
                // A null `Callback` fails the `isSuccess() == true` check, so it takes the failure
                // branch.
                @Suppress("unchecked_cast") val approvalResult = p1 as Callback?
                val approvalVm = entry as MutableLiveData<Any?>
                val viewModel = holder as ApprovalViewModel

                if (approvalResult?.isSuccess() == true) {
                    // The safe cast gives null when `owner` is not a list. With null or empty
                    // entries, no update is made and nothing is ever posted to `approvalVm`.
                    val entries = owner as? List<OrderEntry>?

                    entries?.forEach { it.setCostCenter(null) }
                    with(context as Department) {
                        val noSubCostCenterResult =
                            if (entries.orEmpty().isEmpty()) {
                                null
                            } else {
                                // The department's `uid` identifies the cart, and the entries go
                                // with the flag set to true.
                                viewModel.repository.updateCart(uid, entries.orEmpty(), true)
                            }

                        // `product` must be a `LifecycleOwner` in this branch. The observation
                        // ends with that owner's lifecycle and passes the update outcome on to
                        // `approvalVm`.
                        noSubCostCenterResult?.observe(product as LifecycleOwner, FunctionObserver(1, AddressCallbackAction(10, approvalVm, viewModel)))
                    }
                } else {
                    // A failed or null callback publishes `buildState(true)` without calling the
                    // repository.
                    approvalVm.value = viewModel.buildState(true)
                }
            }

        }
    }
}
