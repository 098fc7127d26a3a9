package app.callbacks2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.room.RoomSQLiteQuery
import androidx.viewbinding.ViewBinding
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.database.Database_Impl

/**
 * Two roles, told apart by kind. Built from the database (kind 0) it is the DAO of the bookmarks
 * table. Built from views it is a view binding: root plus the views of the row in argument order
 * (kinds 8 and 13 to 16 hold two views, kind 17 the six views of the country and language form).
 */
class BookmarkDaoHolder : ViewBinding {
    @JvmField
    val kind: Int

    @JvmField
    var database: Database_Impl? = null

    @JvmField
    var root: View? = null

    @JvmField
    var first: View? = null

    @JvmField
    var second: View? = null

    @JvmField
    var views: Array<out View?> = emptyArray()

    override fun getRoot() = root!!

    var insertAdapter: EntityInsertAdapter? = null
    var deleteListStatement: DeleteQueryAdapter? = null

    constructor(db: Database_Impl) {
        kind = 0
        database = db
        insertAdapter = EntityInsertAdapter(db, 0)
        deleteListStatement = DeleteQueryAdapter(db, 0)
    }

    constructor(root: View, first: View?, second: View?, kind: Int) {
        this.kind = kind
        this.root = root
        this.first = first
        this.second = second
    }

    constructor(root: View, vararg views: View?) {
        kind = 17
        this.root = root
        this.views = views
        first = views.getOrNull(0)
        second = views.getOrNull(1)
    }

    val label: View? get() = first
    val value: View? get() = second
    val recyclerView: View? get() = first
    val descriptionView: View? get() = second
    val icon: ImageView get() = first as ImageView
    val text: TextView get() = second as TextView

    /** Replaces the stored lists of the user and type with the given ones, in one transaction. */
    fun insertBookmarks(bookmarks: List<Bookmark>?, userId: String, type: BookmarkType) {
        val db = database!!
        db.assertNotSuspendingTransaction()
        val statement = deleteListStatement!!.acquire()
        statement.bindString(1, userId)
        statement.bindString(2, type.name)
        db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            if (bookmarks != null) insertAdapter!!.insert(bookmarks)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            deleteListStatement!!.release(statement)
        }
    }

    fun deleteById(id: String) {
        val db = database!!
        db.assertNotSuspendingTransaction()
        val statement = db.compileStatement("DELETE FROM bookmarks WHERE id = ?")
        statement.bindString(1, id)
        db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            statement.close()
        }
    }

    /** The stored lists of the user and type, updated whenever the bookmarks table changes. */
    fun selectAllAsLiveData(userId: String, type: BookmarkType): LiveData<List<Bookmark>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks WHERE userid = ? AND type = ?", 2)
        query.bindString(1, userId)
        query.bindString(2, type.name)
        @Suppress("UNCHECKED_CAST")
        return database!!.invalidationTracker.createLiveData(arrayOf("bookmarks"), false, QueryCallable(this, query, 0))
            as LiveData<List<Bookmark>>
    }
}
