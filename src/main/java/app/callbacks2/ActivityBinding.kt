/*
 * Reads and writes customers and their TSS scan entries, with the number passed to each shared
 * adapter picking the statement it runs. customers() gives LiveData that re-runs its query
 * whenever either table changes. loadCustomerArticles fills caller-supplied lists keyed by
 * customer id, splitting large key sets into batches. update overwrites one scan entry inside a
 * transaction.
 */
package app.callbacks2

import androidx.collection.LongSparseArray
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import eu.galdarex.bgrouplibrary.data.db.tss.CustomerArticleList
import eu.galdarex.bgrouplibrary.data.db.tss.ResolvedState
import eu.galdarex.bgrouplibrary.data.db.tss.TssScanEntry
import eu.galdarex.bgrouplibrary.database.Database_Impl

/**
 * The DAO of the TSS tables: customers and the scan entries of their article lists.
 */
class ActivityBinding(@JvmField val database: Database_Impl) {

    @JvmField
    val insertionAdapterOfCustomer = EntityInsertAdapter(database, 7)

    @JvmField
    val insertionAdapterOfTssScanEntry = EntityInsertAdapter(database, 8)

    /** Overwrites the customer row with the same id. */
    @JvmField
    val deletionAdapterOfCustomer = ScanEntityUpdateAdapter(database, 3)

    /** Overwrites the scan entry row with the same id. */
    @JvmField
    val deletionAdapterOfTssScanEntry = ScanEntityUpdateAdapter(database, 4)

    /** Deletes the customer with the bound id. */
    @JvmField
    val updateStatementById = DeleteQueryAdapter(database, 9)

    /** Deletes the scan entry with the bound id. */
    @JvmField
    val secondUpdateStatementById = DeleteQueryAdapter(database, 10)

    /** Every customer with its article list, updated whenever either table changes. */
    @Suppress("UNCHECKED_CAST")
    fun customers(): LiveData<List<CustomerArticleList>> {
        // The query has no bind arguments, so the count is zero.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM customer", 0)
        // Both tables are watched, so a change to any scan entry also re-emits the customer list;
        // false means the query is not wrapped in a transaction.
        return database.invalidationTracker.createLiveData(arrayOf("tss_scan_entry", "customer"), false,
            CustomerArticleQueryCallable(this, query, 0)) as LiveData<List<CustomerArticleList>>
    }

    fun update(entry: TssScanEntry) {
        // Room throws here if the thread is inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            deletionAdapterOfTssScanEntry.handle(entry)
            database.setTransactionSuccessful()
        } finally {
            // If setTransactionSuccessful was not reached, ending the transaction rolls the
            // overwrite back.
            database.endTransaction()
        }
    }

    /** Fills the list kept under each customer id with that customer's scan entries. */
    @Suppress("UNCHECKED_CAST")
    fun loadCustomerArticles(articlesByCustomer: LongSparseArray<*>) {
        // An empty map needs no query, and an empty IN list would not be valid SQL.
        if (articlesByCustomer.isEmpty()) return
        // The IN clause binds one parameter per id, so larger maps are split. With Room's limit of
        // 999, 2000 ids run as 999, 999 and then 2. Each batch holds the same list objects, so the
        // recursive calls fill the caller's lists.
        if (articlesByCustomer.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            val batch = LongSparseArray<Any?>(RoomDatabase.MAX_BIND_PARAMETER_CNT)
            for (i in 0 until articlesByCustomer.size()) {
                batch.put(articlesByCustomer.keyAt(i), articlesByCustomer.valueAt(i))
                if (batch.size() == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadCustomerArticles(batch)
                    batch.clear()
                }
            }
            if (batch.size() > 0) loadCustomerArticles(batch)
            return
        }
        val ids = (0 until articlesByCustomer.size()).map { articlesByCustomer.keyAt(it) }
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM tss_scan_entry WHERE customerListID IN (" + ids.joinToString(",") { "?" } + ")", ids.size)
        ids.forEachIndexed { index, id -> query.bindLong(index + 1, id) }
        val cursor = androidx.room.util.query(database, query, false, null)
        try {
            val idCol = getColumnIndexOrThrow(cursor, "id")
            val dateCol = getColumnIndexOrThrow(cursor, "date")
            val eanCol = getColumnIndexOrThrow(cursor, "eanCode")
            val amountCol = getColumnIndexOrThrow(cursor, "amount")
            val customerCol = getColumnIndexOrThrow(cursor, "customerListID")
            val stateCol = getColumnIndexOrThrow(cursor, "resolvedState")
            val resolvedCol = getColumnIndexOrThrow(cursor, "resolvedEANProductCode")
            while (cursor.moveToNext()) {
                // Rows whose customer id is not a key are skipped, and each value must be an
                // ArrayList of TssScanEntry.
                val list = articlesByCustomer.get(cursor.getLong(customerCol)) as ArrayList<TssScanEntry>? ?: continue
                // resolvedState is stored by enum name, so an unknown name makes valueOf throw; a
                // null resolved code stays null.
                list.add(TssScanEntry(cursor.getLong(idCol), Converters.parseDateTime(cursor.getString(dateCol)),
                    cursor.getString(eanCol), cursor.getInt(amountCol), cursor.getLong(customerCol),
                    ResolvedState.valueOf(cursor.getString(stateCol)),
                    if (cursor.isNull(resolvedCol)) null else cursor.getString(resolvedCol)))
            }
        } finally {
            cursor.close()
            // The query goes back to Room's pool only after the cursor is closed.
            query.release()
        }
    }
}
