/*
 * Observes bookmark operation results for `BookmarkEditActivity`, always hiding the loading layout
 * first; the mode decides what follows.
 */
package app.bookmark

import android.support.v4.media.session.AppHelpers
import androidx.lifecycle.Observer
import app.view.util.setGone
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkEditActivity
import app.binding.ListRefreshBinding
import eu.galdarex.bgrouplibrary.repository.DataResult

/**
 * Mode 0 only reports errors. Any other mode reloads the bookmark on success.
 */
class BookmarkEditObserver(@JvmField val activity: BookmarkEditActivity, @JvmField val mode: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Each emission must be a non-null `DataResult`.
        val result = value as DataResult<*>
        when (mode) {
            0 -> with(activity) {
                (backgroundHelper as ListRefreshBinding).loadingLayout.root.setGone()
                // A null state or a false `success` both count as failure.
                if (result.state?.success != true) AppHelpers.showErrorMessage(this, result.state?.error, null, null)
            }
            else -> with(activity) {
                (backgroundHelper as ListRefreshBinding).loadingLayout.root.setGone()
                // A success reloads the bookmark so the list shows the new state. Any other state
                // shows the error.
                if (result.state?.success == true) {
                    reload()
                }
                else AppHelpers.showErrorMessage(this, result.state?.error, null, null)
            }
        }
    }
}
