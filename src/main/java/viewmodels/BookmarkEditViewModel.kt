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
        get() = if (entriesInitialized) initialEntries else (data.value as? BookmarkDetail)?.entries ?: emptyList()

    /** Puts the successor newCode in place of the entry of oldCode, keeping the entry's row and quantity. */
    fun loadSuccessor(newCode: String?, oldCode: String?): LiveData<Any?> {
        val entry = (data.value as? BookmarkDetail)?.entries?.firstOrNull { it.product?.code == oldCode }
        return repository.changeEntryMaterial(uid, bookmarkId, entry?.id ?: "", newCode ?: "")
    }
}
