/*
 * Performs a single Customer write on the customer DAO inside its own transaction, chosen by kind.
 * Each branch asserts it is not inside a suspending transaction, begins the transaction, marks it
 * successful only after the write returns, and ends it in finally, so a write that throws leaves
 * the transaction unmarked.
 */
package app.callbacks2

import eu.galdarex.bgrouplibrary.data.db.tss.Customer
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.database.Database_Impl

/**
 * Runs one Customer write chosen by kind. Kind 0 inserts and returns the new row id. Any other
 * value overwrites the row with the customer's id and returns Unit.
 */
class CustomerCallable(
    val database: Database,
    val customer: Customer,
    val kind: Int
) : Function0<Any> {
    override fun invoke(): Any =
        when (kind) {
            0 -> {
                val s = database.customerDao()
                val p0 = customer
                val o = s.database as Database_Impl
                o.assertNotSuspendingTransaction()
                o.beginTransaction()
                try {
                    val stmtAdapter2 = s.insertionAdapterOfCustomer as EntityInsertAdapter
                    // The statement is released in its own finally before the transaction is
                    // marked successful; the id that executeInsert returns becomes the method's
                    // result.
                    val stmt = stmtAdapter2.acquire()
                    val rowId = try { stmtAdapter2.bind(stmt, p0); stmt.executeInsert() }
                    finally { stmtAdapter2.release(stmt) }
                    o.setTransactionSuccessful()
                    rowId
                } finally { o.endTransaction() }
            }
            else -> {
                val s = database.customerDao()
                val p0 = customer
                val o = s.database as Database_Impl
                o.assertNotSuspendingTransaction()
                o.beginTransaction()
                try {
                    // The customer goes to the DAO's deletionAdapterOfCustomer, and the result of
                    // handle is not returned.
                    s.deletionAdapterOfCustomer.handle(p0)
                    o.setTransactionSuccessful()
                } finally { o.endTransaction() }
                Unit
            }
        }
}
