/*
 * Hands the argument, cast unchecked to a nullable list of Bookmark, to the list fragment's
 * fillData; null is passed through unchanged.
 */
package eu.galdarex.bgrouplibrary.activities.bookmarks

import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark

class FillDataHandler(val listFragment: BookmarkListActivity.ListFragment)
    : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        val data = arg as List<Bookmark>?
        listFragment.fillData(data)
    }
}
