/*
 * Runs one write of a ScanQueueEntry on the scan DAO, chosen by kind: 0 passes the entry to the
 * queue insert adapter, 1 to the deletion adapter, and any other value to the update adapter. Each
 * branch wraps the call in its own transaction, marks it successful only when the adapter returns,
 * ends it in finally, and returns Unit whatever rows were touched.
 */
package app.callbacks2

import eu.galdarex.bgrouplibrary.data.db.ScanQueueEntry
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.database.Database_Impl

class ScanQueueCallable(
    val database: Database,
    val entry: ScanQueueEntry,
    val kind: Int
) : Function0<Any> {
    override fun invoke(): Any =
        when (kind) {
            0 -> {
                val v = database.scanDao()
                val p0 = entry
                val a = v.database as Database_Impl
                a.assertNotSuspendingTransaction()
                a.beginTransaction()
                try {
                    v.queueInsertAdapter.insert(p0)
                    a.setTransactionSuccessful()
                }
                finally { a.endTransaction() }
                Unit
            }
            1 -> {
                val v = database.scanDao()
                val p0 = entry
                val a = v.database as Database_Impl
                a.assertNotSuspendingTransaction()
                a.beginTransaction()
                try {
                    v.deletionAdapterOfScanQueueEntry.handle(p0)
                    a.setTransactionSuccessful()
                }
                finally { a.endTransaction() }
                Unit
            }
            else -> {
                // Every kind other than 0 and 1, negatives included, lands here and goes to the
                // update adapter.
                val v = database.scanDao()
                val p0 = entry
                val a = v.database as Database_Impl
                a.assertNotSuspendingTransaction()
                a.beginTransaction()
                try {
                    v.updateAdapterOfScanQueueEntry.handle(p0)
                    a.setTransactionSuccessful()
                }
                finally { a.endTransaction() }
                Unit
            }
        }
}
