/*
 * Opens a clicked bookmark: a null argument does nothing, otherwise an intent is built from the
 * bookmark's id, its creator and the fragment's type, and the list fragment starts it with its
 * animation.
 */
package eu.galdarex.bgrouplibrary.activities.bookmarks

import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import app.core.CompositeHelper

class BookmarkClickHandler(val listFragment: BookmarkListActivity.ListFragment)
    : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        (arg as Bookmark?)?.let {
            val intent = CompositeHelper.createBookmarkIntent(context = listFragment.requireContext(),
                    id = it.id,
                    type = listFragment.type(),
                    bookmarkCreator = it.creator)
            listFragment.startActivityWithAnimation(intent)
        }
    }
}
