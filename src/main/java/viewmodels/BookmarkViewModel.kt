/*
 * Keeps the shared bookmark and order repository instances and the identity of the list shown
 * (uid, bookmarkId, type), which start empty or at USER until a caller sets them.
 */
package viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkDetail
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository
import eu.galdarex.bgrouplibrary.repository.OrderRepository

/**
 * State of the bookmark detail screen: the list shown and its detail, which fetchBookmarkDetail fills.
 */
class BookmarkViewModel(application: Application) : AndroidViewModel(application) {
    val bookmarkRepository = BookmarkRepository.getInstance(application)
    val orderRepository: OrderRepository = OrderRepository.getInstance(application)
    var uid = ""
    var bookmarkId = ""
    var type = BookmarkType.USER
    lateinit var detail: LiveData<BookmarkDetail>

    /**
     * Reading this before detail is assigned throws, as for any lateinit property.
     */
    fun detailLiveData() = detail

    fun currentBookmarkId() = bookmarkId
}
