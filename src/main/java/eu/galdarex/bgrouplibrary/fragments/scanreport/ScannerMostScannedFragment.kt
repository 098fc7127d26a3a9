/*
 * Lists the products the user has scanned, ordered from highest to lowest scan count. When the
 * scanner service is bound, the fragment observes the service's observeScanProducts LiveData for
 * the current company and user and rebuilds the list through fillList on each emission. onUnbound
 * removes the fragment's observers from the result of that same call. mLookup links each row,
 * keyed by product code, back to its ScanProductCountEntry so a row action can open the product.
 */
package eu.galdarex.bgrouplibrary.fragments.scanreport

import app.image2.RetrieverProvider

import app.list.EmptyTextItem
import app.list.HeaderItem
import app.list.ListItem

import scanlist.ScanEntryAdapter
import scanlist.ScanEntryItem
import scanlist.ScanEntryListener

import app.core2.ScannerServiceConnection
import app.handlers2.DelegatingCallback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.db.ScanProductCountEntry
import eu.galdarex.bgrouplibrary.repository.CompanyRepository

import java.util.Collections

class ScannerMostScannedFragment : AbstractScannerReportFragment() {

    private val mHeader = HeaderItem("header", "scan_report_most_scanned_title", "scan_report_most_scanned_text", true)
    private val mEmptyText = EmptyTextItem("scan_report_most_scanned_empty")
    lateinit var mAdapter: ScanEntryAdapter
    @JvmField
    val mLookup: MutableMap<String, ScanProductCountEntry> = HashMap()
    private val mListener: ScanEntryListener = DefaultScanEntryListener()

    override fun getTrackingScreenName(): Int = R.string.ga_screen_name_scan_report_history

    companion object {
        @JvmStatic
        fun newInstance(): ScannerMostScannedFragment = ScannerMostScannedFragment()
    }

    private inner class DefaultScanEntryListener : ScanEntryListener {

        /**
         * Dereferenced with !!, so the row's code must be in mLookup; fillList adds every row it
         * creates under that key.
         */
        override fun onOnlineAction(item: ScanEntryItem) {
            mConnector.onScanProductWithDialog(mLookup[item.id]!!.product)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val retrieverLazy = lazy(RetrieverProvider)
        val requestManager = retrieverLazy.value.get(requireContext())
        // Built in onCreate so the adapter exists before onCreateView attaches it to the recycler.
        mAdapter = ScanEntryAdapter(requestManager).apply {
            listener = mListener
            actions = DelegatingCallback(this@ScannerMostScannedFragment, 24)
        }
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
        // Only ScanEntryItem rows carry an online flag; each is updated and redrawn, while the
        // header and empty text stay unchanged.
        for (item in mAdapter.items) {
            if (item is ScanEntryItem) {
                item.online = mIsOnline
                mAdapter.updateItem(item)
            }
        }
    }

    override fun onBound(connection: ScannerServiceConnection) {
        // The fragment is the lifecycle owner, so delivery follows its lifecycle; the cast expects
        // count entries from the service here.
        super.onBound(connection)
        (mConnector.service.observeScanProducts(CompanyRepository.getInstance(context).getCompany(), user) as LiveData<List<ScanProductCountEntry>?>)
                .observe(this@ScannerMostScannedFragment, Observer { fillList(it) })
    }

    override fun onUnbound() {
        mConnector.service.observeScanProducts(CompanyRepository.getInstance(context).getCompany(), user).removeObservers(this@ScannerMostScannedFragment)
        super.onUnbound()
    }

    fun fillList(values: List<ScanProductCountEntry>?) {
        // fill the actual list with all the items
        // includes the header item, some items and a possible empty text item
        val list = ArrayList<ListItem>().apply {
            add(mHeader)
        }
        mLookup.clear()
        if (values == null || values.isEmpty()) {
            list.add(mEmptyText)
        } else {
            val scanEntries = ArrayList(values)
            // Highest scanCount first; counts 2, 9, 5 become 9, 5, 2. Ties keep their input order
            // because Collections.sort is stable.
            Collections.sort(scanEntries, Comparator { first, second -> second.scanCount.compareTo(first.scanCount) })
            scanEntries.forEach { scanProductEntry ->
                list.add(createScanEntryItem(scanProductEntry.product!!.code, scanProductEntry.product, 0, false, false))
                mLookup[scanProductEntry.product!!.code!!] = scanProductEntry
            }
        }

        // set the items on the list
        mAdapter.submitList(list)
    }

}
