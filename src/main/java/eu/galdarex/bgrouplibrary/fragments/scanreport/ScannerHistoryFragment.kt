/*
 * Shows the user's scans from the past month as a list, newest day first, with a date header
 * before each day's entries. Once the scanner service is bound, onBound reuses or builds a cached
 * LiveData for the current company and user. Each emission goes through fillList, which rebuilds
 * the adapter's items and refills mLookup. mLookup maps each row id back to its ScanProductEntry
 * so the row listener can act on the underlying product. Network changes only flip the online flag
 * on rows already shown.
 */
package eu.galdarex.bgrouplibrary.fragments.scanreport

import app.image2.RetrieverProvider

import app.list.EmptyTextItem
import app.list.HeaderItem
import app.list.ListItem

import androidx.room.RoomSQLiteQuery

import app.callbacks2.ScanQueryCallable

import scanlist.ScanEntryAdapter
import scanlist.ScanEntryItem
import scanlist.ScanEntryListener

import app.core2.CompanyUserKey
import app.core2.ScannerServiceConnection

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.db.ScanProductEntry
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.ScanRepository

import java.util.Collections

import org.joda.time.LocalDate

class ScannerHistoryFragment : AbstractScannerReportFragment() {

    /**
     * Fixed header that is the first item of every list fillList submits, whether or not there are
     * entries.
     */
    private val mHeader = HeaderItem("header", "scan_report_history_title", "scan_report_history_text", true)
    /**
     * Added after the header instead of any rows when the query delivers null or an empty list.
     */
    private val mEmptyText = EmptyTextItem("scan_report_history_empty")
    lateinit var mAdapter: ScanEntryAdapter
    @JvmField
    val mLookup: MutableMap<String, ScanProductEntry> = HashMap()
    private val mListener: ScanEntryListener = DefaultScanEntryListener()
    lateinit var mCompanyRepository: CompanyRepository

    override fun getTrackingScreenName(): Int = R.string.ga_screen_name_scan_report_history

    companion object {
        @JvmStatic
        fun newInstance(): ScannerHistoryFragment = ScannerHistoryFragment()
    }

    /**
     * Both branches dereference the lookup with !!, so a tapped row's id must still be in mLookup;
     * fillList adds an entry for every row it creates.
     */
    private inner class DefaultScanEntryListener : ScanEntryListener {

        override fun onOnlineAction(item: ScanEntryItem) {
            // Valid rows hand the stored product object on directly; otherwise only the product's
            // EAN code is passed to onScanProduct.
            if (item.valid) {
                mConnector.onScanProductWithoutDialog(mLookup[item.id]!!.product)
            } else {
                mConnector.onScanProduct(mLookup[item.id]!!.product!!.eancode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val retrieverLazy = lazy(RetrieverProvider)
        val requestManager = retrieverLazy.value.get(requireContext())
        // Created in onCreate so the adapter and repository exist before onCreateView attaches the
        // adapter to the recycler.
        mAdapter = ScanEntryAdapter(requestManager).apply {
            listener = mListener
        }
        mCompanyRepository = CompanyRepository.getInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_fragment_list, container, false)
        val recycler = view.findViewById<View>(R.id.listRecycler) as RecyclerView
        val refresh = view.findViewById<View>(R.id.listRefresh) as SwipeRefreshLayout
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = mAdapter

        // there is no need for a swipe refresh
        refresh.isEnabled = false
        return view
    }

    override fun onNetworkConnectionChanged(connected: Boolean, force: Boolean) {
        mIsOnline = connected
        // Each ScanEntryItem in the current list gets the new flag and is redrawn one by one; the
        // header and empty-text items are skipped.
        for (item in mAdapter.items) {
            if (item is ScanEntryItem) {
                item.online = mIsOnline
                mAdapter.updateItem(item)
            }
        }
    }

    override fun onBound(connection: ScannerServiceConnection) {
        super.onBound(connection)
        val service = mConnector.service
        val company = CompanyRepository.getInstance(context).getCompany()
        val user = user
        // Company and user together form the cache key, so each pair gets its own LiveData, and a
        // later bind for the same pair reuses it instead of rebuilding the query.
        val key = CompanyUserKey(company, user)

        // the data model for this observer is created once and cached
        val cache = service.pendingCache
        if (!cache.containsKey(key)) {
            val scanRepository = service.scanRepository
            // only entries scanned after this point in time are queried
            val since = LocalDate().minusMonths(1).toDateTimeAtStartOfDay(null).millis
            val dao = scanRepository.database.scanDao()
            val companyValue = SalesCompany.getCompanyValue(company)
            val userId = ScanRepository.getUserId(user)
            // Joins each entry to its product on EAN code, company and user, filtered by the three
            // bound parameters; GROUP BY folds scans with the same code, date and amount into one
            // row, and rows come newest first.
            val query = RoomSQLiteQuery.acquire(
                    "SELECT a.id entry_id, a.date entry_date, a.time entry_time, a.eancode entry_eancode, a.amount entry_amount, a.eancode entry_eancode, b.eancode product_eancode, b.baseproduct product_baseproduct, b.company product_company, b.userid product_userid, b.time product_time, b.code product_code, b.image product_image, b.title product_title, b.subtitle product_subtitle, b.salesunit product_salesunit, b.contentunit product_contentunit, b.salesstatus product_salesstatus, b.abocapble product_abocapble, b.plaincode product_plaincode, b.shadowmaterial product_shadowmaterial, b.b2bonly product_b2bonly, b.name product_name FROM scan_entries a JOIN scan_product b ON a.eancode = b.eancode AND a.company = b.company AND a.userid = b.userid WHERE a.time > ? AND a.company = ? AND a.userid = ? GROUP BY a.eancode, a.date, a.amount ORDER BY a.time DESC", 3)
            // Parameters are bound in placeholder order: 1 is the time cutoff, 2 the company
            // value, 3 the user id; a missing company or user id is bound as SQL NULL.
            query.bindLong(1, since)
            if (companyValue == null) {
                query.bindNull(2)
            } else {
                query.bindString(2, companyValue)
            }
            if (userId == null) {
                query.bindNull(3)
            } else {
                query.bindString(3, userId)
            }
            val database = dao.database
            val tables = arrayOf("scan_entries", "scan_product")
            val callable = ScanQueryCallable(dao, query, 0)
            // The LiveData reruns the callable whenever Room's invalidation tracker reports a
            // change to either listed table, so new scans reach the list without a manual refresh.
            cache[key] = database.invalidationTracker.createLiveData(tables, false, callable)
        }

        // the observer is added and will notify us of any changes
        (cache[key] as LiveData<List<ScanProductEntry>>).observe(this, Observer { fillList(it) })
    }

    override fun onUnbound() {
        // remove the observer
        mConnector.service.observeScanProducts(mCompanyRepository.getCompany(), user).removeObservers(this)
        super.onUnbound()
    }

    fun fillList(values: List<ScanProductEntry>?) {
        // Cleared first so ids from a previous emission cannot resolve to entries no longer shown.
        mLookup.clear()
        val list = ArrayList<ListItem>().apply {
            add(mHeader)
        }
        if (values == null || values.isEmpty()) {
            list.add(mEmptyText)
        } else {
            var dateCompare : LocalDate? = null
            val scanEntries = ArrayList(values)
            // Sorted by entry date, newest first; Collections.sort is stable, so entries on the
            // same day keep the query's time-descending order. Dates are dereferenced with !!, so
            // every entry needs one.
            Collections.sort(scanEntries, Comparator { first, second -> second.entry!!.date!!.compareTo(first.entry!!.date) })
            scanEntries.forEach { scanProductEntry ->
                if (scanProductEntry.entry!!.date != dateCompare) {
                    // Formats the start of the entry's day in the default zone, showing the date
                    // only.
                    val formattedDate = DateUtils.formatDateTime(context, scanProductEntry.entry!!.date!!.toDateTimeAtStartOfDay(null).millis, DateUtils.FORMAT_SHOW_DATE)
                    list.add(HeaderItem(formattedDate, formattedDate, null, false))
                }
                // Each row takes the entry id as its item id and the entry's amount; product must
                // match the mLookup entry stored under the same id.
                list.add(
                        createScanEntryItem(
                                scanProductEntry.entry!!.id.toString(),
                                scanProductEntry.product,
                                scanProductEntry.entry!!.amount,
                                false,
                                false
                        ))
                mLookup[scanProductEntry.entry!!.id.toString()] = scanProductEntry
                dateCompare = scanProductEntry.entry!!.date
            }
        }

        // set the items on the list
        mAdapter.submitList(list)
    }

}
