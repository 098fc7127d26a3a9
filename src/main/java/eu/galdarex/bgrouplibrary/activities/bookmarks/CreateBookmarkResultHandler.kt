/*
 * Handles the outcome of creating the bookmark named bookmarkName: it hides the large progress
 * view, then either leaves selection mode or shows a localized error dialog whose retry callback
 * carries the same name.
 */
package eu.galdarex.bgrouplibrary.activities.bookmarks

import android.view.View
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import lambdas.RetryCreateBooksmarkCallback

class CreateBookmarkResultHandler(val listFragment: BookmarkListActivity.ListFragment,
                                  val bookmarkName: String)
    : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        val result = arg as DataResult<*>?
        listFragment.progressLarge.visibility = View.GONE
        // A null result or null state counts as failure, since only an explicit true passes.
        if (result?.state?.completed == true) {
            listFragment.parent?.exitSelectionMode()
        } else {
            listFragment.showErrorDialog(result?.state?.error,
                    LocalizationManager.localize("bookmark_create_bookmark_error").toString(),
                    RetryCreateBooksmarkCallback(14, listFragment, bookmarkName))
        }
    }
}
