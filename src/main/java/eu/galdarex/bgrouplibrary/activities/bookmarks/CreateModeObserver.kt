package eu.galdarex.bgrouplibrary.activities.bookmarks

class CreateModeObserver(val listFragment: BookmarkListActivity.ListFragment)
    : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        // Only the cast has an effect; it throws on null or non-Boolean input.
        arg as Boolean
        // The callback is only read here, it is not invoked
        listFragment.onCreateModeChanged
    }
}
