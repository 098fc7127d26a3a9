package lambdas

import app.common.ActionCallback
import app.common.DialogResult
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkListActivity

/**
 * The error dialog's answer after a bookmark list could not be created: RETRY creates the list
 * with the same name again, any other answer does nothing. kind is the one retry action (14) its
 * caller names.
 */
class RetryCreateBooksmarkCallback(
    val kind: Int,
    val listFragment: BookmarkListActivity.ListFragment,
    val bookmarkName: String
) : ActionCallback {
    override fun onAction(dialogResult: DialogResult?) {
        if (DialogResult.RETRY === dialogResult) {
            listFragment.createBookmark(bookmarkName)
        }
    }
}
