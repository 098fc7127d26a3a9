/*
 * Bound Android service that keeps LiveData per company-and-user pair for the scan queue and for
 * frequently scanned products, and works through a FIFO of pending scan entries. Repositories are
 * obtained in onCreate, so the observe and process methods depend on onCreate having run. Both
 * observe methods memoize their LiveData in a map keyed by CompanyUserKey, so repeated calls for
 * the same pair return the same instance. processQueue takes one entry at a time into
 * currentEntry, requests its product, and reports through the passed LiveData and queueState once
 * nothing is left.
 */
package eu.galdarex.bgrouplibrary.service;

import app.callbacks2.ScanDao;
import app.callbacks2.ScanQueryCallable;

import app.listeners.ResponseHandler;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core2.ScannerQueueObserver;
import app.core2.ProductScanResult;
import app.core2.ScannerBinder;
import app.core2.CompanyUserKey;

import androidx.room.RoomSQLiteQuery;

import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.db.ScanQueueEntry;
import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.database.Database;
import eu.galdarex.bgrouplibrary.database.Database_Impl;
import eu.galdarex.bgrouplibrary.repository.OrderRepository;
import eu.galdarex.bgrouplibrary.repository.ScanRepository;

import events.EventData;

import app.common.MainApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.LocalDate;

public class ScannerQueueService extends Service {
    public final ScannerBinder binder;
    /**
     * Set to EventData(27) in onCreate and again each time processQueue finds the queue empty.
     */
    public final MutableLiveData queueState;
    public final HashMap scanQueueCache;
    public final HashMap productQueryCache;
    public final HashMap pendingCache;
    /**
     * Polled from the head by processQueue, so entries are handled in insertion order.
     */
    public final LinkedList pendingEntries;
    public final HashSet selectedCodes;
    public final HashSet busyCodes;
    public final HashSet failedCodes;
    /**
     * The entry processQueue is handling; null once the queue has been drained.
     */
    public ScanQueueProductEntry currentEntry;
    public ScanRepository scanRepository;
    public OrderRepository orderRepository;

    public ScannerQueueService() {
        super();
        this.binder = new ScannerBinder(this);
        queueState = new MutableLiveData();
        scanQueueCache = new HashMap();
        productQueryCache = new HashMap();
        pendingCache = new HashMap();
        pendingEntries = new LinkedList();
        selectedCodes = new HashSet();
        failedCodes = new HashSet();
        busyCodes = new HashSet();
    }

    public final LiveData observeScanQueue(final SalesCompany company, final User user) {

        final CompanyUserKey key = new CompanyUserKey(company, user);
        // Only the first call per key asks the repository; later calls reuse the stored LiveData,
        // so all observers of one pair share it.
        if (!scanQueueCache.containsKey(key)) {
            scanQueueCache.put(key, scanRepository.observeScanQueue(company, user));
        }

        return (LiveData)scanQueueCache.get(key);
    }

    public final LiveData observeScanProducts(final SalesCompany company, final User user) {

        final CompanyUserKey key = new CompanyUserKey(company, user);
        if (!productQueryCache.containsKey(key)) {
            final ScanRepository scanRepository = this.scanRepository;
            // Cut-off for the first parameter, the start of the day one month ago. Only scans with a
            // later time are counted.
            final long since = new LocalDate().minusMonths(1).toDateTimeAtStartOfDay(null).getMillis();
            final ScanDao dao = scanRepository.database.scanDao();
            final String companyValue = SalesCompany.getCompanyValue(company);
            final String userId = ScanRepository.getUserId(user);
            // Scan counts per product since the cut-off time, most scanned first, at most 40 rows
            final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                    "SELECT a.eancode, a.scanCount, b.eancode product_eancode, b.baseproduct product_baseproduct, b.company product_company, b.userid product_userid, b.time product_time, b.code product_code, b.image product_image, b.title product_title, b.subtitle product_subtitle, b.salesunit product_salesunit, b.contentunit product_contentunit, b.salesstatus product_salesstatus, b.abocapble product_abocapble, b.plaincode product_plaincode, b.shadowmaterial product_shadowmaterial, b.b2bonly product_b2bonly, b.name product_name FROM (SELECT eancode, company, userid, count(*) scanCount from scan_entries WHERE time > ? AND company = ? AND userid = ? GROUP BY eancode) a JOIN scan_product b ON a.eancode = b.eancode AND a.company = b.company AND a.userid = b.userid ORDER BY a.scanCount DESC LIMIT ?", 4);
            // Example: on 15 March, since is 15 February at 00:00 in the default time zone, as
            // epoch milliseconds; a null zone in Joda means the default zone.
            query.bindLong(1, since);
            // A null company binds SQL NULL, and company = NULL matches no row, so the query then
            // yields nothing; the same holds for a null userId.
            if (companyValue == null) {
                query.bindNull(2);
            } else {
                query.bindString(2, companyValue);
            }
            if (userId == null) {
                query.bindNull(3);
            } else {
                query.bindString(3, userId);
            }
            // Binds the LIMIT parameter, the fourth of the four arguments declared in acquire.
            query.bindLong(4, 40);
            final Database database = (Database_Impl) dao.database;
            final String[] tables = {"scan_entries", "scan_product"};
            final ScanQueryCallable callable = new ScanQueryCallable(dao, query, 1);
            // Room's InvalidationTracker re-runs the callable whenever scan_entries or
            // scan_product change; false means the query is not run inside a transaction.
            productQueryCache.put(key, database.getInvalidationTracker().createLiveData(tables, false, callable));
        }

        return (LiveData)productQueryCache.get(key);
    }

    // Sends the pending entries one after another and reports once the queue is empty
    public final void processQueue(MutableLiveData result) {
        // On an empty queue the caller gets ProductScanResult(true, true, null) through result,
        // and queueState goes back to the event value onCreate sets.
        if (pendingEntries.size() == 0) {
            currentEntry = null;
            queueState.setValue(new EventData(27));
            result.setValue(new ProductScanResult(true, true, null));
            return;
        }
        currentEntry = (ScanQueueProductEntry)pendingEntries.poll();
        // Only entries in state 0 are sent; any other state is skipped by recursing straight to
        // the next entry.
        if (currentEntry.getEntry().getState() == 0) {
            final ScanRepository scanRepository = this.scanRepository;
            ScanQueueEntry entry = currentEntry.getEntry();
            final LiveData sendResult = new MutableLiveData();
            MainApplication.restClient.getProductByCode(
                    new ResponseHandler(scanRepository, entry, sendResult, this, 2), entry.getCode(), null);
            // observeForever is not tied to a lifecycle owner, so this observer stays registered
            // until removed explicitly; it is given the service and the caller's result.
            sendResult.observeForever(new ScannerQueueObserver(this, result, 1));
        } else {
            processQueue(result);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The service's Context is attached after construction, so repositories that take this
        // service as Context are obtained here.
        scanRepository = ScanRepository.getInstance(this);
        orderRepository = OrderRepository.getInstance(this);
        queueState.setValue(new EventData(27));
    }

    /**
     * Counts entries whose wrapped entry has state 1; an entry with no wrapped entry counts as not
     * completed. Example: states 1, 0, missing, 1 give 2.
     */
    public static int countCompleted(List list) {
        int completed = 0;
        for (final ScanQueueProductEntry productEntry : (List<ScanQueueProductEntry>) list) {
            int isCompleted = 0;
            if (productEntry.getEntry() != null && productEntry.getEntry().getState() == 1) {
                isCompleted = 1;
            }

            completed += isCompleted;
        }

        return completed;
    }
}
