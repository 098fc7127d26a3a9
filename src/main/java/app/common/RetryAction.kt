package app.common

import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark

/**
 * The error dialog's answer after a bookmark could not be copied: RETRY copies it again, any other
 * answer does nothing. kind is the one retry action (12) its caller names.
 */
class RetryAction(val kind: Int, val activity: BookmarkDetailActivity, val bookmark: Bookmark) : ActionCallback {
    override fun onAction(dialogResult: DialogResult?) {
        if (DialogResult.RETRY === dialogResult) {
            activity.duplicateBookmark()
        }
    }
}
