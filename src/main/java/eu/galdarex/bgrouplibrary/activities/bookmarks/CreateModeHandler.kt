/*
 * Passes the Boolean argument to the list fragment's createMode; other argument types make the
 * cast throw.
 */
package eu.galdarex.bgrouplibrary.activities.bookmarks

class CreateModeHandler(val listFragment: BookmarkListActivity.ListFragment)
    : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        listFragment.createMode(arg as Boolean)
    }
}
