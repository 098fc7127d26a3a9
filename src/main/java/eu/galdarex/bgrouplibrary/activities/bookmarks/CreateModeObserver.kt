package eu.galdarex.bgrouplibrary.activities.bookmarks

class CreateModeObserver(val listFragment: BookmarkListActivity.ListFragment)
    : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        // The cast throws on null or non-Boolean input.
        arg as Boolean
        // The callback is invoked with the new create mode
        listFragment.onCreateModeChanged(arg)
    }
}
