/*
 * Ends a refresh: it hides both progress views, stops the swipe-to-refresh spinner, and shows an
 * error dialog unless the result state is completed.
 */
package eu.galdarex.bgrouplibrary.activities.bookmarks

import android.view.View
import app.bookmark.BookmarkListCallbacks
import eu.galdarex.bgrouplibrary.repository.DataResult

class RefreshResultHandler(val listFragment: BookmarkListActivity.ListFragment)
    : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        val result = arg as DataResult<*>?
        listFragment.progressLarge.visibility = View.GONE
        listFragment.progress.visibility = View.GONE
        listFragment.swipeToRefresh.isRefreshing = false
        // A null result or a null state also counts as failure and shows the dialog.
        if (result?.state?.completed != true) {
            listFragment.showErrorDialog(result?.state?.error, BookmarkListCallbacks(listFragment))
        }
    }
}
