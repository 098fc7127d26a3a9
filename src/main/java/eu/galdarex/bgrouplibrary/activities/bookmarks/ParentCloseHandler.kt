/*
 * Closes selection mode on the list fragment's parent, doing nothing when there is no parent.
 */
package eu.galdarex.bgrouplibrary.activities.bookmarks

class ParentCloseHandler(val listFragment: BookmarkListActivity.ListFragment)
    : () -> Unit {

    override fun invoke() {
        listFragment.parent?.exitSelectionMode()
    }
}
