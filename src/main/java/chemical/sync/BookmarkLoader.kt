package chemical.sync

import android.os.AsyncTask
import app.dispatch.TaskRunnable2
import eu.galdarex.bgrouplibrary.data.bookmarks.RemoteBookmarkList
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.database.Database

/**
 * Stores the bookmark lists the backend sent for a user and type in the database, off the main
 * thread: one row per list in the backend's order, with its creator, article count and total.
 */
class BookmarkLoader(
    val data: RemoteBookmarkList,
    val type: BookmarkType?,
    val database: Database,
    val userId: String?
) : AsyncTask<Void, Void, Unit>() {

    /** The rows to store, built when the loader is made, so a caller can show them at once. */
    val bookmarks: List<Bookmark> = data.carts.mapIndexed { index, cart ->
        val creator = cart.user?.name ?: ""
        val price = cart.summaryData?.totalPrice?.formatted ?: ""
        Bookmark(cart.code, userId ?: "", type ?: BookmarkType.USER, cart.name, creator, cart.entries.size, price, cart.shared ?: false, index)
    }

    override fun doInBackground(vararg params: Void?) {
        TaskRunnable2(7, this, ArrayList(bookmarks)).run()
    }
}
