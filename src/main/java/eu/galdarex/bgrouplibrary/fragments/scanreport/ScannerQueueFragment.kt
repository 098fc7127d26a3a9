/*
 * Shows the offline scan queue for the current company and user as a list of a header, the queued
 * entries (or an empty notice) and two action buttons, and moves entries into the cart or the
 * inventory list. Once the scanner service connection is bound, the queue LiveData feeds fillList,
 * and synchronize starts a pass whose ProductScanResult values redraw rows and, when isReplace is
 * set, the buttons and the refresh spinner. The cart and inventory actions each create or read a
 * LiveData that the fragment observes. Its handlers remove finished rows, show toasts or error
 * dialogs and re-check the buttons, which depends on the item order fillList builds.
 */
package eu.galdarex.bgrouplibrary.fragments.scanreport

import app.consent.MultiComparator
import app.ui3.ChangeObserver
import app.bgroup.delegates.MultiCallbackHandler
import app.view.util.ViewHelpers
import Y9.ScannerQueueViews
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core2.CartModificationResult
import app.core2.ProductScanResult
import app.core2.ScannerQueueObserver
import app.core2.ScannerServiceConnection
import com.bumptech.glide.manager.RequestManagerRetriever
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.fragments.scanner.InventoryBindeFragment
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.GenericBackendError
import eu.galdarex.bgrouplibrary.service.ScannerQueueService
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.image2.RetrieverProvider
import events.EventData
import java.util.ArrayList
import java.util.Collections
import app.list.ActionButtonItem
import app.list.EmptyTextItem
import app.list.HeaderItem
import app.list.ListItem
import scanqueue.NetworkStatusItem
import scanqueue.ScanQueueAdapter
import dialogs.DialogUtils

/**
 * Most queue actions dereference the parent's mConnector with !!, so they must only run after the
 * service connection exists; synchronize is the exception and returns quietly.
 */
class ScannerQueueFragment : AbstractScannerReportFragment() {
    private var mCompanyRepository: CompanyRepository? = null
    @JvmField
    var mAdapter: ScanQueueAdapter? = null

    private var mViews: ScannerQueueViews? = null

    /**
     * The header and both buttons are single instances reused by every fillList call, so
     * updateItem calls elsewhere change the same objects the list shows.
     */
    private val mHeader = HeaderItem(
            "header",
            "scanner_offline_scan_queue_header_title",
            "scanner_offline_scan_queue_header_subtitle", true)
    @JvmField
    val mAddToCartButton = ActionButtonItem("button_add_all_to_cart", "scanner_offline_scan_queue_add_all_to_cart")
    @JvmField
    val mAddToInventoryButton = ActionButtonItem("button_add_all_to_inventory", "scanner_offline_scan_queue_add_all_to_inventory")
    /**
     * Compared against position 1 of the adapter list in isOfflineScanListNotEmpty to tell an
     * empty queue from a filled one.
     */
    private val mEmptyText = EmptyTextItem("scanner_offline_scan_queue_empty")
    /**
     * Given to the adapter as its interaction listener in onCreate.
     */
    private val mListener = MultiCallbackHandler(this, 27)

    override fun getTrackingScreenName(): Int {
        return R.string.ga_screen_name_scan_report_queue
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mCompanyRepository = CompanyRepository.getInstance(context)

        // Glide's RequestManagerRetriever, taken lazily from the provider, yields a RequestManager
        // for this context that the adapter uses for images.
        val retriever = ViewHelpers.createUnsafeLazy(RetrieverProvider.instance)
        val requestContext = requireContext()
        val requestManager = (retriever.value as RequestManagerRetriever).get(requestContext)

        // The adapter is created here rather than in onCreateView, so it outlives view recreation
        // and is attached to each new RecyclerView.
        mAdapter = ScanQueueAdapter(requestManager)
        mAdapter!!.interactionListener = mListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_scanner_queue, container, false)

        val views = ScannerQueueViews()
        views.list = view.findViewById<RecyclerView>(2131428473)
        views.refreshLayout = view.findViewById<SwipeRefreshLayout>(2131428880)
        mViews = views

        mViews!!.list.layoutManager = LinearLayoutManager(context)
        mViews!!.list.adapter = mAdapter

        // Pull-to-refresh reruns synchronize; the spinner is stopped by synchronize when no
        // service exists, or by handleSynchronizeState once a value has isReplace set.
        mViews!!.refreshLayout.setOnRefreshListener { synchronize() }

        return view
    }

    override fun onBound(connection: ScannerServiceConnection) {
        super.onBound(connection)

        val service = mConnector!!.service
        val companyID = CompanyRepository.getInstance(context).company
        (service!!.observeScanQueue(companyID, user) as LiveData<List<ScanQueueProductEntry>?>).observe(this, Observer { list -> fillList(list) })
        synchronize()
    }

    /**
     * Detaches this fragment's observers from the queue LiveData before the parent handles the
     * unbinding, mirroring onBound.
     */
    override fun onUnbound() {
        val service = mConnector!!.service
        val companyID = mCompanyRepository!!.company
        service!!.observeScanQueue(companyID, user).removeObservers(this)

        super.onUnbound()
    }

    /**
     * Deletes every queued product in the repository; the visible rows are removed separately by
     * the caller.
     */
    private fun clearQueue() {
        val service = mConnector!!.service
        service?.scanRepository?.deleteAllProducts()
    }

    /**
     * Relies on fillList's layout. An empty queue gives header, empty text, cart, inventory: size
     * 4 passes the size check but position 1 is mEmptyText, so false. One entry gives the same
     * size with that entry at position 1, so true.
     */
    fun isOfflineScanListNotEmpty(): Boolean {
        return mAdapter!!.items.size > 3 && !mEmptyText.isSameItem(mAdapter!!.items[1] as ListItem)
    }

    /**
     * Adds the whole queue to the cart and does nothing without a service. The start value (false,
     * false, 0) makes handleAddAllToCartState show a loading cart button with both buttons
     * disabled until a value with isReplace arrives.
     */
    fun addAllToCart() {
        val service = mConnector!!.service
        if (service != null) {
            val companyID = mCompanyRepository!!.company
            val currentUser = user

            val state: MutableLiveData<ProductScanResult> = MutableLiveData<ProductScanResult>()
            state.value = ProductScanResult(false, false, 0)

            val finder = service.scanRepository.observeScanQueue(companyID, currentUser)
            // observeForever is not bound to the fragment lifecycle; the ScannerQueueObserver gets
            // the LiveData it watches together with the state it writes into.
            finder.observeForever(ScannerQueueObserver(service, finder, state, currentUser))
            state.observe(this, Observer { result -> handleAddAllToCartState(result) })
        }
    }

    /**
     * Both buttons are disabled first so a second tap cannot start another run, then the queue is
     * read once.
     */
    fun addAllToInventoryList() {
        mAddToInventoryButton.isEnabled = false
        mAddToCartButton.isEnabled = false

        this.mAdapter!!.updateItem(mAddToInventoryButton)
        this.mAdapter!!.updateItem(mAddToCartButton)

        val service = mConnector!!.service
        val companyID = mCompanyRepository!!.company
        val user = user

        val queue = service!!.observeScanQueue(companyID, user) as LiveData<List<ScanQueueProductEntry>?>
        queue.observe(this, object : Observer<List<ScanQueueProductEntry>?> {
            override fun onChanged(list: List<ScanQueueProductEntry>?) {
                // Removing the observer on the first emission makes this a one-shot read; kept,
                // each later queue change would call handleInventoryListLoaded again.
                queue.removeObserver(this)
                handleInventoryListLoaded(list)
            }
        })
    }

    /**
     * Going online runs synchronize, which recomputes the buttons; going offline just disables
     * both. Either way every NetworkStatusItem in the list gets the new state.
     */
    override fun networkConnectionChanged(connected: Boolean, isJustBackground: Boolean) {
        mIsOnline = connected

        if (connected) {
            synchronize()
        } else {
            mAddToCartButton.isEnabled = false
            mAddToInventoryButton.isEnabled = false

            mAdapter!!.updateItem(mAddToCartButton)
            mAdapter!!.updateItem(mAddToInventoryButton)
        }

        for (item in mAdapter!!.items) {
            if (item is NetworkStatusItem) {
                item.isOnline = mIsOnline
                mAdapter!!.updateItem(item)
            }
        }
    }

    fun synchronize() {
        // Returns at once when no connector is set.
        val connection = mConnector ?: return

        val service = connection.service
        if (service != null) {
            val companyID = CompanyRepository.getInstance(context).company
            val currentUser = user

            val state: MutableLiveData<ProductScanResult> = MutableLiveData<ProductScanResult>()
            // This start value has no entry and isReplace false, so handleSynchronizeState draws
            // nothing for it.
            state.value = ProductScanResult(false, false, null)

            service.scanRepository.observeScanQueue(companyID, currentUser).let { it.observeForever(ScannerQueueObserver(service, it, state, 0)) }
            state.observe(this, Observer { result -> handleSynchronizeState(result) })
        } else {
            // Without a service the spinner stops and the buttons are recomputed from the current
            // list: the cart also needs a user whose useCart() is true, the inventory only a
            // non-empty list and a connection.
            mViews!!.refreshLayout.isRefreshing = false
            mAddToCartButton.isEnabled = (isOfflineScanListNotEmpty()
                    && user != null
                    && user.useCart()
                    && mIsOnline)
            mAddToInventoryButton.isEnabled = (isOfflineScanListNotEmpty()
                    && mIsOnline)
            mAdapter!!.updateItem(mAddToCartButton)
            mAdapter!!.updateItem(mAddToInventoryButton)
        }
    }

    /**
     * Each value carrying an entry redraws that row; a value with isReplace set ends the pass,
     * re-evaluates both buttons against the list and the connection, and stops the spinner.
     */
    private fun handleSynchronizeState(result: ProductScanResult?) {
        if (result == null) {
            return
        }

        val data = result.entry as ScanQueueProductEntry?
        if (data != null) {
            // an intermediate state has to be displayed
            mAdapter!!.updateItem(createScannerQueueItem(data))
        }

        if (result.isReplace) {
            // synchronized all, now let's disable the loading screen
            mAddToCartButton.isEnabled = (isOfflineScanListNotEmpty()
                    && user != null
                    && user.useCart()
                    && mIsOnline)
            mAddToInventoryButton.isEnabled = (isOfflineScanListNotEmpty()
                    && mIsOnline)
            mAdapter!!.updateItem(mAddToCartButton)
            mAdapter!!.updateItem(mAddToInventoryButton)
            mViews!!.refreshLayout.isRefreshing = false
        }
    }

    /**
     * Before the final state the cart button shows loading and both buttons are enabled only while
     * isDuplicate is set; once isReplace is set both are disabled and loading stops. The start
     * value (false, false, 0) gives loading true, enabled false.
     */
    private fun handleAddAllToCartState(result: ProductScanResult?) {
        mAddToCartButton.isLoading = result != null && !result.isReplace
        mAddToCartButton.isEnabled = result != null && !result.isReplace && result.isDuplicate
        mAdapter!!.updateItem(mAddToCartButton)
        mAddToInventoryButton.isEnabled = result != null && !result.isReplace && result.isDuplicate
        mAdapter!!.updateItem(mAddToInventoryButton)

        // In the final state, isDuplicate false shows an error dialog whose retry calls
        // addAllToCart again; isDuplicate true shows a toast whose count is read from entry as an
        // Int.
        val base = activity as BaseActivity?
        if (result != null && result.isReplace && !result.isDuplicate) {
            // some products could not be added, offer a retry
            DialogUtils.showErrorDialog(context,
                    LocalizationManager.localize("scanner_offline_scan_queue_partial_add_to_cart_error_message").toString(),
                    DialogInterface.OnClickListener { _, _ -> addAllToCart() }, null)
        } else if (base != null && result != null && result.isReplace && result.isDuplicate) {
            val helper = base.navigationHelper
            helper.showMessage(LocalizationManager.localizeWithArgs("cart_toast_add_all", result.entry as Int).toString(), true, null)
        }
    }

    fun addToCart(product: ScanQueueProductEntry) {
        val service = mConnector!!.service
        if (service == null) {
            return
        }

        // The row is redrawn through createScannerQueueItem(product, true, false, false) before
        // the request starts, and the entry is added to the service's selectedCodes.
        mAdapter!!.updateItem(createScannerQueueItem(product, true, false, false))
        val currentUser = user

        service.selectedCodes.add(product)

        val state: MutableLiveData<CartModificationResult> = MutableLiveData<CartModificationResult>()
        // The start value has isReplace false, so handleAddToCartResult ignores it.
        state.value = CartModificationResult(false, false, product, null, null)

        // Only entries with entry state 1, a product and a positive quantity go to the order
        // repository. Any other entry posts an event to queueState and is reported at once as a
        // final failure (isReplace true, isDuplicate false); with no callback that ends in the
        // generic network error dialog.
        if (product.entry!!.state == 1
                && product.product != null
                && product.entry!!.quantity > 0) {
            val mappingToCartModification = service
                    .orderRepository
                    .addScannedProduct(product.product, product.entry!!.quantity, currentUser)

            mappingToCartModification
                    .observeForever(ChangeObserver(service, product, state, 4))
        } else {
            service.queueState.value = EventData(27)
            state.value = CartModificationResult(true, false, product, null, null)
        }

        // The state may already be final here; LiveData still hands the latest value to this
        // observer once the lifecycle is active.
        state.observe(this, Observer { result ->
            this.handleAddToCartResult(product, result)
        })
    }

    /**
     * Entries without a product are ignored. Otherwise the product goes to the view model, is
     * deleted from the queue and its row removed, then any open InventoryBindeFragment is removed
     * and a new one shown with the product and VIBRATE set.
     */
    fun addToInventoryList(product: ScanQueueProductEntry) {
        if (product.product == null) {
            return
        }

        mAdapter!!.updateItem(createScannerQueueItem(product, false, false, true))

        val genProduct = convertScanProductToProduct(product)
        mViewModel.applyProductChange(genProduct)
        removeFromQueue(product)

        mAdapter!!.removeItem(createScannerQueueItem(product))

        val base = activity as BaseActivity?
        if (base != null) {
            val helper = base.navigationHelper
            helper.removeBindeFragment()

            val args = Bundle()
            args.putSerializable("PRODUCT", genProduct)
            args.putBoolean("VIBRATE", true)
            val fragment = InventoryBindeFragment() as Fragment
            fragment.setArguments(args)
            helper.showFragment(fragment)
        }

        // If that was the last entry, both buttons are disabled.
        if (!isOfflineScanListNotEmpty()) {
            mAddToCartButton.isEnabled = false
            mAddToInventoryButton.isEnabled = false

            mAdapter!!.updateItem(mAddToCartButton)
            mAdapter!!.updateItem(mAddToInventoryButton)
        }
    }

    /**
     * isReplace with isDuplicate is success: the row goes, the scan result screen opens when a
     * cart modification came back, and the buttons are disabled once the queue is empty. isReplace
     * without isDuplicate restores the row and shows a GenericBackendError's error list, else a
     * generic network error. Other values are ignored.
     */
    private fun handleAddToCartResult(product: ScanQueueProductEntry, result: CartModificationResult?) {
        if (result != null && result.isReplace && result.isDuplicate) {
            // product was successfully added to the cart
            mAdapter!!.removeItem(createScannerQueueItem(product))

            val modification = result.cartModification
            if (modification != null) {
                (activity as BaseActivity).navigationHelper.showScanProduct(product.product, modification)
            }

            if (!isOfflineScanListNotEmpty()) {
                mAddToCartButton.isEnabled = false
                mAddToInventoryButton.isEnabled = false

                mAdapter!!.updateItem(mAddToCartButton)
                mAdapter!!.updateItem(mAddToInventoryButton)
            }
        } else if (result != null && result.isReplace && !result.isDuplicate) {
            mAdapter!!.updateItem(createScannerQueueItem(product, false, false, false))
            val callback = result.callback
            if (callback != null) {
                val error = callback.state.error

                if (error is GenericBackendError) {
                    showErrorDialog(error.errorList)
                    return
                }
            }

            showErrorDialog(LocalizationManager.localize("common_network_error").toString())
        }
    }

    /**
     * All entries with a product are applied to the view model as one batch, the whole queue is
     * cleared in the repository and the matching rows are removed. The toast count is the size of
     * the loaded list. A null list skips all of this but still ends the inventory button's loading
     * state.
     */
    private fun handleInventoryListLoaded(state: List<ScanQueueProductEntry>?) {
        if (state != null) {
            val products = ArrayList<Product>()
            val items = ArrayList<ListItem>()
            for (product in state) {
                if (product.product != null) {
                    products.add(convertScanProductToProduct(product))
                    items.add(createScannerQueueItem(product))
                }
            }

            mViewModel.applyProductChanges(products)
            clearQueue()

            val adapter = mAdapter
            for (scannerQueueItem in items) {
                adapter!!.removeItem(scannerQueueItem)
            }
        }

        val base = activity as BaseActivity?
        if (base != null && state != null && state.size > 0) {
            val helper = base.navigationHelper
            helper.showMessage(LocalizationManager.localizeWithArgs("inventory_toast_add_all", state.size).toString(), true, null)
        }

        mAddToInventoryButton.isLoading = false
    }

    /**
     * Does nothing when the service is unavailable.
     */
    fun removeFromQueue(entry: ScanQueueProductEntry) {
        val service = mConnector!!.service
        service?.scanRepository?.deleteProduct(entry.entry)
    }

    /**
     * Builds the list in a fixed order: header, then entries sorted on a copy so the input list
     * stays unchanged, or the empty text for null or empty input, then the cart and inventory
     * buttons. Both buttons need ScannerQueueService.countCompleted above zero and a connection;
     * the cart also needs a user whose useCart() is true.
     */
    fun fillList(input: List<ScanQueueProductEntry>?) {
        val items = ArrayList<ListItem>()

        items.add(mHeader)
        if (input == null || input.size == 0) {
            items.add(mEmptyText)
        } else {
            val results = ArrayList(input)

            Collections.sort(results, MultiComparator(18))

            for (result in results) {
                items.add(createScannerQueueItem(result))
            }
        }

        mAddToCartButton.isEnabled = (input != null && ScannerQueueService.countCompleted(input) > 0
                && user != null
                && user.useCart()
                && mIsOnline)
        mAddToInventoryButton.isEnabled = (input != null && ScannerQueueService.countCompleted(input) >
                0
                && mIsOnline)

        items.add(mAddToCartButton)
        items.add(mAddToInventoryButton)

        mAdapter!!.enqueueList(items)
    }

    companion object {
        @JvmStatic
        fun newInstance(): ScannerQueueFragment {
            return ScannerQueueFragment()
        }

        @JvmStatic
        fun handleAddToCartResult(fragment: ScannerQueueFragment, product: ScanQueueProductEntry, result: CartModificationResult?) =
            fragment.handleAddToCartResult(product, result)
    }
}
