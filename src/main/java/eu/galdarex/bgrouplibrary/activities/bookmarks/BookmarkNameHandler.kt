/*
 * Passes a non-null String argument to the list fragment's createBookmark; null does nothing.
 */
package eu.galdarex.bgrouplibrary.activities.bookmarks

class BookmarkNameHandler(val listFragment: BookmarkListActivity.ListFragment)
    : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        (arg as String?)?.let {
            listFragment.createBookmark(it)
        }
    }
}
