/*
 * Reloads the bookmark list fragment on pull-to-refresh and again when a dialog reports RETRY. Any
 * other dialog result, null included, is ignored.
 */
package app.bookmark

import app.common.ActionCallback
import app.common.DialogResult
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkListActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener as LoadListener

class BookmarkListCallbacks(val fragment: BookmarkListActivity.ListFragment) :
    LoadListener, ActionCallback {

    override fun onAction(dialogResult: DialogResult?) {
        if (DialogResult.RETRY === dialogResult) {
            this.fragment.load()
        }
    }

    override fun onRefresh() {
        this.fragment.load()
    }
}
