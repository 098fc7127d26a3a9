/*
 * Handles clicks on dialog buttons, with the kind fixed at construction selecting the target
 * activity type and the action on it. The confirmed flag is also fixed at construction and is
 * passed on as the outcome; the clicked-button index is ignored. Kind 0 sets the bookmark's shared
 * state. Kind 1 stops the order list refresh and may close the screen. Any other kind submits the
 * date-filter selection.
 */
package app.bookmark

import android.content.DialogInterface
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.activities.order.OrderListActivity
import eu.galdarex.bgrouplibrary.activities.order.PlannedOrderDateFilteringActivity

class DialogClickHandler (
    private val target: BaseActivity,
    private val confirmed: Boolean,
    private val kind: Int
): DialogInterface.OnClickListener {
    /**
     * The target is cast to the activity type the kind expects, so a mismatched target throws.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        val o1 = confirmed
        when(kind) {
            0 -> {
                val activity = target as BookmarkDetailActivity
                val i1 = BookmarkDetailActivity.DEFAULT_MODE
                activity.setBookmarkShared(o1)
            }

            1 -> {
                val activity = target as OrderListActivity
                (activity.binding.encodedPayload as SwipeRefreshLayout).isRefreshing = false
                di.dismiss()
                if (o1) {
                    activity.finish()
                }
            }

            else -> {
                val activity = target as PlannedOrderDateFilteringActivity
                // The dialog is dismissed before the selection is submitted.
                di.dismiss()
                val x0 = PlannedOrderDateFilteringActivity.DEFAULT_MODE
                activity.submitSelection(o1)
            }
        }
    }
}
