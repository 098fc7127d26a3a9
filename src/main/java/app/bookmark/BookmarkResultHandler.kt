/*
 * Handles the DataResult of a bookmark operation, with the kind fixed at construction naming the
 * operation. Each branch first hides the list's empty state. It then either applies the success
 * outcome or hands the error to the activity's handleError, together with a BookmarkDetailListener
 * whose kind retries the same operation. Kind 0 is add-to-cart (retry kind 3), 1 is delete (4), 2
 * is duplicate (5), 3 is the EAN request (6) and any other kind is the labels request (7).
 */
package app.bookmark

import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.order.CartModificationList
import eu.galdarex.bgrouplibrary.databinding.ActivityGenericListBinding
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.CartModificationWrapper
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

class BookmarkResultHandler(
    private val binding: ActivityGenericListBinding,
    private val activity: BookmarkDetailActivity,
    private val kind: Int
): (Any?) -> Unit {
    /**
     * Each branch casts the untyped input to DataResult, so input of another type throws; kind 2
     * casts to a non-null type, so a null input throws there as well.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val l0 = o as DataResult<*>?
                ViewHelpers.setGone(binding.emptyState.view)
                val a = l0?.state
                val b = a?.completed
                // Only an explicit true counts as success, so a null result, null state or null
                // completed flag takes the error path, with a null error when the state itself is
                // null.
                val a1 = b == true
                val p = activity
                if (a1) {
                    // On success, the data must be a CartModificationList, or the cast throws
                    // before the message shows.
                    p.navigationHelper.showMessage(
                        LocalizationManager.localize("shared_cart_all_products_added_to_cart").toString(),
                        true,
                        CartModificationWrapper(l0!!.data as CartModificationList),
                    )
                    // Each modification is tracked once, after the confirmation message has been
                    // queued.
                    val cartModifications = (l0.data as CartModificationList).cartModifications
                    for (modification in cartModifications) {
                        FirebaseTracking.trackCartModification(modification)
                    }
                } else {
                    val d = a?.error
                    val a_  =BookmarkDetailListener(p, 3)
                    // No localized text is given for add-to-cart or delete failures, unlike kinds
                    // 2 to 4, which pass their own error text.
                    p.handleError(d, null, a_)
                }
            }

            1 -> {
                val l0 = o as DataResult<*>?
                ViewHelpers.setGone(binding.emptyState.view)
                val a = l0?.state
                val b = a?.completed
                val a1 = b == true
                val p = activity
                if (a1) {
                    // A completed delete closes the detail screen.
                    p.finish()
                } else {
                    val d = a?.error
                    val a_  =BookmarkDetailListener(p, 4)
                    p.handleError(d, null, a_)
                }
            }

            2 -> {
                val l0 = o as DataResult<*>
                ViewHelpers.setGone(binding.emptyState.view)
                val b = l0.data as List<*>?
                val bookmark: Bookmark? = b?.firstOrNull() as Bookmark?
                val p = activity
                val a = l0.state
                // Success needs both a completed state and at least one Bookmark in the list: a
                // completed result with an empty or null list still shows the create-bookmark
                // error, and only the first bookmark is used.
                if (a?.completed == true && bookmark != null) {
                    BookmarkDetailActivity.updateBookmarkWithEntries(p, bookmark)
                } else {
                    val i0_1 = a?.error
                    val s = LocalizationManager.localize("bookmark_create_bookmark_error").toString()
                    val a_  =BookmarkDetailListener(p, 5)
                    p.handleError(i0_1, s, a_)
                }
            }

            3 -> {
                val l0 = o as DataResult<*>?
                ViewHelpers.setGone(binding.emptyState.view)
                val a = l0?.state
                // For the EAN and label requests, a successful outcome triggers no action, and a
                // null result or state is also ignored; this differs from kinds 0 and 1, where
                // null counts as a failure.
                if (a != null) {
                    if (!a.completed) {
                        val s = LocalizationManager.localize("bookmark_request_ean_error").toString()
                        val p = activity
                        val a_  =BookmarkDetailListener(p, 6)
                        p.handleError(a.error, s, a_)
                    }
                }
            }

            else -> {
                val l0 = o as DataResult<*>?
                ViewHelpers.setGone(binding.emptyState.view)
                val a = l0?.state
                if (a != null) {
                    if (!a.completed) {
                        val s = LocalizationManager.localize("bookmark_request_labels_error").toString()
                        val p = activity
                        val a_  =BookmarkDetailListener(p, 7)
                        p.handleError(a.error, s, a_)
                    }
                }
            }
        }
    }
}
