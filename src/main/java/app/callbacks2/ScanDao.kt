package app.callbacks2

import androidx.lifecycle.LiveData
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.consent.ui.ConsentTaskLambda
import eu.galdarex.bgrouplibrary.data.db.ScanProduct
import eu.galdarex.bgrouplibrary.data.db.ScanQueueEntry
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.database.Database_Impl
import org.joda.time.LocalDate

/**
 * The DAO of the scan tables (scan_entries, scan_product, scan_queue_entries), built by
 * Database_Impl. Its statements are the kinds of the shared adapters; single inserts and the
 * clean-up run through ConsentTaskLambda, as the other callers of these tables do.
 */
class ScanDao(db: Database_Impl) {

    @JvmField
    val database: Database = db

    @JvmField
    val queueInsertAdapter = EntityInsertAdapter(db, 4)

    @JvmField
    val entryInsertAdapter = EntityInsertAdapter(db, 5)

    @JvmField
    val productInsertAdapter = EntityInsertAdapter(db, 6)

    @JvmField
    val deleteOldEntriesStatement = DeleteQueryAdapter(db, 4)

    @JvmField
    val deleteProductsStatement = DeleteQueryAdapter(db, 5)

    @JvmField
    val deletionAdapterOfScanQueueEntry = ScanEntityUpdateAdapter(db, 0)

    @JvmField
    val updateAdapterOfScanQueueEntry = ScanEntityUpdateAdapter(db, 2)

    /** Empties the scan queue. */
    @JvmField
    val deleteAdapter = DeleteQueryAdapter(db, 6)

    fun insertQueueEntry(entry: ScanQueueEntry) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            queueInsertAdapter.insert(entry)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun insertScanEntry(entry: Any) {
        ConsentTaskLambda(2, database, entry).invoke()
    }

    fun insertScanProduct(product: ScanProduct?) {
        if (product != null) ConsentTaskLambda(3, database, product).invoke()
    }

    /** Deletes the scans dated before the day, then the products no scan refers to any more. */
    fun deleteBefore(date: LocalDate) {
        ConsentTaskLambda(4, database, date).invoke()
    }

    fun findScanProduct(code: String): ScanProduct? = ConsentTaskLambda(5, database, code).invoke() as ScanProduct?

    /** The queued scans of a company and user, oldest first, updated whenever the queue changes. */
    fun observeScanQueue(company: String?, userId: String?): LiveData<List<ScanQueueEntry>> {
        val queueQuery = RoomSQLiteQuery.acquire("SELECT * FROM scan_queue_entries WHERE company = ? AND userid = ? ORDER BY id", 2)
        if (company == null) queueQuery.bindNull(1) else queueQuery.bindString(1, company)
        if (userId == null) queueQuery.bindNull(2) else queueQuery.bindString(2, userId)
        return database.invalidationTracker.createLiveData(arrayOf("scan_queue_entries"), false) {
            val cursor = query(database, queueQuery, false, null)
            try {
                val id = getColumnIndexOrThrow(cursor, "id")
                val companyIndex = getColumnIndexOrThrow(cursor, "company")
                val userIndex = getColumnIndexOrThrow(cursor, "userid")
                val code = getColumnIndexOrThrow(cursor, "code")
                val quantity = getColumnIndexOrThrow(cursor, "quantity")
                val dateTime = getColumnIndexOrThrow(cursor, "dateTime")
                val state = getColumnIndexOrThrow(cursor, "state")
                val synchronizeDateTime = getColumnIndexOrThrow(cursor, "synchronizeDateTime")
                val entries = ArrayList<ScanQueueEntry>(cursor.count)
                while (cursor.moveToNext()) {
                    val entry = ScanQueueEntry()
                    entry.id = cursor.getLong(id)
                    entry.company = cursor.getStringOrNull(companyIndex)
                    entry.userid = cursor.getStringOrNull(userIndex)
                    entry.code = cursor.getStringOrNull(code)
                    entry.quantity = cursor.getInt(quantity)
                    entry.dateTime = Converters.parseDateTime(cursor.getStringOrNull(dateTime))
                    entry.state = cursor.getInt(state)
                    entry.synchronizeDateTime = Converters.parseDateTime(cursor.getStringOrNull(synchronizeDateTime))
                    entries.add(entry)
                }
                entries
            } finally {
                cursor.close()
            }
        }
    }

    private fun android.database.Cursor.getStringOrNull(index: Int): String? = if (isNull(index)) null else getString(index)
}
