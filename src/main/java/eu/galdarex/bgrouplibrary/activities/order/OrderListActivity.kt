/*
 * Shows the current user's orders in a RecyclerView, fetched from OrderRepository using the
 * filters kept in OrderHistoryStorage and an optional search query. onCreate binds the views and
 * wipes the stored filter state. In mode 1, read from the "extra.mode" extra, it then loads the
 * filters and orders at once; otherwise it first asks the repository for the filter selection.
 * loadOrders needs both the specific filter options and the date range; without them it hides
 * progress and shows an error dialog instead. Repository results and filter fragment closes go to
 * listener objects built from this activity and an index. Orders are reloaded after a search,
 * after the specific filter is cancelled, and after a successful result for request 334.
 */
package eu.galdarex.bgrouplibrary.activities.order

import app.checkout2.OrderHistoryAdapter
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui4.ToolbarActivity
import app.bgroup.delegates.MultiCallbackHandler as OrderClickHandler
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData
import app.cart.helpers.ObjectStringUtil
import app.ui.drawer.FilterDrawerListener
import eu.galdarex.bgrouplibrary.data.order.Option
import eu.galdarex.bgrouplibrary.fragments.order.OrderDateFilteringFragment
import eu.galdarex.bgrouplibrary.fragments.order.OrderSpecificFilteringFragment
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.storage.OrderHistoryStorage
import eu.galdarex.bgrouplibrary.tools.storage.SelectedItemsContainer
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import eu.galdarex.bgrouplibrary.views.order.FilterView
import app.handlers.FilterValueType as FilterType
import app.handlers.PickerActionListener
import app.handlers.PickerStateListener
import app.dispatch.CompatUtils
import app.bookmark.DialogClickHandler
import app.view.util.ViewHelpers
import app.listeners.DialogClickListener
import app.callbacks3.ViewUtils as ModeParser
import orderlist.FilterCloseListener
import orderlist.SignInFailureCallback
import orderlist.ViewClickListener
import orders.ApprovalViewModel
import app.address.adapter.CallbackAdapter
import app.chemical.TaskDispatcher as RefreshHandler
import app.text.TextChecks
import dialogs.buildErrorDialog
import app.binding.EventBuilder

open class OrderListActivity : ToolbarActivity(), PickerActionListener, PickerStateListener {

    /**
     * Filled once in onCreate from view lookups. Its fields are cast back to concrete view types
     * at each use, so a layout change must keep those types.
     */
    lateinit var binding: EventBuilder

    /**
     * Created in onCreate before any filter read, so every load and update method requires
     * onCreate to have run.
     */
    private lateinit var orderHistoryStorage: OrderHistoryStorage

    private lateinit var viewModel: ApprovalViewModel
    private var orderAdapter: OrderHistoryAdapter? = null
    private lateinit var orderRepository : OrderRepository

    /**
     * Stays null until loadFilterData runs. loadOrders refuses to fetch while this or the date
     * range is still null.
     */
    private var specificFilterItems: List<Option>? = null
    private var datePickerData: Pair<BgroupDatePickerData, BgroupDatePickerData>? = null

    /**
     * Null until showMessage stores text here. It is then passed unchanged to every later order
     * fetch.
     */
    private var searchQuery: String? = null

    /**
     * Each fragment is created once per activity instance and attached in onStart only if it is
     * not already added.
     */
    val dateFilteringFragment = OrderDateFilteringFragment()
    val specificFilteringFragment = OrderSpecificFilteringFragment()

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Treats the incoming text as the search query and refetches with useCache set to false.
     */
    override fun showMessage(message: String): Unit {
        searchQuery = message
        loadOrders(false)
    }

    override fun showLoading() {
        (binding.code as DrawerLayout).openDrawer(Gravity.START)
    }

    override fun hideLoading() {
        (binding.code as DrawerLayout).openDrawer(Gravity.END)
    }

    /**
     * Returns the id of the same frame that showLoading(Boolean) shows and hides.
     */
    override fun getContainerId(): Int {
        return (binding.radarSnapshot as FrameLayout).id
    }

    override fun getScreenTitle(): String = LocalizationManager.localize("order_history_title").toString()

    override fun getErrorDialogCode(): Int {
        // Any mode other than 1, including an absent extra, gets the default screen name.
        return if (ModeParser.parseMode(intent.getStringExtra("extra.mode")) == 1) R.string.ga_screen_name_order_list_mode_one else R.string.ga_screen_name_order_list
    }

    override fun onCancel() {
        // Only the specific filter entry is removed, so the reload keeps the stored date range.
        // The orders are then fetched with the cache allowed.
        orderHistoryStorage.clear(this, "pref.specific.filter")
        loadFilterData()
        updateFilterView()
        loadOrders(true)
        (binding.uptimeMillis as FilterView).declineButton.visibility = View.INVISIBLE
    }

    /**
     * Shows the dialog used when no filter data is available.
     *
     * @param [shouldRetry] flag handed to the dialog's handler
     */
    fun show(shouldRetry: Boolean) {
        // The listener and handler receive this activity plus fixed indices; only shouldRetry
        // varies between calls.
        buildErrorDialog(DialogClickListener(this, 10), DialogClickHandler(this, shouldRetry, 1)).show()
    }

    /**
     * Fetches the order list for the current user and the selected department based on the filter data.
     *
     * @param useCache flag passed on to the order request
     */
    fun loadOrders(useCache: Boolean) {
        // Progress is shown first so that the early-exit branch below can switch it off again.
        showLoading(true)

        // Both filter halves are required. For example, a stored date range with no specific
        // options still ends in the error dialog.
        if (specificFilterItems == null || datePickerData == null) {
            showLoading(false)
            show(false)
            return
        }

        // The null check above guarantees both values are set at this point.
        val selectedItemsContainer: SelectedItemsContainer = SelectedItemsContainer().init(specificFilterItems!!, datePickerData!!)

        // Fetch order list from repository using selected filters and search query
        orderRepository.fetchOrderList(currentUser, getDepartment(), searchQuery, selectedItemsContainer, useCache).observe(this, SignInFailureCallback(this, 0))
    }

    fun loadFilterData() {
        datePickerData = orderHistoryStorage.loadDatePickerData(this)
        specificFilterItems = orderHistoryStorage.loadSpecificFilter(this)
    }

    /**
     * true shows the progress fragment tagged "order_list_load", shows the container frame and
     * hides the empty state; false reverses all three.
     */
    private fun showLoading(show: Boolean) {
        if (show) {
            showProgressFragment(0, 0, "order_list_load")
            (binding.radarSnapshot as FrameLayout).visibility = View.VISIBLE
            (binding.emptyStateView as RelativeLayout).visibility = View.GONE
        } else {
            hideProgressFragment("order_list_load")
            (binding.radarSnapshot as FrameLayout).visibility = View.GONE
            (binding.emptyStateView as RelativeLayout).visibility = View.VISIBLE
        }
    }

    /**
     * Requires loadFilterData to have set both filter values first, since both are
     * force-unwrapped.
     */
    fun updateFilterView() {
        (binding.uptimeMillis as FilterView).setFilterValue(
            if (specificFilterItems!!.isEmpty()) {
                // An empty selection shows the general label instead of an empty string.
                LocalizationManager.localize("order_history_filter_general").text
            } else {
                val lastItem = specificFilterItems!!.last()
                // Joins the option names with ", ", so options A, B and C render as "A, B, C".
                val result: String = buildString { for (item in specificFilterItems!!) { append(item.name); if (item != lastItem) append(", ") } }
                result
            },
            FilterType.GENERAL
        )

        (binding.uptimeMillis as FilterView).setFilterValue(CompatUtils.formatDateRange(this, datePickerData!!), FilterType.DATE)
    }

    /**
     * Reloads the orders when request 334 returns RESULT_OK.
     *
     * @param requestCode The request code that was passed to startActivityForResult()
     * @param resultCode The result code returned by the child activity through its setResult() method
     * @param intent An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Request 334 is handled here and never reaches super. A result other than RESULT_OK is
        // simply dropped.
        if (requestCode == 334) {
            if (resultCode == RESULT_OK) {
                loadOrders(false)
            }
            return
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onStart() {
        super.onStart()
        // The isAdded checks stop each fragment from being replaced again on every onStart. The
        // close listener is set before the commit so it is in place once the fragment is attached.
        if (!dateFilteringFragment.isAdded) {
            dateFilteringFragment.onCloseListener = FilterCloseListener(this, 0)
            supportFragmentManager.beginTransaction().replace(2131427780, dateFilteringFragment).commit()
        }

        if (!specificFilteringFragment.isAdded) {
            specificFilteringFragment.onCloseListener = FilterCloseListener(this, 1)
            supportFragmentManager.beginTransaction().replace(2131427778, specificFilteringFragment).commit()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_order_list)
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Look up the views of the layout
        val holder = EventBuilder()
        // The lookup below does not store its result; that frame is filled by the date filter
        // fragment in onStart.
        holder.code = findViewById<DrawerLayout>(2131427779)
        findViewById<FrameLayout>(2131427780)
        holder.recyclerView = findViewById<RecyclerView>(2131428473)
        holder.encodedPayload = findViewById<SwipeRefreshLayout>(2131428880)
        holder.uptimeMillis = findViewById<FilterView>(2131427925)
        holder.infoText = findViewById<TextViewLocalizable>(2131428593)
        holder.emptyStateView = findViewById<RelativeLayout>(2131427690)
        holder.radarSnapshot = findViewById<FrameLayout>(2131428478)
        val actionLayout = findViewById<ConstraintLayout>(2131428631)
        holder.actionLayout = actionLayout
        holder.actionText = actionLayout.findViewById<TextViewLocalizable>(2131427561)
        holder.extraBytes = actionLayout.findViewById<SimpleProgressButton>(2131427531)
        binding = holder

        orderRepository = OrderRepository.getInstance(this)

        viewModel =   CallbackAdapter(this).getViewModel(ApprovalViewModel::class.java)

        val repository: CompanyRepository = CompanyRepository.getInstance(applicationContext)

        orderAdapter = OrderHistoryAdapter(repository.getCompany(), currentUser)

        // Row selections from the adapter are routed back to this activity through the handler.
        orderAdapter!!.selectionCallback = OrderClickHandler(this, 28)

        val linearLayoutManager = LinearLayoutManager(this)

        // Set up RecyclerView with the OrderListAdapter and LayoutManager
        (binding.recyclerView as RecyclerView).adapter = orderAdapter
        (binding.recyclerView as RecyclerView).layoutManager = linearLayoutManager

        ViewHelpers.applyWindowInsets(binding.recyclerView as RecyclerView)

        (binding.actionText as TextViewLocalizable).setOnClickListener(ViewClickListener(this, 0))
        // Paint the text in a way that it has an underline
        val actionText = binding.actionText as TextViewLocalizable
        // The bitwise or adds the underline and keeps the flags already set on the text.
        actionText.paintFlags = actionText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        (binding.extraBytes as SimpleProgressButton).setOnClickListener(ViewClickListener(this, 1))

        (binding.encodedPayload as SwipeRefreshLayout).setOnRefreshListener(RefreshHandler(this, 11))

        orderHistoryStorage = OrderHistoryStorage(this)
        // Stored filter state from earlier launches is wiped on each creation, before either mode
        // branch reads it.
        orderHistoryStorage.clearAll(this)

        // Mode 1 uses the filters from storage and fetches orders right away. Other modes show
        // progress and wait for the filter selection request instead.
        if (1 == ModeParser.parseMode(intent.getStringExtra("extra.mode"))) {
            loadFilterData()
            (binding.uptimeMillis as FilterView).setupViews(this, this)
            updateFilterView()
            (binding.uptimeMillis as FilterView).visibility = View.VISIBLE

            loadOrders(false)
        } else {
            showLoading(true)

            val department = getDepartment()
            // Uses the department uid when it is present and not blank, falls back to the current
            // user's unit uid, and uses "" when there is no user.
            val departmentUID = if (department != null && !TextChecks.isBlank(department.uid)) {
                department.uid
            } else {
                val user = this.currentUser
                if (user != null) user.unit.uid else ""
            }

            // The result goes to a SignInFailureCallback with index 1, while the order list fetch
            // uses index 0.
            orderRepository.fetchOrderFilterSelection(this.currentUser, departmentUID)
                .observe(this, SignInFailureCallback(this, 1))
        }

        // Set the listener for the drawer layout.
        (binding.code as DrawerLayout).addDrawerListener(FilterDrawerListener(this, 1))
    }
}
