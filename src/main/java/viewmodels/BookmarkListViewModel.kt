package viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository

/**
 * State of one page of the bookmark lists: whose lists (uid), which kind (type) and the stored lists
 * the repository keeps for them.
 */
class BookmarkListViewModel(application: Application) : AndroidViewModel(application) {
    val repository = BookmarkRepository.getInstance(application)
    var uid = ""
    var type = BookmarkType.USER
    lateinit var data: LiveData<*>
}
