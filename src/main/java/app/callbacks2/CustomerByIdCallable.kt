/*
 * Runs one customer-table operation, selected by kind, through the customer DAO of the given
 * database. Kinds 0 and 1 bind the id into one of two prepared statements held by the DAO and run
 * it inside a transaction, returning the affected-row count. Any other kind reads the customer row
 * with that id, collects an article list for it through the DAO, and returns both as a
 * CustomerArticleList, or null when no row matches. Every branch first asserts it is not inside a
 * suspending transaction.
 */
package app.callbacks2

import androidx.room.util.getColumnIndexOrThrow
import androidx.collection.LongSparseArray
import androidx.room.RoomSQLiteQuery
import eu.galdarex.bgrouplibrary.data.db.tss.Customer
import eu.galdarex.bgrouplibrary.data.db.tss.CustomerArticleList
import eu.galdarex.bgrouplibrary.data.db.tss.TssScanEntry
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.database.Database_Impl

class CustomerByIdCallable(
    val database: Database,
    val id: Long,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                val s = database.customerDao()
                val p0 = id
                val o = s.database as Database_Impl
                o.assertNotSuspendingTransaction()
                val stmt = s.updateStatementById as DeleteQueryAdapter
                // The acquired statement is released in the outer finally, so it goes back to the
                // adapter even when beginTransaction or the update throws; the returned count is
                // the number of rows changed, for example 1 when one row has this id and 0 when
                // none does.
                val r = stmt.acquire()
                r.bindLong(1, p0)
                try {
                    o.beginTransaction()
                    try {
                        val count = r.executeUpdateDelete()
                        o.setTransactionSuccessful()
                        count
                    }
                    finally { o.endTransaction() }
                } finally { stmt.release(r) }
            }
            1 -> {
                val s = database.customerDao()
                val p0 = id
                val o = s.database as Database_Impl
                o.assertNotSuspendingTransaction()
                // Same flow as kind 0 but with the DAO's second statement, so the two kinds differ
                // only in the SQL those statements hold.
                val stmt = s.secondUpdateStatementById as DeleteQueryAdapter
                val r = stmt.acquire()
                r.bindLong(1, p0)
                try {
                    o.beginTransaction()
                    try {
                        val count = r.executeUpdateDelete()
                        o.setTransactionSuccessful()
                        count
                    }
                    finally { o.endTransaction() }
                } finally { stmt.release(r) }
            }
            else -> {
                val s = database.customerDao()
                val s2 = "SELECT * FROM customer WHERE ? = id"
                val q = RoomSQLiteQuery.acquire(s2, 1)
                q.bindLong(1, id)
                val o = s.database as Database_Impl
                o.assertNotSuspendingTransaction()
                val cur = androidx.room.util.query(o, q, true, null)
                try {
                    val idCol = getColumnIndexOrThrow(cur, "id")
                    val nameCol = getColumnIndexOrThrow(cur, "name")
                    val creationCol = getColumnIndexOrThrow(cur, "creationDate")
                    val updatedCol = getColumnIndexOrThrow(cur, "updatedDate")
                    val transferredCol = getColumnIndexOrThrow(cur, "transferred")
                    val transferredDateCol = getColumnIndexOrThrow(cur, "transferredDate")
                    val commentCol = getColumnIndexOrThrow(cur, "comment")
                    // The first pass stores one empty list for each distinct id, and indexOfKey
                    // keeps a repeated id from replacing a list already stored; the cursor is then
                    // rewound to before the first row so it can be read again.
                    val map = LongSparseArray<ArrayList<TssScanEntry>>()
                    while (cur.moveToNext()) {
                        val key = cur.getLong(idCol)
                        if (map.indexOfKey(key) < 0) map.put(key, ArrayList())
                    }
                    cur.moveToPosition(-1)
                    s.loadCustomerArticles(map)
                    var result: CustomerArticleList? = null
                    if (cur.moveToFirst()) {
                        // Only the first row is mapped. A null name fails the non-null assertion
                        // with a NullPointerException, and transferred is true for any nonzero
                        // integer, so 2 maps to true and 0 to false.
                        val customer = Customer(
                            id = cur.getLong(idCol),
                            name = (if (cur.isNull(nameCol)) null else cur.getString(nameCol))!!,
                            creationDate = Converters.parseDateTime(if (cur.isNull(creationCol)) null else cur.getString(creationCol)),
                            updatedDate = Converters.parseDateTime(if (cur.isNull(updatedCol)) null else cur.getString(updatedCol)),
                            transferred = cur.getInt(transferredCol) != 0,
                            transferredDate = Converters.parseDateTime(if (cur.isNull(transferredDateCol)) null else cur.getString(transferredDateCol)),
                            comment = if (cur.isNull(commentCol)) null else cur.getString(commentCol)
                        )
                        val list = map.get(cur.getLong(idCol))
                        result = CustomerArticleList(customer, list)
                    }
                    result
                } finally { cur.close(); q.release() }
            }
        }
}
