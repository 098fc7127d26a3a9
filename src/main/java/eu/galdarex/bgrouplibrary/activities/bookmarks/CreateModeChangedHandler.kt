/*
 * Forwards the Boolean argument to onCreateModeChanged; a null or non-Boolean argument makes the
 * cast throw.
 */
package eu.galdarex.bgrouplibrary.activities.bookmarks

class CreateModeChangedHandler(val listFragment: BookmarkListActivity.ListFragment)
    : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        listFragment.onCreateModeChanged(arg as Boolean)
    }
}
