/*
 * Forwards callbacks to a BookmarkDetailActivity, with the kind fixed at construction choosing the
 * action. As an error-dialog callback, it reruns one activity operation when the result is RETRY.
 * As an item-select listener, it sets a requested flag. As a swipe-refresh listener, it reloads
 * the bookmark detail. BookmarkResultHandler creates it with kinds 3 to 7, so that a retry repeats
 * the step that failed.
 */
package app.bookmark

import app.common.ActionCallback
import app.common.DialogResult
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener as LoadListener
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.tools.ItemSelectListener
import eu.galdarex.bgrouplibrary.tools.DialogOption

class BookmarkDetailListener(
    private val activity: BookmarkDetailActivity,
    private val kind: Int
): LoadListener, ItemSelectListener, ActionCallback {
    /**
     * Kinds 3 to 6 each rerun one operation, and any other kind, such as the 7 passed by
     * BookmarkResultHandler, reaches the else branch; a result other than RETRY does nothing for
     * every kind.
     */
    override fun onAction(result: DialogResult) {
        val o = activity
        when (kind) {
            3 -> {
                if (result == DialogResult.RETRY) {
                    BookmarkDetailActivity.addEntriesToCart(o)
                }
            }

            4 -> {
                if (result == DialogResult.RETRY) {
                    val i = BookmarkDetailActivity.DEFAULT_MODE
                    o.deleteBookmark(true)
                }
            }

            5 -> {
                if (result == DialogResult.RETRY) {
                    val i = BookmarkDetailActivity.DEFAULT_MODE
                    o.duplicateBookmark()
                }
            }

            6 -> {
                if (result == DialogResult.RETRY) {
                    val i = BookmarkDetailActivity.DEFAULT_MODE
                    o.setEanRequested(true)
                }
            }

            else -> {
                if (result == DialogResult.RETRY) {
                    val i = BookmarkDetailActivity.DEFAULT_MODE
                    o.setLabelsRequested(true)
                }
            }
        }
    }

    /**
     * The chosen option is never read: only the kind matters, with 1 requesting labels and any
     * other value requesting EAN, both passing true where BookmarkScreenUpdater's button path
     * passes false.
     */
    override fun onItemSelected(option: DialogOption) {
        val i = kind
        val activity = this.activity
        if (i == 1) {
            val i0 = BookmarkDetailActivity.DEFAULT_MODE
            activity.setLabelsRequested(true)
        } else {
            val i0 = BookmarkDetailActivity.DEFAULT_MODE
            activity.setEanRequested(true)
        }
    }

    /**
     * Refresh ignores the kind and always reloads the detail.
     */
    override fun onRefresh() {
        val i = BookmarkDetailActivity.DEFAULT_MODE
        activity.loadBookmarkDetail()
    }
}
