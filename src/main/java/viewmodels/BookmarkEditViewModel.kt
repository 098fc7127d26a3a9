package viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkDetail
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository

/**
 * State of the bookmark edit screen: the list being edited and its detail as the repository holds it.
 */
class BookmarkEditViewModel(application: Application) : AndroidViewModel(application) {
    val repository = BookmarkRepository.getInstance(application)
    var uid = ""
    var bookmarkId = ""
    var type = BookmarkType.USER
    lateinit var data: LiveData<Any?>

    /** Set once the first non-empty entry list is kept in initialEntries. */
    var entriesInitialized = false

    /** The entries as first loaded, which the screen compares its edited rows with when it is left. */
    var initialEntries: List<OrderEntry> = emptyList()

    val originalEntries: List<OrderEntry>
        get() = initialEntries
}
