/*
 * Shows an order that is waiting for approval as a single list of rows, and sends the approver's
 * decision to the server. renderRows sets up a StoredCartOperations for the order and starts a
 * cost-center GET and a user-orders load, whose results arrive later through observed LiveData. It
 * then builds every row in display order and submits the list once. onApprovalAction runs stock,
 * sales-status and visibility checks before approval may proceed; a rejection goes straight to
 * submitApproval, which POSTs a QueryApproveOrder and observes the reply. onCreate wires the
 * adapter's approval listener and a back-press callback, and onDestroy clears the adapter's text
 * values.
 */
package eu.galdarex.bgrouplibrary.activities.order.detail

import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.R
import app.consent.ui.ConsentTaskLambda as ProceedApprovalAction
import app.addresses.adapter.OrderEntriesAdapter
import android.os.Bundle
import android.support.v4.media.session.ColumnIndexUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.address.adapter.CallbackAdapter
import util.ListUtils as CollectionChecks
import com.hybris.mobile.lib.http.error.ErrorList
import kotlinx.coroutines.Dispatchers
import app.coroutines.CoroutineLauncher
import app.tasks.RequestCounter
import app.callbacks3.ResultDispatcher as ResultDispatcherHolder
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement
import eu.galdarex.bgrouplibrary.data.query.QueryApproveOrder
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupAddressFragment
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.repository.PromotionCallback
import eu.galdarex.bgrouplibrary.repository.receivers.CostCenterCallback
import eu.galdarex.bgrouplibrary.tools.RequestParams
import eu.galdarex.bgrouplibrary.tools.StoredCartOperations
import app.dispatch.ViewStringHelpers
import json.JsonSerializer
import app.bookmark.BookmarkActionLambda as OrderDetailApprovalListener
import app.list.DividerItem
import app.ui3.FunctionObserver
import app.orderapproval.adapter.ApprovalAddressItem
import app.orderapproval.adapter.ApprovalButtonsItem
import app.orderapproval.adapter.ApprovalGiftsItem as ApprovalButtonsItemList
import app.orderapproval.adapter.ApprovalCommentsItem
import app.orderapproval.adapter.ApprovalDeliveryPredictItem
import app.orderapproval.adapter.ApprovalSummaryItem
import app.orderapproval.adapter.ApprovalVouchersItem
import app.orderapproval.adapter.DetailEntriesItem
import app.orderapproval.adapter.OrderDetailInfoItem as DetailInfoItem
import app.orderapproval.adapter.OrderDetailEntryApprovalAddToCartItem as OrderApprovalAddToCartItem
import app.orderapproval.adapter.OrderDetailAdapter
import app.orderapproval.adapter.OrderDetailApprovalAdapter
import app.orderapproval.adapter.OrderDetailApprovalComments
import app.orderapproval.adapter.OrderDetailEntriesApprovalAdapter
import app.orderapproval.adapter.OrderDetailEntryApprovalItem
import app.address.adapter.ApprovalActionHandler
import orderdetail.ApprovalButtonHandler
import app.address.adapter.ApprovalListener
import app.address.adapter.OrderDetailApprovalCallbacks as BaseViewHolder
import app.address.adapter.OrderDetailHolder as DetailInfoListener
import orderdetail.EntriesIssueHandler
import orderdetail.ItemListener
import app.address.adapter.OrderApprovalParams
import eu.galdarex.bgrouplibrary.tools.ViewModelSource
import orderhistory.containsNotVisibleProducts
import orderhistory.filterBySalesStatus
import orderhistory.getOrderCode
import orderhistory.hasSalesStatus
import orderhistory.notVisibleProducts
import orderhistory.toOrderEntries
import orderhistory.toOrderEntry
import orderhistory.withSuccessor
import orders.LoadOrderCoroutine
import orders.LoadUserOrdersCoroutine
import orderviewmodel.OrderEntriesIssue
import app.cart.DeliveryPredictViewModel
import app.ui.ResultHandler
import app.text.TextChecks
import urls.UrlBuilder
import java.util.ArrayList
import eu.galdarex.bgrouplibrary.tools.showMessage
import eu.galdarex.bgrouplibrary.repository.GiftCampaignData
import app.list.ListItem

/**
 * Overrides the row-building hooks of OrderDetailActivity (adapter creation, article rows,
 * renderRows) so the shared detail screen shows approval rows instead.
 */
class OrderDetailApprovalActivity : OrderDetailActivity() {

    private var deliveryAddressHolder: Address? = null
    /**
     * Null until onCreate fills it with a DeliveryPredictViewModel obtained through
     * CallbackAdapter(this).
     */
    var approvalViewModel: DeliveryPredictViewModel? = null
    /**
     * Null until renderRows runs; each renderRows call replaces it with a new StoredCartOperations
     * that carries the current order code and department id.
     */
    @JvmField var accountManager: StoredCartOperations? = null

    /**
     * One instance is handed to every entry row in buildArticleRows, so all entry rows share it.
     */
    val liveData = MutableLiveData<Any?>()

    /**
     * Registered as a property initializer, so it happens during construction, before the activity
     * starts, which registerForActivityResult requires; results go to ApprovalListener(this).
     */
    val editLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ApprovalListener(this)
    )

    /**
     * Exposed as a plain field for Java callers; renderRows builds a separate ItemListener with a
     * different second argument for the delivery-predict row.
     */
    @JvmField val onAddressChanged = ItemListener(this, 0)
    /**
     * Set as the listener of each StoredCartOperations created in renderRows.
     */
    private val onCommentChanged = ApprovalListener(this)
    /**
     * A single counter instance is passed to every entry row, so they all count against the same
     * object.
     */
    private val counter = RequestCounter(6)

    companion object {
        private const val DEFAULT_FLAG = 0

        /** The order's new delivery address was saved: a message says so. */
        @JvmStatic
        fun showApprovalSent(activity: OrderDetailApprovalActivity) =
            showMessage(activity, LocalizationManager.localize("order_approval_address_changed").toString(), null, null)
    }

    /** Ends the progress that the entry rows' cart requests show. */
    fun dismissProgress() = hideProgressFragment("OrderDetailApprovalActivity")

    /**
     * Localized on each call, so it follows the current LocalizationManager language.
     */
    override fun getScreenTitle(): String =
        LocalizationManager.localize("order_edit_title").toString()

    /**
     * Adds nothing; on this screen the delivery-predict row comes from the
     * ApprovalDeliveryPredictItem that renderRows adds.
     */
    override fun addDeliveryPredictRow(list: ArrayList<Any>, list1: ArrayList<Any>) {
        // Intentionally left empty
    }

    /**
     * onCreate and onDestroy cast getAdapter() to OrderDetailApprovalAdapter, so this must keep
     * returning that type or those casts throw ClassCastException.
     */
    override fun createAdapter(): OrderDetailAdapter {
        return OrderDetailApprovalAdapter(this, infoAdapter, entriesAdapter)
    }

    override fun createEntriesAdapter(): OrderEntriesAdapter =
        OrderDetailEntriesApprovalAdapter(this, BaseViewHolder(this))

    /**
     * Puts the add-to-cart row and its separator first, then an approval row plus a divider keyed
     * by position for each entry. Example: entries at positions 0 and 1 give six rows:
     * add-to-cart, separator, entry 0, divider "0", entry 1, divider "1". With no entries, only
     * the first two rows are returned.
     */
    override fun buildArticleRows(): ArrayList<Any> {
        val list = ArrayList<Any>()

        val user = getOrderUser()
        list.add(OrderApprovalAddToCartItem(user))
        list.add(DividerItem("orderApprovalAddToCartSeparator"))

        if (CollectionChecks.isNotEmpty(getOrderDetail().entries)) {
            for (entry in getOrderDetail().entries) {
                val orderEntry = toOrderEntry(entry)
                // Availability is shown only when the company does not force-hide stock and the
                // current user has isShowAvailability set; a null currentUser counts as false.
                val orderEntryItem = OrderDetailEntryApprovalItem(
                    getSalesCompany2(),
                    getOrderUser(),
                    glideManager,
                    orderEntry,
                    !CompanyRepository.getInstance(this)
                        .getCompany().forceHideStock() &&
                            (currentUser?.isShowAvailability ?: false),
                    liveData,
                    this,
                    getDepartment(),
                    counter
                )

                list.add(orderEntryItem)
                list.add(DividerItem(entry.position.toString()))
            }
        }

        return list
    }

    /**
     * Order of list.add calls is the order rows appear on screen; the whole list is built first
     * and submitted once at the end.
     */
    public override fun renderRows() {
        val orderCode = getOrderCode(getOrder2())
        val departmentId = getOrder2().departmentId

        // A fresh manager is built on every render and stored before its listener is set, so
        // accountManager always refers to the latest one.
        val manager = StoredCartOperations(this, this)
        with(manager) {
            this.orderCode = orderCode
            this.userId = departmentId
        }
        accountManager = manager

        manager.listener = onCommentChanged

        val repository = OrderRepository.getInstance(applicationContext)
        val costCenterDepartmentId = getOrder2().departmentId
        val userCostCenters = MutableLiveData<Any?>()
        val costCenterCallback = CostCenterCallback(userCostCenters)
        val apiClient = repository.api
        // Cost-center path for the current locale with the order's department id appended as a
        // query parameter.
        val costCentersUrl = UrlBuilder.appendQueryParameter(
            UrlBuilder.buildUrl(apiClient.context, apiClient.localeSettings, R.string.path_cost_centers),
            costCenterDepartmentId
        )
        // GET without a body; CostCenterCallback writes the parsed result into userCostCenters.
        apiClient.sendRequest(
            costCenterCallback,
            RequestParams(15, CostCenterManagement::class.java, ErrorList::class.java),
            false,
            null,
            costCentersUrl,
            null,
            null,
            "GET",
            null,
            null
        )
        // Observed after the request is sent. LiveData hands its latest value to a newly active
        // observer, so a fast reply is not lost, and observing with this activity as owner stops
        // delivery once it is destroyed.
        userCostCenters.observe(
            this,
            FunctionObserver(
                16, ResultDispatcherHolder(
                    this,
                    20
                )
            )
        )

        val list = ArrayList<Any>()

        // The order date is formatted first and then inserted into the localized header title.
        val date = LocalizationManager.localizeWithArgs(
            "order_approval_detail_header_title",
            ColumnIndexUtils.formatDate(this, getOrder2().date.value)
        ).toString()
        val orderNumber = getOrder2().orderNumber
        // Both a null code and one TextChecks treats as empty become "".
        val originalOrderCode = getOrder2().originalOrderCode?.let {
            if (TextChecks.isEmpty(it)) "" else it
        } ?: ""
        val detailInfoListener = DetailInfoListener(this)
        val infoRows = buildInfoRows()
        list.add(
            DetailInfoItem(
                date,
                orderNumber,
                originalOrderCode,
                detailInfoListener,
                isEditable,
                infoRows as ArrayList<ListItem>
            )
        )

        list.add(
            DetailEntriesItem(
                LocalizationManager.localize("order_history_article_title").toString(),
                buildArticleRows() as ArrayList<ListItem>
            )
        )

        val appliedVouchers = getOrderDetail().appliedVouchers ?: emptyList()
        val order2 = getOrder2()
        val orderEntries = toOrderEntries(getOrderDetail().entries)

        // True only when the company avoids combining vouchers with gifts and at least one entry
        // is a gift. Example: two entries, one with isGift true, gives true and the vouchers row
        // shows its warning.
        val isWarnVoucherLabel =
            getSalesCompany2().isAvoidVoucherAndGiftCombination &&
                    orderEntries != null && orderEntries.any { it?.isGift == true }
        list.add(ApprovalVouchersItem(appliedVouchers, order2, isWarnVoucherLabel))

        val appliedVoucher = MutableLiveData<GiftCampaignData>()
        val coreViewModel = getOrderViewModel()
        val user = getOrderUser()
        val orderNumberLocal = getOrder2().orderNumber
        val userOrders = MutableLiveData<Any?>()
        // Loads the user's orders for this order number on the IO dispatcher inside the view
        // model's scope, so the work is tied to that view model rather than to this activity.
        CoroutineLauncher.launch(
            coreViewModel.viewModelScope,
            Dispatchers.IO,
            LoadUserOrdersCoroutine(userOrders, coreViewModel, user, orderNumberLocal, null),
            2
        )
        // The result goes to a CallbackAdapter built with appliedVoucher, the same LiveData that
        // the gifts row below receives.
        userOrders.observe(
            this, FunctionObserver(
                16,
                CallbackAdapter(
                    appliedVoucher,
                    2
                )
            )
        )

        val hasAppliedVouchers = CollectionChecks.isNotEmpty(getOrderDetail().appliedVouchers)
        list.add(
            ApprovalButtonsItemList(
                appliedVoucher,
                getOrderUser(),
                getOrder2().orderNumber,
                hasAppliedVouchers,
                this,
                BaseViewHolder(this)
            )
        )

        list.add(ApprovalSummaryItem(getOrder2().orderSummaryData))
        list.add(ApprovalAddressItem(getOrderDetail().deliveryAddress))

        // Built with a different second argument than onAddressChanged and used only for the
        // delivery-predict row.
        val fragmentActivity = ItemListener(this, 1)
        val orderApprovalParams = OrderApprovalParams(this, this, fragmentActivity)
        list.add(ApprovalDeliveryPredictItem(getOrder2(), getOrderUser(), orderApprovalParams))

        val ordeCommentTitle = LocalizationManager.localize("order_approval_detail_order_comment_header_title").toString()
        val approverCommentTitle = LocalizationManager.localize("order_approval_approver_comment_title").toString()
        val internalOrderNumberTitle = LocalizationManager.localize("order_approval_detail_internal_order_number_title").toString()
        val commentPlaceholder = LocalizationManager.localize("checkout_comment_placeholder").toString()
        val approverCommentPlaceholder = LocalizationManager.localize("order_approval_approver_comment_placeholder").toString()
        val internalOrderNumberPlaceholder = LocalizationManager.localize("checkout_internal_order_number").toString()

        // Comment-row settings come from three sources: the sales company (field visibility), the
        // order detail (existing comment and customer order id) and the order (whether the
        // customer number is mandatory).
        val isShowOrderCommentField = getSalesCompany2().isShowOrderCommentField
        val orderComment = getOrderDetail().order.orderComment
        val customerOrderNr = getOrderDetail().order.customerOrderId
        val isCustomerOrderNrMandatory = getOrder2().isCustomerOrderNrMandatory

        list.add(
            ApprovalCommentsItem(
                ordeCommentTitle,
                approverCommentTitle,
                internalOrderNumberTitle,
                commentPlaceholder,
                approverCommentPlaceholder,
                internalOrderNumberPlaceholder,
                isShowOrderCommentField,
                orderComment,
                customerOrderNr,
                isCustomerOrderNrMandatory
            )
        )

        // The approve/reject buttons row is added last, so it sits at the bottom of the list.
        list.add(ApprovalButtonsItem(ApprovalActionHandler(this)))

        // Replaces the adapter's whole list with the rows built above.
        getAdapter().submitList(list)
    }

    /**
     * Approval runs the entry checks in a fixed priority, shows only the first matching issue and
     * calls proceed only when none match; rejection skips every check. Example: one status-90
     * entry with a successor plus one out-of-stock status-80 entry shows only
     * SALES_STATUS_90_WITH_SUCCESSOR.
     */
    fun onApprovalAction(approve: Boolean, comments: OrderDetailApprovalComments) {
        if (approve) {
            val orderEntries = toOrderEntries(getOrderDetail().entries)
            getOrderViewModel()
            val proceed = ProceedApprovalAction(24, this, comments)
            val showIssue = EntriesIssueHandler(this, comments)
            if (!orderEntries.isNullOrEmpty()) {
                // Entries that are out of stock, or have sales status 90 without stock information
                val unavailableEntries = orderEntries.filterNotNull().filter {
                    it.product.isOutOfStock ||
                            (hasSalesStatus(it, "90") &&
                                    (it.product.isOutOfStock || it.product.noInfoAvailable()))
                }
                // Status 90 is filtered from all entries, while statuses 80 and 81 are filtered
                // only from the unavailable ones, so an in-stock status-80 or status-81 entry
                // raises no issue.
                val status90Entries = filterBySalesStatus("90", orderEntries)
                val status90WithSuccessor = withSuccessor(status90Entries)
                val status80Entries = filterBySalesStatus("80", unavailableEntries)
                val status81Entries = filterBySalesStatus("81", unavailableEntries)
                val status81WithSuccessor = withSuccessor(status81Entries)
                when {
                    !status90WithSuccessor.isNullOrEmpty() ->
                        showIssue.invoke(
                            OrderEntriesIssue.SALES_STATUS_90_WITH_SUCCESSOR,
                            status90WithSuccessor.toMutableList()
                        )
                    !status90Entries.isNullOrEmpty() ->
                        showIssue.invoke(OrderEntriesIssue.SALES_STATUS_90, status90Entries.toMutableList())
                    !status80Entries.isNullOrEmpty() ->
                        showIssue.invoke(OrderEntriesIssue.SALES_STATUS_80_NO_STOCK, status80Entries.toMutableList())
                    // Status-81 entries that have a successor are reported first, listing only
                    // those entries; the full unavailable status-81 list is reported only when
                    // none of them has a successor.
                    !status81WithSuccessor.isNullOrEmpty() ->
                        showIssue.invoke(
                            OrderEntriesIssue.SALES_STATUS_81_NO_STOCK,
                            status81WithSuccessor.toMutableList()
                        )
                    !status81Entries.isNullOrEmpty() ->
                        showIssue.invoke(
                            OrderEntriesIssue.SALES_STATUS_81_NO_STOCK_NO_SUCCESSOR,
                            status81Entries.toMutableList()
                        )
                    // Visibility is checked only after every sales-status case has come up empty.
                    containsNotVisibleProducts(orderEntries) ->
                        showIssue.invoke(
                            OrderEntriesIssue.CONTAINS_NO_VISIBLE_PRODUCTS,
                            notVisibleProducts(orderEntries).toMutableList()
                        )
                    else -> proceed.invoke()
                }
            } else {
                // A null or empty entry list never reaches proceed; it shows EMPTY_PRODUCT_LIST
                // with an empty list.
                showIssue.invoke(OrderEntriesIssue.EMPTY_PRODUCT_LIST, ArrayList())
            }
        } else {
            // Rejection is sent straight to the server with the given comments.
            submitApproval(false, comments)
        }
    }

    /**
     * Shows the loading view, then loads the order for the given description and key on the IO
     * dispatcher; the result goes to a ResultHandler built with the same description and key. The
     * loading view is not hidden in this method.
     */
    fun showEditDialog(description: String?, key: String?) {
        getViews().loadingView.visibility = View.VISIBLE

        val coreViewModel = getOrderViewModel()
        val transientOrder = MutableLiveData<Any?>()
        CoroutineLauncher.launch(
            coreViewModel.viewModelScope,
            Dispatchers.IO,
            LoadOrderCoroutine(transientOrder, coreViewModel, description, key, null),
            2
        )

        transientOrder.observe(
            this,
            FunctionObserver(
                16,
                ResultHandler(this, description, key, 7)
            )
        )
    }

    /**
     * Returns true only when a fragment tagged "edit.shipping" was found and its removal was
     * committed; otherwise nothing changes and it returns false.
     */
    fun closeEditFragment(): Boolean {
        val findFragmentByTag = supportFragmentManager.findFragmentByTag("edit.shipping")
        if (findFragmentByTag != null) {
            // Only an EditPickupAddressFragment gets checkPointOfServiceData called before it is
            // removed; other fragments under the tag are removed without it.
            if (findFragmentByTag is EditPickupAddressFragment) {
                val editPickupAddressFragment: EditPickupAddressFragment = findFragmentByTag
                editPickupAddressFragment.checkPointOfServiceData()
            }
            val packageManager = supportFragmentManager
            val popPackage = packageManager.beginTransaction()
            // Animations are set before remove so they apply to that removal; commit schedules the
            // transaction rather than running it at once.
            popPackage.setCustomAnimations(
                R.anim.activity_pop_in,
                R.anim.activity_pop_out,
                R.anim.activity_push_in,
                R.anim.activity_push_out
            )
            popPackage.remove(findFragmentByTag)
            popPackage.commit()
            return true
        }
        return false
    }

    /**
     * Builds the approval query from the comment fields, sends it as a JSON POST, and observes the
     * reply through OrderDetailApprovalListener, which gets the same comments and approve flag.
     */
    fun submitApproval(approve: Boolean, layout: OrderDetailApprovalComments) {
        val userViewModel = getOrderViewModel()
        val orderCode = getOrderCode(getOrder2())
        val orderRepository = userViewModel.repository

        val approvalServiceCallback = MutableLiveData<Any?>()
        val queryApproveOrder = QueryApproveOrder().apply {
            code = orderCode
            setApprove(approve)
            // Both comments are cut to at most 255 characters, with minOf keeping substring in
            // range for shorter text. Example: a 300-character comment sends its first 255; null
            // stays null. The customer order id is sent uncut.
            setApproverComment(
                layout.approverComment?.let { it.substring(0, minOf(it.length, 255)) }
            )
            setOrderComment(
                layout.comment?.let { it.substring(0, minOf(it.length, 255)) }
            )
            setCustomerOrderId(layout.orderNumberComment)
        }

        val promotionCallback = PromotionCallback(orderRepository, approvalServiceCallback)
        val apiClient = orderRepository.api
        // Throws before any request goes out when the order code is blank.
        if (TextChecks.isBlank(queryApproveOrder.code)) {
            throw IllegalArgumentException("The code parameter is missing from the query")
        }
        val userSegment = apiClient.getUserId(null)
        // Approve path for the current user id, with the client's department uid appended.
        val approveUrl = UrlBuilder.appendDepartmentUid(
            UrlBuilder.buildUrl(apiClient.context, apiClient.localeSettings, R.string.path_order_approve, userSegment),
            apiClient.department
        )
        apiClient.sendRequest(
            promotionCallback,
            RequestParams(15, Void::class.java, ErrorList::class.java),
            false,
            null,
            approveUrl,
            JsonSerializer.toJson(queryApproveOrder),
            null,
            "POST",
            null,
            null
        )

        val result =
            OrderDetailApprovalListener(2, this, layout, approve)
        // Observed with this activity as owner, so the reply is ignored once the screen is
        // destroyed.
        approvalServiceCallback.observe(this, FunctionObserver(16, result))
    }

    /**
     * getAdapter() is cast only after super.onCreate; the cast holds because createAdapter returns
     * an OrderDetailApprovalAdapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        approvalViewModel = CallbackAdapter(this).getViewModel(DeliveryPredictViewModel::class.java)

        val approvalButtonsAdapter = getAdapter() as OrderDetailApprovalAdapter
        approvalButtonsAdapter.orderApprovalListener = ApprovalActionHandler(this)

        val onBackPressedHandler = ApprovalButtonHandler(this, 0)
        // Tied to this activity's lifecycle, so the callback is active only while the activity is
        // started and is removed when it is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedHandler)
    }

    /**
     * After the base teardown, the adapter's comment, reference and note values are set to null.
     */
    override fun onDestroy() {
        super.onDestroy()

        with(getAdapter() as OrderDetailApprovalAdapter) {
            commentText.value = null
            referenceText.value = null
            noteText.value = null
        }
    }

}
