/*
 * Writes one TssScanEntry through the customer DAO in its own transaction, chosen by kind: 0
 * inserts and returns the row id from executeInsert, and any other value passes the entry to the
 * deletion adapter and returns Unit.
 */
package app.callbacks2

import eu.galdarex.bgrouplibrary.data.db.tss.TssScanEntry
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.database.Database_Impl

class TssScanEntryCallable(
    val database: Database,
    val entry: TssScanEntry,
    val kind: Int
) : Function0<Any> {
    override fun invoke(): Any =
        when (kind) {
            0 -> {
                val s = database.customerDao()
                val p0 = entry
                val o = s.database as Database_Impl
                o.assertNotSuspendingTransaction()
                o.beginTransaction()
                try {
                    val stmtAdapter2 = s.insertionAdapterOfTssScanEntry as EntityInsertAdapter
                    // The statement goes back to the adapter in the inner finally even if binding
                    // or the insert throws; the outer finally then ends the transaction, which is
                    // marked successful only once the id has been read.
                    val stmt = stmtAdapter2.acquire()
                    val rowId = try { stmtAdapter2.bind(stmt, p0); stmt.executeInsert() }
                    finally { stmtAdapter2.release(stmt) }
                    o.setTransactionSuccessful()
                    rowId
                } finally { o.endTransaction() }
            }
            else -> {
                val s = database.customerDao()
                val p0 = entry
                val o = s.database as Database_Impl
                o.assertNotSuspendingTransaction()
                o.beginTransaction()
                try {
                    s.deletionAdapterOfTssScanEntry.handle(p0)
                    o.setTransactionSuccessful()
                } finally { o.endTransaction() }
                Unit
            }
        }
}
