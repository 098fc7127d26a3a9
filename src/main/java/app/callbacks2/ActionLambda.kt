package app.callbacks2

import eu.galdarex.bgrouplibrary.database.Database

/**
 * A database task run through Database.execute; [kind] picks it. Kind 0 forgets one product of the
 * most scanned list: every scan entry of its EAN code for the company and user.
 */
class ActionLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val database = first as Database
                // DELETE FROM scan_entries WHERE eancode = ? AND company = ? AND userid = ?
                val statement = DeleteQueryAdapter(database, 7)
                val delete = statement.acquire()
                delete.bindString(1, fourth as String)
                delete.bindString(2, second as String)
                delete.bindString(3, third as String)
                try {
                    database.beginTransaction()
                    try {
                        delete.executeUpdateDelete()
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                } finally {
                    statement.release(delete)
                }
            }
        }
        return Unit
    }
}
