package app.callbacks2

import androidx.lifecycle.LiveData
import androidx.room.RoomSQLiteQuery
import android.content.Context
import app.cache.DiskCache
import app.consent.ui.ConsentTaskLambda
import app.net2.NetworkDispatcher
import app.net2.Request
import filters.TagRequestFilter
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import eu.galdarex.bgrouplibrary.data.db.ScanProduct
import eu.galdarex.bgrouplibrary.data.db.ScanQueueEntry
import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.database.Database_Impl
import org.joda.time.LocalDate

/**
 * Two roles. Built by Database_Impl it is the DAO of the scan tables (scan_entries, scan_product,
 * scan_queue_entries): its statements are the kinds of the shared adapters; single inserts and the
 * clean-up run through ConsentTaskLambda, as the other callers of these tables do. Built from a
 * context and an HTTP client it is a request queue: sendRequest registers each request and puts it
 * on the cache or network queue, and the queue's dispatchers send it with the client; answers are
 * kept in a disk cache under the app's cache folder.
 */
class ScanDao {

    lateinit var database: Database

    lateinit var queueInsertAdapter: EntityInsertAdapter

    lateinit var entryInsertAdapter: EntityInsertAdapter

    lateinit var productInsertAdapter: EntityInsertAdapter

    lateinit var deleteOldEntriesStatement: DeleteQueryAdapter

    lateinit var deleteProductsStatement: DeleteQueryAdapter

    lateinit var deletionAdapterOfScanQueueEntry: ScanEntityUpdateAdapter

    lateinit var updateAdapterOfScanQueueEntry: ScanEntityUpdateAdapter

    /** Empties the scan queue. */
    lateinit var deleteAdapter: DeleteQueryAdapter

    /** The queue's disk cache; null for the DAO. */
    @JvmField
    var cache: Any? = null

    /** Every request of the queue that has not finished; requests names the same set. */
    @JvmField
    val currentRequests: Any = HashSet<Any?>()

    @JvmField
    val requests: HashSet<Any?> = currentRequests as HashSet<Any?>

    /** No waiter registrations exist; the list stays empty. */
    @JvmField
    val waiters: ArrayList<Any?> = ArrayList()

    @JvmField
    val sequenceGenerator: Any = AtomicInteger()

    @JvmField
    val cacheQueue: Any = PriorityBlockingQueue<Any?>()

    @JvmField
    val networkQueue: Any = PriorityBlockingQueue<Any?>()

    constructor(db: Database_Impl) {
        database = db
        queueInsertAdapter = EntityInsertAdapter(db, 4)
        entryInsertAdapter = EntityInsertAdapter(db, 5)
        productInsertAdapter = EntityInsertAdapter(db, 6)
        deleteOldEntriesStatement = DeleteQueryAdapter(db, 4)
        deleteProductsStatement = DeleteQueryAdapter(db, 5)
        deletionAdapterOfScanQueueEntry = ScanEntityUpdateAdapter(db, 0)
        updateAdapterOfScanQueueEntry = ScanEntityUpdateAdapter(db, 2)
        deleteAdapter = DeleteQueryAdapter(db, 6)
    }

    /** A request queue numbered kind: one cache dispatcher and four network dispatchers. */
    constructor(context: Context, client: OkHttpClient, kind: Int) {
        cache = DiskCache(File(context.cacheDir, "volley-$kind"))
        NetworkDispatcher(this, client, 0).start()
        repeat(4) { NetworkDispatcher(this, client, 1).start() }
    }

    /** Request event listeners are not registered with this queue, so there is no one to tell. */
    fun notifyRequestAdded() {}

    fun notifyFinished() {}

    /** Cancels the requests that a tag filter matches; any other filter matches every request. */
    fun cancelAll(filter: Any) {
        synchronized(requests) {
            for (request in requests) {
                request as Request
                if (filter !is TagRequestFilter || filter.apply(request)) {
                    synchronized(request.lock) { request.canceled = true }
                }
            }
        }
    }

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

    /**
     * The queued scans of a company and user with the product each one found (none while it is
     * unresolved), oldest first, updated whenever the queue or the stored products change.
     */
    fun observeScanQueue(company: String?, userId: String?): LiveData<List<ScanQueueProductEntry>> {
        val queueQuery = RoomSQLiteQuery.acquire("SELECT a.*, b.eancode product_eancode, b.baseproduct product_baseproduct, b.company product_company, b.userid product_userid, b.time product_time, b.code product_code, b.image product_image, b.title product_title, b.subtitle product_subtitle, b.salesunit product_salesunit, b.contentunit product_contentunit, b.salesstatus product_salesstatus, b.abocapble product_abocapble, b.plaincode product_plaincode, b.shadowmaterial product_shadowmaterial, b.b2bonly product_b2bonly, b.name product_name FROM scan_queue_entries a LEFT JOIN scan_product b ON a.code = b.eancode AND a.company = b.company AND a.userid = b.userid WHERE a.company = ? AND a.userid = ? ORDER BY a.id", 2)
        if (company == null) queueQuery.bindNull(1) else queueQuery.bindString(1, company)
        if (userId == null) queueQuery.bindNull(2) else queueQuery.bindString(2, userId)
        @Suppress("UNCHECKED_CAST")
        return database.invalidationTracker.createLiveData(arrayOf("scan_queue_entries", "scan_product"), false, ScanQueryCallable(this, queueQuery, 2)) as LiveData<List<ScanQueueProductEntry>>
    }
}
