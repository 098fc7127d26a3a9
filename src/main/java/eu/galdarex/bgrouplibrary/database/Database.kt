package eu.galdarex.bgrouplibrary.database

import android.os.Handler
import android.os.Looper
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.callbacks2.ActivityBinding
import app.callbacks2.BookmarkDaoHolder
import app.callbacks2.ChemicalDao
import app.callbacks2.DatabaseMigration
import app.callbacks2.QueryCallable
import app.callbacks2.ScanDao
import androidx.room.RoomSQLiteQuery
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkDetail
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.repository.DataResult

/**
 * The app's Room database "appdb" (implemented by Database_Impl, opened by DatabaseProvider over
 * SQLCipher): scans and the scan queue, the chemical database, bookmark lists and the TSS customers.
 * The companion runs database work off the main thread.
 */
abstract class Database : RoomDatabase() {

    abstract fun scanDao(): ScanDao

    abstract fun chemicalDao(): ChemicalDao

    abstract fun bookmarkDao(): BookmarkDaoHolder

    abstract fun customerDao(): ActivityBinding

    abstract fun createMigrations(specs: LinkedHashMap<Class<*>, Any>): List<Any>

    abstract fun migrationSpecs(): Set<Class<*>>

    abstract fun daoConverters(): Map<Class<*>, List<Class<*>>>

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        createMigrations(LinkedHashMap<Class<*>, Any>(autoMigrationSpecs)).map { it as Migration }

    @Suppress("UNCHECKED_CAST")
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> =
        migrationSpecs() as Set<Class<out AutoMigrationSpec>>

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = daoConverters()

    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("PRAGMA defer_foreign_keys = TRUE")
            for (table in DatabaseMigration.TABLES) {
                db.execSQL("DELETE FROM `$table`")
            }
            setTransactionSuccessful()
        } finally {
            endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    /** The stored bookmark lists of the type, in the backend's order; read on the calling thread. */
    fun getBookmarkList(type: BookmarkType): List<Bookmark> =
        queryBookmarks("SELECT * FROM bookmarks WHERE type = ? ORDER BY `order`", type.name)

    /** A stored list of the user as a cached detail; its entries come only with the backend's answer. */
    fun getBookmarkDetail(id: String, uid: String): DataResult<BookmarkDetail>? =
        queryBookmarks("SELECT * FROM bookmarks WHERE id = ? AND userid = ?", id, uid).firstOrNull()?.let {
            DataResult.createCached(BookmarkDetail(it.id, it.type, it.name, it.shared, null, emptyList()))
        }

    /** Tells the observers of the stored lists that the lists of the type are being fetched anew. */
    fun invalidateBookmark(type: BookmarkType) {
        invalidationTracker.notifyObserversByTableNames("bookmarks")
    }

    @Suppress("UNCHECKED_CAST")
    private fun queryBookmarks(sql: String, vararg args: String): List<Bookmark> {
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { index, arg -> query.bindString(index + 1, arg) }
        return QueryCallable(bookmarkDao(), query, 0).call() as List<Bookmark>
    }

    /**
     * Starts following the opened file's changes; the open helper's callback calls this on open. The
     * tracker refreshes its observers only while mDatabase holds the open file, as Room's generated
     * callback sets it.
     */
    fun initInvalidationTracker(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    /** Runs the task on the database's query executor. */
    fun submit(task: Runnable) {
        queryExecutor.execute(task)
    }

    companion object {

        @Volatile
        @JvmField
        var INSTANCE: Database? = null

        private val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun getInstance(): Database? = INSTANCE

        @JvmStatic
        fun runAsync(database: Database, task: Runnable) {
            database.queryExecutor.execute(task)
        }

        @JvmStatic
        fun runAsync(database: Database, task: () -> Unit) {
            database.queryExecutor.execute(task)
        }

        /** Runs the work on the query executor and hands its result to callback on the main thread. */
        @JvmStatic
        fun <T> runAsyncForResult(work: () -> T, callback: (T) -> Unit) {
            INSTANCE!!.queryExecutor.execute {
                val result = work()
                mainHandler.post { callback(result) }
            }
        }

        @JvmStatic
        fun execute(database: Database, work: () -> Any?) {
            database.queryExecutor.execute { work() }
        }

        @JvmStatic
        fun executeTask(database: Database, work: () -> Any?) = execute(database, work)

        @JvmStatic
        fun executeOperation(database: Database, work: () -> Any?) = execute(database, work)

        @JvmStatic
        fun update(database: Database, work: () -> Any?) = execute(database, work)

        /** Runs the query on the query executor and hands its result to callback on the main thread. */
        @JvmStatic
        fun query(work: () -> Any?, callback: (Any?) -> Unit) = runAsyncForResult(work, callback)

        @JvmStatic
        fun execute(work: () -> Any?, callback: (Any?) -> Unit) = runAsyncForResult(work, callback)

        /** The open helper itself when it is of the given class, else null. */
        @JvmStatic
        fun <T> unwrapOpenHelper(klass: Class<T>, helper: SupportSQLiteOpenHelper): T? =
            if (klass.isInstance(helper)) klass.cast(helper) else null
    }
}
