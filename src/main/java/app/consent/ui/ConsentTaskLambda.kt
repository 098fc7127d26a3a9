/*
 * Bundles several database and screen actions into one zero-argument function object, so a caller
 * can hand a chosen action to code that only calls invoke. The constructor stores a task number
 * and two untyped arguments. invoke switches on the number, casts the arguments to the types that
 * task expects, and returns Unit, a found product or null. The scan tasks get the scan DAO from
 * the database argument and run its prepared statements or queries on the DAO's Room database. No
 * field changes after construction, so one instance can be invoked repeatedly.
 */
package app.consent.ui

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import android.database.Cursor
import app.callbacks2.Converters
import androidx.room.SharedSQLiteStatement
import androidx.room.EntityInsertionAdapter
import org.joda.time.format.ISODateTimeFormat
import eu.galdarex.bgrouplibrary.data.db.ScanEntry
import eu.galdarex.bgrouplibrary.data.db.ScanProduct
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.database.Database_Impl
import kotlin.jvm.internal.Lambda
import org.joda.time.LocalDate
import app.orderapproval.adapter.OrderDetailApprovalComments
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity

/**
 * Runs one of several small tasks, selected by [taskId], on the two stored arguments.
 */
open class ConsentTaskLambda : Lambda<Any?>, Function0<Any?> {
    /**
     * Chooses the branch in invoke. A number without a branch makes invoke throw rather than do
     * nothing.
     */
    val taskId: Int

    /**
     * Both arguments are stored untyped and cast only inside invoke, so a wrong type fails with a
     * ClassCastException when the task runs, not at construction. For tasks 2 to 5 the first must
     * be a Database; for task 24 it is the approval activity.
     */
    val firstArg: Any?
    val secondArg: Any?

    constructor(taskId: Int, firstArg: Any?, secondArg: Any?) : super(0) {
        this.taskId = taskId
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * Tasks 2 to 5 work on the scan tables (insert a scan entry, insert a scan product, delete the
     * scans before a day with the products no scan refers to any more, find a scan product). Task
     * 24 approves an order once its entry checks passed. The consent tasks are in
     * LibraryConsentTaskLambda.
     */
    override fun invoke(): Any? = when (taskId) {
        2 -> {
            val dao = (firstArg as Database).scanDao()
            val entry = secondArg as ScanEntry
            val database = dao.database as Database_Impl
            // Room's check that no coroutine transaction is open on this thread comes before
            // beginTransaction. The finally always ends the transaction, and
            // setTransactionSuccessful is reached only after insert returns, so a failing insert
            // is rolled back and its exception still reaches the caller.
            database.assertNotSuspendingTransaction()
            database.beginTransaction()
            try {
                (dao.entryInsertAdapter as EntityInsertionAdapter<Any>).insert(entry)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            Unit
        }

        3 -> {
            val dao = (firstArg as Database).scanDao()
            val product = secondArg as ScanProduct
            val database = dao.database as Database_Impl
            // Same transaction pattern as task 2, with the product adapter instead of the entry
            // adapter.
            database.assertNotSuspendingTransaction()
            database.beginTransaction()
            try {
                (dao.productInsertAdapter as EntityInsertionAdapter<Any>).insert(product)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            Unit
        }

        4 -> {
            val db = firstArg as Database
            val dao = db.scanDao()
            val database = dao.database as Database_Impl
            database.assertNotSuspendingTransaction()
            val entriesStatement = dao.deleteOldEntriesStatement as SharedSQLiteStatement
            // A SharedSQLiteStatement hands out a reusable compiled statement. The outer finally
            // returns it with release even when the delete throws, so later callers can acquire it
            // again.
            val statement = entriesStatement.acquire()
            val date = secondArg as LocalDate
            val gson = Converters.gson
            val formatter = ISODateTimeFormat.date()
            // The day is bound as ISO date text in year-month-day form. LocalDate.toString yields
            // the same form, so both paths bind identical text.
            val dateText = if (formatter == null) {
                date.toString()
            } else {
                formatter.print(date)
            }
            if (dateText == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, dateText)
            }
            try {
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                entriesStatement.release(statement)
            }
            // The product delete runs in a second, separate transaction after the entry delete has
            // committed. If it fails, the removed entries stay removed. Its statement binds no
            // argument.
            val productsDao = db.scanDao()
            val productsDatabase = productsDao.database as Database_Impl
            productsDatabase.assertNotSuspendingTransaction()
            val productsStatement = productsDao.deleteProductsStatement as SharedSQLiteStatement
            val productsDelete = productsStatement.acquire()
            try {
                productsDatabase.beginTransaction()
                try {
                    productsDelete.executeUpdateDelete()
                    productsDatabase.setTransactionSuccessful()
                } finally {
                    productsDatabase.endTransaction()
                }
            } finally {
                productsStatement.release(productsDelete)
            }
            Unit
        }

        5 -> {
            val dao = (firstArg as Database).scanDao()
            // Only the first row whose eancode equals the bound text is read, and the result is
            // null when no row matches.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM scan_product WHERE ? = eancode", 1)
            query.bindString(1, secondArg as String)
            val database = dao.database as Database_Impl
            database.assertNotSuspendingTransaction()
            val cursor: Cursor = androidx.room.util.query(database, query, false, null)
            val product: ScanProduct? = try {
                // Each column position is looked up by name first, so a table missing any of these
                // columns throws here, before any row is read.
                val eancodeIndex = getColumnIndexOrThrow(cursor, "eancode")
                val companyIndex = getColumnIndexOrThrow(cursor, "company")
                val useridIndex = getColumnIndexOrThrow(cursor, "userid")
                val timeIndex = getColumnIndexOrThrow(cursor, "time")
                val baseProductIndex = getColumnIndexOrThrow(cursor, "baseproduct")
                val codeIndex = getColumnIndexOrThrow(cursor, "code")
                val imageIndex = getColumnIndexOrThrow(cursor, "image")
                val nameIndex = getColumnIndexOrThrow(cursor, "name")
                val titleIndex = getColumnIndexOrThrow(cursor, "title")
                val subtitleIndex = getColumnIndexOrThrow(cursor, "subtitle")
                val salesUnitIndex = getColumnIndexOrThrow(cursor, "salesunit")
                val contentUnitIndex = getColumnIndexOrThrow(cursor, "contentunit")
                val salesStatusIndex = getColumnIndexOrThrow(cursor, "salesstatus")
                val aboCapableIndex = getColumnIndexOrThrow(cursor, "abocapble")
                val plainCodeIndex = getColumnIndexOrThrow(cursor, "plaincode")
                val shadowMaterialIndex = getColumnIndexOrThrow(cursor, "shadowmaterial")
                val b2bOnlyIndex = getColumnIndexOrThrow(cursor, "b2bonly")
                if (cursor.moveToFirst()) {
                    val found = ScanProduct()
                    // Text columns keep SQL NULL as null. The time and salesunit columns are read
                    // as longs without a null check. The three flags are stored as integers, where
                    // any nonzero value means true.
                    found.eancode = if (cursor.isNull(eancodeIndex)) null else cursor.getString(eancodeIndex)
                    found.company = if (cursor.isNull(companyIndex)) null else cursor.getString(companyIndex)
                    found.userid = if (cursor.isNull(useridIndex)) null else cursor.getString(useridIndex)
                    found.time = cursor.getLong(timeIndex)
                    found.baseProduct = if (cursor.isNull(baseProductIndex)) null else cursor.getString(baseProductIndex)
                    found.code = if (cursor.isNull(codeIndex)) null else cursor.getString(codeIndex)
                    found.image = if (cursor.isNull(imageIndex)) null else cursor.getString(imageIndex)
                    found.name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                    found.title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                    found.subtitle = if (cursor.isNull(subtitleIndex)) null else cursor.getString(subtitleIndex)
                    found.salesUnit = cursor.getLong(salesUnitIndex)
                    found.contentUnit = if (cursor.isNull(contentUnitIndex)) null else cursor.getString(contentUnitIndex)
                    found.salesStatus = if (cursor.isNull(salesStatusIndex)) null else cursor.getString(salesStatusIndex)
                    found.isAboCapable = cursor.getInt(aboCapableIndex) != 0
                    found.plainCode = if (cursor.isNull(plainCodeIndex)) null else cursor.getString(plainCodeIndex)
                    found.isShadowMaterial = cursor.getInt(shadowMaterialIndex) != 0
                    found.isB2bOnly = cursor.getInt(b2bOnlyIndex) != 0
                    found
                } else {
                    null
                }
            } finally {
                // Closing the cursor and releasing the query happen even when mapping throws.
                // release returns the query object to Room's pool, so it must not be used
                // afterwards.
                cursor.close()
                query.release()
            }
            product
        }

        24 -> {
            // The activity receives the comments item together with a true flag. The call runs on
            // whatever thread invokes this lambda, and the task returns Unit.
            val item = secondArg as OrderDetailApprovalComments
            (firstArg as OrderDetailApprovalActivity).submitApproval(true, item)
            Unit
        }

        else -> throw IllegalArgumentException("Task " + taskId + " is not a scan table task")
    }
}
