/*
 * Android screen that loads one order by the code in its intent and shows it as a list. onCreate
 * reads the current user, the sales company and the intent extras, builds the views and adapters,
 * and then starts the first load. loadOrder observes the repository result with one shared
 * callback, and onRequestStarted and onRequestCompleted keep loadingCount in step by posting one
 * shared refresh runnable. renderRows turns orderDetail and order into three top rows (info,
 * articles, footer) and submits them to the adapter, so both lateinit fields must be set before it
 * runs.
 */
package eu.galdarex.bgrouplibrary.activities.order.detail

import androidx.lifecycle.ViewModelProvider
import app.listeners.ResultObserver
import app.ui.ResultHandler
import app.cart.checkout.getOrderTypeLabel
import app.cart.checkout.joinWithNewline
import app.ui4.ItemAdapter
import app.ui4.ToolbarActivity
import app.checkout.SwitchRunnable
import app.address.adapter.OrderDetailHolder
import app.address.adapter.OrderDetailContext
import app.address.adapter.InvoiceLoadingState
import orderdetail.OrderDetailListener
import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.ColumnIndexUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.RequestManagerRetriever
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceFile
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.order.DeferredLookup
import app.addresses.adapter.OrderEntriesAdapter
import app.list.DividerItem
import app.request.PasswordRequestListener
import app.orderapproval.adapter.OrderHistoryEntryItem
import app.orderapproval.adapter.OrderDetailValueItem
import app.orderapproval.adapter.OrderDetailBoxHeaderItem
import app.orderapproval.adapter.ArticleListItem
import app.list.ListItem
import app.orderapproval.adapter.InvoiceOrderItem
import app.orderapproval.adapter.PartialDeliveryItem
import app.orderapproval.adapter.OrderDetailAdapter
import app.orderapproval.adapter.OrderDetailKeyValueItem
import app.orderapproval.adapter.DetailEntriesItem
import app.orderapproval.adapter.DetailFooterItem
import app.orderapproval.adapter.OrderDetailInfoItem as DetailInfoItem
import orders.ApprovalViewModel
import app.text.TextChecks
import app.common.FormatUtils
import app.common.CheckoutUtils as UserUtils
import app.image2.RetrieverProvider
import app.view.util.ViewHelpers
import app.view.util.applyWindowInsets
import extensions.unsafeLazy as lazyInstance
import app.handlers.OnClickDispatcher
import app.subscription.ClickDispatcher
import consent.CcpaFieldParser
import app.ui3.FunctionObserver

/**
 * Screen to show the order details
 *
 * Reads the order code from the "extra.order.code" intent extra.
 */
open class OrderDetailActivity : ToolbarActivity(), PasswordRequestListener {

    /**
     * One instance is reused: both onRequestStarted and onRequestCompleted pass it to
     * runOnUiThread, so each change of loadingCount posts this same runnable.
     */
    private val refreshRunnable = SwitchRunnable(this, 12)

    /**
     * Passed to observe on every loadOrder call, with this activity as the lifecycle owner, so
     * every load result arrives at this one observer.
     */
    private val orderLoadCallback = ResultObserver(this, 24)

    /** the user */
    lateinit var mUser: User

    /** indicates if a cost management is enabled  */
    open var ksmEnabled = false

    /** indicates if you can see the prices  */
    open var showPrices = false

    /** indicates if you can see the position comments  */
    open var showPositionComments = false

    /** cost management value  */
    @JvmField var ksm = 0

    /** glide manager  */
    internal lateinit var glideManager: RequestManager

    internal val shouldRefresh = true

    /**
     * renderRows hands this flag to the info row, and it stays false unless a subclass overrides
     * it.
     */
    open var isEditable = false

    /**
     * Set in onCreate, so loadOrder throws UninitializedPropertyAccessException if it runs before
     * onCreate.
     */
    lateinit var orderRepository : OrderRepository

    /**
     * Both adapters are created in onCreate before createAdapter runs, because createAdapter
     * passes these two fields into OrderDetailAdapter.
     */
    lateinit var infoAdapter : ItemAdapter
    lateinit var entriesAdapter : OrderEntriesAdapter


    /**
     * Filled in onCreate from findViewById after setContentView, so getViews is only usable after
     * onCreate.
     */
    private lateinit var mViews: OrderDetailViews
    var invoiceFile: InvoiceFile? = null
    var pageNumber: Int? = null
    var orderCode: String? = null
    /**
     * Number of loads started but not yet completed. Two overlapping loads take it from 0 to 2,
     * and it returns to 0 only after both completions.
     */
    var loadingCount: Int = 0
    /**
     * Read by buildInfoRows, buildArticleRows and getOrderDetail. It must be assigned before any
     * of them runs, or access throws.
     */
    internal lateinit var orderDetail: OrderHistoryDetail

    /**
     * Read through getOrder2 and directly by renderRows, and it has the same must-be-set rule as
     * orderDetail.
     */
    internal lateinit var order: OrderHistoryDetail.Order

    internal val rowListener = OrderDetailHolder(this)

    private lateinit var adapter: OrderDetailAdapter

    /**
     * buildInfoRows copies the current value into InvoiceOrderItem, so a list built later shows
     * whatever state this field holds at that time.
     */
    var loadState = InvoiceLoadingState.LOAD_ERROR

    private lateinit var orderViewModel: ApprovalViewModel
    private lateinit var salesCompany: SalesCompany

    override fun getScreenTitle(): String {
        return LocalizationManager.localize("order_history_title").toString()
    }

    /**
     * Returns the same id as getContentRootId.
     */
    final override fun getContainerId(): Int {
        return 2131427687
    }

    fun getContentRootId(): Int {
        return 2131427687
    }

    final override fun getThemeResId(): Int {
        return R.string.ga_screen_name_order_detail
    }

    /**
     * Counts outstanding loads. Each call must be matched by one onRequestCompleted, or loadingCount
     * never returns to zero. runOnUiThread runs the refresh at once on the main thread and posts
     * it from any other thread, so this may be called from background callbacks.
     */
    final override fun onRequestStarted() {
        loadingCount++
        runOnUiThread(refreshRunnable)
    }

    final override fun onRequestCompleted(success: Boolean) {
        // Undoes one onRequestStarted. The success flag does not change the count, so failed loads
        // must still call this.
        loadingCount--
        runOnUiThread(refreshRunnable)
    }

    /**
     * Steps depend on each other: the user and company are read before the flags that use them,
     * the adapters exist before they are attached to the RecyclerView, and the load starts last,
     * once every lateinit field used by row building is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_order_detail)
        super.onCreate(savedInstanceState)

        // The provider is scoped to this activity, so the ViewModel survives configuration
        // changes, and the order code is written into it again on each onCreate.
        orderViewModel = ViewModelProvider(this).get(ApprovalViewModel::class.java)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // Kept for buildInfoRows, which uses it to decide whether the planned-order delivery date
        // check applies.
        salesCompany = CompanyRepository.getInstance(this).salesCompany
        mUser = currentUser


        val retriever: RequestManagerRetriever = lazyInstance(RetrieverProvider.instance).value
        // The request manager is bound to this activity as a Context.
        glideManager = retriever.get(this as Context)

        // ksm is only overwritten when cost management is active, so for other users it keeps its
        // default of 0.
        ksmEnabled = UserUtils.isCostCenterActiveFor(mUser)
        if (ksmEnabled) {
            ksm = UserUtils.getCostCenterManagement().ksm
        }

        orderRepository = OrderRepository.getInstance(this)
        // An intent without this extra hides prices.
        showPrices = intent.getBooleanExtra("extra.order.show.prices", false)
        // For anonymous or null users the unit is null, so showPositionComments is false for them.
        val unit = if (!UserUtils.isAnonymousOrNull(mUser)) mUser.unit else null
        showPositionComments = unit != null && unit.isShowOrderPositionComment

        mViews = OrderDetailViews(
            rootLayout = findViewById(2131427422),
            recyclerView = findViewById(2131428473), toolbar = findViewById(2131429192),
            swipeRefreshLayout = findViewById(2131428880), appBarLayout = findViewById(2131427460),
            emptyView = findViewById(2131428822), loadingView = findViewById(2131428823)
        )
        infoAdapter = ItemAdapter(3)
        entriesAdapter = createEntriesAdapter()
        adapter = createAdapter()

        mViews.recyclerView.adapter = adapter
        mViews.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mViews.recyclerView.applyWindowInsets()
        // Pull-to-refresh is switched off, so reloads only happen through code such as
        // loadOrderFromIntent.
        mViews.swipeRefreshLayout.isEnabled = false


        // A missing extra becomes an empty string, which is still stored and passed to loadOrder.
        val code = intent.getStringExtra("extra.order.code") ?: ""
        orderViewModel.orderCode = code

        // The first load skips the cache. loadOrderFromIntent later loads the same code with the
        // cache allowed.
        loadOrder(code, false)
    }

    fun getAdapter(): OrderDetailAdapter { return adapter }

    fun getOrderUser(): User { return mUser }

    fun getViews(): OrderDetailViews { return mViews }



    fun getOrder2(): OrderHistoryDetail.Order { return order }

    fun getOrderDetail(): OrderHistoryDetail { return orderDetail }


    open fun createAdapter(): OrderDetailAdapter {
        return OrderDetailAdapter(this,infoAdapter,entriesAdapter)
    }



    open fun createEntriesAdapter(): OrderEntriesAdapter{
        return OrderEntriesAdapter(this, OrderDetailListener(this,this))
    }

    /**
     * Each entry adds two rows, an entry row and a divider keyed by its position. Entries at
     * positions 1 and 2 give [entry1, divider "1", entry2, divider "2"], so a divider also follows
     * the last entry. If ViewHelpers.isNotEmptyList rejects the entries, the result is an empty
     * list.
     */
    open fun buildArticleRows(): ArrayList<Any> {
        val rows = ArrayList<Any>()
        if (ViewHelpers.isNotEmptyList(orderDetail.entries)) {
            orderDetail.entries.forEach {
                rows.add(OrderHistoryEntryItem(it))
                rows.add(DividerItem(it.position.toString()))
            }
        }
        return rows
    }

    /**
     * Rows come out as the header, then the type, internal number and invoice rows, then an
     * optional purchaser row, then one collapsible item holding the detail rows, and finally an
     * optional partial-delivery row. The payment and delivery address rows are always added to
     * detailInfoRows, so the collapsible item is always present.
     */
    fun buildInfoRows(): ArrayList<Any> {
        val rows = ArrayList<Any>()

        val detail = orderDetail
        val isApproval: Boolean = this is OrderDetailApprovalActivity
        var hasRequiredDeliveryDate: Boolean = false
        // When planned orders are off for the sales company, the header always receives false.
        if (CcpaFieldParser.isPlannedOrderActive(salesCompany)) {
            // approvals always count as having a required delivery date
            val requiredDeliveryDate: String? = orderDetail.requiredDeliveryDate
            hasRequiredDeliveryDate = isApproval || !requiredDeliveryDate.isNullOrEmpty()
        }
        rows.add(OrderDetailBoxHeaderItem(detail, isApproval, hasRequiredDeliveryDate))

        var infoRows: ArrayList<Any> = ArrayList<Any>()

        infoRows.add(
            OrderDetailKeyValueItem(
                "type",
                LocalizationManager.localize("order_detail_type_title").toString(),
                getOrderTypeLabel(orderDetail.order?.orderType)
            )
        )
        // Shown as "-" when TextChecks.isBlank holds for the customer order id, so the row is never dropped.
        var internalOrderNumber = getOrder2().customerOrderId
        if (TextChecks.isBlank(internalOrderNumber)) {
            internalOrderNumber = "-"
        }
        infoRows.add(
            OrderDetailKeyValueItem(
                "internalOrderNumber",
                LocalizationManager.localize("order_detail_internal_order_number").toString(),
                internalOrderNumber
            )
        )
        // The invoice row is always added, whatever loadState holds.
        infoRows.add(InvoiceOrderItem(loadState, OnClickDispatcher(this, 22)))
        val purchaserName = getOrder2().purchaserName
        if (TextChecks.hasText(purchaserName)) {
            infoRows.add(
                OrderDetailKeyValueItem(
                    "purchaser", LocalizationManager.localize("order_detail_orderer").toString(), purchaserName
                )
            )
        }
        val detailInfoRows: ArrayList<Any> = ArrayList<Any>()
        // At this point infoRows already holds three rows (type, internal number, invoice). As
        // called from here, the delivery predict row therefore always goes to detailInfoRows.
        addDeliveryPredictRow(infoRows, detailInfoRows)
        detailInfoRows.add(
            OrderDetailValueItem(
                "payment_address",
                LocalizationManager.localize("order_history_payment_address_title").toString(),
                FormatUtils.formatAddress(orderDetail.paymentAddress)
            )
        )
        detailInfoRows.add(
            OrderDetailValueItem(
                "delivery_address",
                LocalizationManager.localize("order_history_delivery_address_title").toString(),
                FormatUtils.formatAddress(orderDetail.deliveryAddress)
            )
        )
        if (TextChecks.hasText(getOrder2().paymentMode)) {
            detailInfoRows.add(
                OrderDetailKeyValueItem(
                    "payment_method",
                    LocalizationManager.localize("order_approval_detail_payment_method_title").toString(),
                    getOrder2().paymentMode
                )
            )
        }
        if (TextChecks.hasText(getOrder2().deliveryMode)) {
            detailInfoRows.add(
                OrderDetailKeyValueItem(
                    "delivery_method",
                    LocalizationManager.localize("order_approval_detail_shipping_method_title").toString(),
                    getOrder2().deliveryMode
                )
            )
        }


        rows.addAll(infoRows)

        if (detailInfoRows.isNotEmpty()) {
            val item = ArticleListItem("collapse_button")
            item.items = detailInfoRows
            // The collapsible item is created already selected.
            item.selected = true
            rows.add(item)
        }
        // group the entries by their tracking link, entries without one are still waiting for shipping
        val shippingLinks: HashMap<String, ArrayList<OrderHistoryDetail.Entry>?> = HashMap<String, ArrayList<OrderHistoryDetail.Entry>?>()
        val orderEntries = orderDetail.entries
        if (orderEntries != null) {
            for (entry in orderEntries) {
                var link: String? = entry.trackingLink
                if (link.isNullOrBlank()) {
                    link = "ORDER_WAITING_FOR_SHIPPING"
                }
                // Every put stores a list, so the lookup only returns null if a key had been
                // mapped to null. Entries with links A, A and blank give {A: [e1, e2],
                // ORDER_WAITING_FOR_SHIPPING: [e3]}.
                var entries = if (shippingLinks.containsKey(link)) shippingLinks[link] else ArrayList<OrderHistoryDetail.Entry>()
                if (entries != null) {
                    entries.add(entry)
                }
                shippingLinks.put(link, entries)
            }
        }

        // The row appears only when there are at least two distinct links and no entry is waiting.
        // Links A and B show it. Links A and A give one key and do not show it. Links A and blank
        // include the waiting key and do not show it.
        if (shippingLinks.size > 1 && !shippingLinks.containsKey("ORDER_WAITING_FOR_SHIPPING")) {
            val item = PartialDeliveryItem(ClickDispatcher(26, shippingLinks, this))
            rows.add(item)
        }
        return rows
    }

    /**
     * Counts one outstanding load before observing, so each call needs exactly one matching
     * onRequestCompleted. Each call observes a fresh result from the repository with the same
     * shared observer.
     */
    fun loadOrder(code: String, useCache: Boolean) {
        onRequestStarted()
        orderRepository
            .fetchOrderDetail(code, false, useCache)
            .observe(this, orderLoadCallback)
    }

    /**
     * Reloads the order code from the intent with the cache allowed. As in onCreate, a missing
     * extra becomes an empty string.
     */
    fun loadOrderFromIntent() {
        val code = intent.getStringExtra("extra.order.code") ?: ""
        loadOrder(code, true)
    }

    /**
     * Open so subclasses can place the row elsewhere. Either list may receive it, or neither when
     * TextChecks.isNotEmpty rejects the text.
     */
    open fun addDeliveryPredictRow(
        infoRows: ArrayList<Any>,
        detailInfoRows: ArrayList<Any>
    ) {
        val order: OrderHistoryDetail.Order = getOrder2()

        // Null parts become empty strings before joining, so joinWithNewline never receives null.
        val deliveryPredictAddress = order.deliveryPredictAddress ?: ""
        val deliveryPredictPhoneNumber = order.deliveryPredictPhoneNumber ?: ""
        val predictAddress = joinWithNewline(deliveryPredictAddress, deliveryPredictPhoneNumber)

        if (TextChecks.isNotEmpty(predictAddress)) {
            val orderDetailKeyValueItem = OrderDetailKeyValueItem(
                "delivery_predict",
                LocalizationManager.localize("checkout_delivery_predict_title_part_one").toString(),
                predictAddress
            )
            // rows beyond the first three go into the collapsible section
            if (infoRows.size < 3) {
                infoRows.add(orderDetailKeyValueItem)
            } else {
                detailInfoRows.add(orderDetailKeyValueItem)
            }
        }
    }

    fun getOrderViewModel(): ApprovalViewModel { return orderViewModel }

    fun getSalesCompany2(): SalesCompany { return salesCompany }

    /**
     * The cast to ArrayList<OrderEntry> is not checked at runtime because of type erasure.
     * Elements only fail when they are read as OrderEntry. The repository result is delivered
     * through a FunctionObserver that wraps a ResultHandler holding onCompleted and the same
     * entries list.
     */
    fun observeItemPrices(entries: ArrayList<Any>, onCompleted: DeferredLookup) {
        getOrderViewModel().repository.addEntriesWithCostCenter(
            entries as ArrayList<OrderEntry>,
            mUser,
            null
        )
            .observe(
                this,
                FunctionObserver(
                    15,
                    ResultHandler(
                        this,
                        onCompleted,
                        entries,
                        6
                    )
                )
            )
    }


    /**
     * The list always has three top rows in a fixed order: info, articles, then footer.
     * buildInfoRows and buildArticleRows nest their rows inside the first two. Because this reads
     * order and orderDetail, it must not run before both are assigned.
     */
    open fun renderRows() {
        val rows = ArrayList<Any>()
        val orderItem = order
        val localizeWithArgs = LocalizationManager.localizeWithArgs(
            "order_approval_detail_header_title",
            ColumnIndexUtils.formatDate(this, orderItem.date.value)
        )
        val orderNumber = orderItem.orderNumber
        val code = orderItem.originalOrderCode
        // A code for which TextChecks.isBlank holds is passed on as an empty string.
        val originalOrderCode =
            if (TextChecks.isBlank(code)) "" else code
        // A new holder is made on every render, separate from the rowListener field.
        val orderDetailHolder = OrderDetailHolder(this)
        val infoRows = buildInfoRows()

        rows.add(
            DetailInfoItem(
                localizeWithArgs.toString(),
                orderNumber,
                originalOrderCode,
                orderDetailHolder,
                isEditable,
                infoRows as ArrayList<ListItem>
            )
        )
        val rowlist = buildArticleRows()
        rows.add(
            DetailEntriesItem(
                LocalizationManager.localize("order_history_article_title").toString(),
                rowlist as ArrayList<ListItem>
            )
        )
        rows.add(
            DetailFooterItem(
                LocalizationManager.localize("bookmark_convert_to_bookmark").toString(),
                orderItem.actions,
                OrderDetailContext(this)
            )
        )
        // Replaces the whole list with the three newly built rows.
        getAdapter().submitList(rows)

    }

    /**
     * Does nothing here. The loading count is changed only by onRequestStarted and
     * onRequestCompleted.
     */
    final override fun onRequestFinished() {}

}
