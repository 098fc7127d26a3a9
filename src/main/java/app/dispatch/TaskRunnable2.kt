/*
 * A Runnable that, depending on an integer kind, does one of three jobs. It can push an amount
 * into a cart button view and its listener, replace the stored bookmarks for a user and type with
 * a given list, or show a suggestions fragment in a search activity and ask it for suggestions.
 * The constructor fixes kind, target and payload, and run casts target and payload to the types
 * the chosen branch needs. A mismatched pair therefore fails with ClassCastException, and an
 * unknown kind throws IllegalStateException.
 */
package app.dispatch

import androidx.fragment.app.Fragment
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.database.Database_Impl
import eu.galdarex.bgrouplibrary.fragments.SuggestionsFragment
import eu.galdarex.bgrouplibrary.views.CartAmountButtonView
import app.callbacks2.Converters
import app.callbacks2.DeleteQueryAdapter
import app.callbacks2.EntityInsertAdapter
import chemical.sync.BookmarkLoader
import app.bgroup.delegates.MultiCallbackHandler
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import app.ui4.SuggestionProvider
import app.listeners.SearchTask

/**
 * Runnable that performs one of several small tasks, selected by [taskKind],
 * on a [target] object with a [payload].
 */
// The library tasks that the shrinker merged into this class (an RTSP client, camera surfaces, futures,
// Room locks) are in LibraryTaskRunnable2, which is left out.
class TaskRunnable2 : Runnable {

    /**
     * Set once in the constructor and read only in run. Kind 6 expects a SearchTask target with a
     * Long payload, kind 7 a BookmarkLoader with an ArrayList of Bookmark, and kind 17 a
     * SearchTask with a String query.
     */
    @JvmField
    val target: Any?

    @JvmField
    val payload: Any?

    @JvmField
    val taskKind: Int

    constructor(taskKind: Int, target: Any?, payload: Any?) {
        this.taskKind = taskKind
        this.target = target
        this.payload = payload
    }

    /**
     * Runs on the calling thread, and the bookmark branch blocks that thread on database reads and
     * writes.
     */
    override fun run() {
        when (taskKind) {
            6 -> {
                // The task's callback must be a CartAmountButtonView.
                val holder = (target as SearchTask).callback as CartAmountButtonView
                val amount = payload as Long?
                holder.amount = amount
                // A null payload is stored on the view first and then throws NullPointerException
                // here, so the listener is not called.
                holder.listener.setAmount(amount!!)
            }
            7 -> {
                val loader = target as BookmarkLoader
                val items = payload as ArrayList<Bookmark>
                val dao = loader.database.bookmarkDao()
                // Both placeholders are bound 1-based below; a null user id or type is bound as
                // SQL NULL, which no equality comparison matches, so no rows come back.
                val query = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks WHERE userid = ? AND type = ?", 2)
                val userId = loader.userId
                if (userId == null) {
                    query.bindNull(1)
                } else {
                    query.bindString(1, userId)
                }
                val converters = Converters.gson
                val type = loader.type
                // The enum is stored by its name, and BookmarkType.valueOf turns it back when rows
                // are read.
                val typeName = if (type == null) null else type.name
                if (typeName == null) {
                    query.bindNull(2)
                } else {
                    query.bindString(2, typeName)
                }
                val roomDb = dao.database as Database_Impl
                roomDb.assertNotSuspendingTransaction()
                // The query is not copied into memory and has no cancellation signal; the cursor
                // must be closed in the finally block.
                val cursor = androidx.room.util.query(roomDb, query, false, null)
                var existing: ArrayList<Bookmark>
                try {
                    // Indexes are looked up by name once, before the loop; a missing column throws
                    // IllegalArgumentException.
                    val idCol = getColumnIndexOrThrow(cursor, "id")
                    val userIdCol = getColumnIndexOrThrow(cursor, "userid")
                    val typeCol = getColumnIndexOrThrow(cursor, "type")
                    val nameCol = getColumnIndexOrThrow(cursor, "name")
                    val creatorCol = getColumnIndexOrThrow(cursor, "creator")
                    val countCol = getColumnIndexOrThrow(cursor, "count")
                    val priceCol = getColumnIndexOrThrow(cursor, "price")
                    val sharedCol = getColumnIndexOrThrow(cursor, "shared")
                    val orderCol = getColumnIndexOrThrow(cursor, "order")
                    val count = cursor.count
                    existing = ArrayList(count)
                    while (cursor.moveToNext()) {
                        val idStr = if (cursor.isNull(idCol)) null else cursor.getString(idCol)
                        val userIdStr = if (cursor.isNull(userIdCol)) null else cursor.getString(userIdCol)
                        val typeStr = if (cursor.isNull(typeCol)) null else cursor.getString(typeCol)
                        val typeEnum = if (typeStr == null) null else BookmarkType.valueOf(typeStr)
                        val nameStr = if (cursor.isNull(nameCol)) null else cursor.getString(nameCol)
                        val creatorStr = if (cursor.isNull(creatorCol)) null else cursor.getString(creatorCol)
                        val countVal = cursor.getInt(countCol)
                        val priceStr = if (cursor.isNull(priceCol)) null else cursor.getString(priceCol)
                        val shared = cursor.getInt(sharedCol) != 0
                        val orderVal = cursor.getInt(orderCol)
                        // A row with a null id, user id, type, name, creator or price throws
                        // NullPointerException, which ends the branch before any write; the
                        // finally block still closes the cursor.
                        existing.add(Bookmark(idStr!!, userIdStr!!, typeEnum!!, nameStr!!, creatorStr!!, countVal, priceStr!!, shared, orderVal))
                    }
                } finally {
                    cursor.close()
                    // Returns the query object to Room's shared pool, so it must not be used after
                    // this.
                    query.release()
                }
                // Replace the stored bookmarks only when they differ from the given ones
                if (!existing.containsAll(items) || !items.containsAll(existing)) {
                    roomDb.assertNotSuspendingTransaction()
                    // The statement comes from the shared adapter and is released in the outer
                    // finally even if the delete fails.
                    val stmt = (dao.deleteListStatement as DeleteQueryAdapter).acquire()
                    if (userId == null) {
                        stmt.bindNull(1)
                    } else {
                        stmt.bindString(1, userId)
                    }
                    val typeName2 = if (type == null) null else type.name
                    if (typeName2 == null) {
                        stmt.bindNull(2)
                    } else {
                        stmt.bindString(2, typeName2)
                    }
                    try {
                        // The delete commits in its own transaction before the insert begins. If
                        // the insert fails, the old rows stay deleted.
                        roomDb.beginTransaction()
                        try {
                            stmt.executeUpdateDelete()
                            roomDb.setTransactionSuccessful()
                        } finally {
                            roomDb.endTransaction()
                        }
                    } finally {
                        (dao.deleteListStatement as DeleteQueryAdapter).release(stmt)
                    }
                    val bookmarksArray = items.toTypedArray()
                    roomDb.assertNotSuspendingTransaction()
                    roomDb.beginTransaction()
                    try {
                        (dao.insertAdapter as EntityInsertAdapter).insert(bookmarksArray)
                        roomDb.setTransactionSuccessful()
                    } finally {
                        roomDb.endTransaction()
                    }
                }
            }
            17 -> {
                val provider = target as SearchTask
                // The task's callback must be a SearchActivity.
                val fm = (provider.callback as SearchActivity).supportFragmentManager
                val tag = "SuggestionsFragment"
                // Looking the fragment up by tag first means repeated runs reuse one fragment
                // instead of adding another.
                val existing = fm.findFragmentByTag(tag)
                val tx = fm.beginTransaction()
                val fragment: Fragment
                if (existing == null) {
                    fragment = SuggestionsFragment()
                    tx.add(R.id.container, fragment, tag)
                } else {
                    fragment = existing
                    if (fragment.isHidden) {
                        tx.show(fragment)
                    }
                }
                // Commits even after the activity has saved its state. The commit is asynchronous,
                // so the fragment may not yet be attached when it is asked for suggestions.
                tx.commitAllowingStateLoss()
                if (fragment is SuggestionProvider) {
                    val suggestionProvider = fragment as SuggestionProvider
                    val resultListener = MultiCallbackHandler(provider, 4)
                    // The payload is the search text, possibly null; the handler wraps the
                    // SearchTask to receive the results.
                    suggestionProvider.searchSuggestions(payload as String?, resultListener)
                }
            }
            else -> throw IllegalStateException()
        }
    }
}
