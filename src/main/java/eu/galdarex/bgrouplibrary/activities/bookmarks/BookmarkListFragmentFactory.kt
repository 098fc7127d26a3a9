/*
 * Builds a new bookmark ListFragment whose arguments bundle holds the BookmarkType under the
 * arg.type key, stored as the enum's name String rather than as the enum itself.
 */
package eu.galdarex.bgrouplibrary.activities.bookmarks

import android.os.Bundle
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType

class BookmarkListFragmentFactory {
    companion object {
        private const val ARG_TYPE = "arg.type"
        @JvmStatic
        fun newInstance(type: BookmarkType) : BookmarkListActivity.ListFragment {
            val b = Bundle()
            val f = BookmarkListActivity.ListFragment()
            b.putString(ARG_TYPE, type.name)
            f.arguments = b
            return f
        }
    }
}
