/*
 * Shows one subscription's details in a list with pull-to-refresh, and lets the user change its
 * state, interval, address, name, flags, entries, cost centres and department. Most changes follow
 * one pattern: show the progress overlay, launch a task from the view model's scope on its IO
 * dispatcher, then observe a new LiveData tied to this activity's lifecycle and pass the result to
 * a callback object built with this activity. The options menu reads
 * viewModel.subscriptionDetails, so while no details are held, the status-dependent items stay
 * hidden and the menu actions do nothing. Editor fragments are found by tag, and back presses
 * close them before leaving the screen.
 */
package eu.galdarex.bgrouplibrary.activities.subscription

import androidx.lifecycle.ViewModelProvider
import app.ui.ResultHandler as ActionCallback
import app.subscription.SubscriptionDetailsAdapter
import app.subscription.EntryItemListener
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import orders.ApprovalViewModel
import app.ui4.ToolbarActivity
import app.binding.FrameLayoutBinding
import app.cart.banner.CartEntryListener as SuccessorListener
import app.cart.banner.SuccessorProvider
import app.common.CheckoutUtils
import com.google.android.material.appbar.AppBarLayout
import databinding.ConsentSetupParams
import app.subscription2.SubscriptionDetailsResultHandler as DetailsCallback
import app.subscription2.SubscriptionDetailsListener as DetailsItemListener
import app.subscription2.SubscriptionDetailsProvider as DetailsLazyInitializer
import app.subscription2.EntryAmountChangeHandler as EntryAmountCallback
import app.subscription2.EntryActionResultHandler as EntryResultCallback
import app.subscription2.SubscriptionToggleResultHandler
import app.subscription2.QuickArticleAddController
import app.subscription2.SubscriptionDetailsDialogListener
import app.subscription2.SubscriptionActionResultHandler
import app.dialog.showSubscription
import app.ui3.ActionDispatcher
import app.ui3.FunctionObserver
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.order.OrderEntryList
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.subscription.Subscription
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionInterval
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionStatus
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.fragments.DepartmentsFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupAddressFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartCostCenterBulkEditFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartCostCenterFragment
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository
import eu.galdarex.bgrouplibrary.tools.CartOperations
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.RequestParams
import eu.galdarex.bgrouplibrary.tools.SubscriptionListener
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.CustomProgressBar
import eu.galdarex.bgrouplibrary.views.DepartmentView
import flow.SubscriptionDataSource
import kotlinx.coroutines.launch
import app.coroutines.CoroutineLauncher
import app.chemical.TaskDispatcher as RefreshListener
import results.UpdateResultCallback
import app.util.AppUtils2
import androidx.viewbinding.ViewBindings as BindingUtils
import app.view.util.ViewHelpers
import app.repository.tasks.ItemFetchTask
import app.repository.tasks.FlagFetchTask
import app.repository.tasks.LoadSubscriptionByIdCoroutine
import viewmodel.LoadSubscriptionDetailsCoroutine
import app.repository.tasks.LoadSubscriptionListCoroutine
import viewmodel.RenameSubscriptionCoroutine
import viewmodel.SetAddressCoroutine
import viewmodel.SetFlagCoroutine
import app.repository.tasks.QueryFetchTask
import viewmodel.SkipNextDeliveryCoroutine
import app.repository.tasks.SubscriptionViewModel
import viewmodel.ToggleSubscriptionCoroutine
import java.util.Collections
import dialogs.DialogUtils

/**
 * Receives cart-entry callbacks from the adapter's listeners and subscription callbacks, and turns
 * each into a request against the view model or cart operations.
 */
class SubscriptionDetailsActivity : ToolbarActivity(), SuccessorListener, SubscriptionListener {

    lateinit var binding: ConsentSetupParams

    override fun showsCartMenu(): Boolean =
        false

    override fun showsBaseMenu(): Boolean =
        false

    /**
     * The toolbar title comes from the localisation key on each call, so it follows the current
     * localisation.
     */
    override fun getScreenTitle(): String =
        LocalizationManager.localize("tile_subscription_title").toString()

    /**
     * Resolved on first access and then reused; every update method sends this id, while pause,
     * skip and subscribe use subscription.code instead.
     */
    val subscriptionId: String by ViewHelpers.createUnsafeLazy(DetailsLazyInitializer(this, 0))

    var isDirty: Boolean = false
    /**
     * Captured when the department chooser is opened, so onActivityResult can tell whether the
     * user picked a different department.
     */
    var currentDepartment: Department? = null
    /**
     * Read from the launching intent in onCreate; when true, a back press asks before discarding
     * instead of closing at once.
     */
    var newSubscription: Boolean = false
    /** Set once the user's default shipping address has been applied to a subscription without one. */
    var defaultAddressSet: Boolean = false

    /**
     * Holds subscriptionDetails, which the menu and the menu actions read, and supplies the scope
     * and IO dispatcher for every request here.
     */
    val viewModel: SubscriptionViewModel by ViewHelpers.createUnsafeLazy(DetailsLazyInitializer(this, 3))
    val subscriptionAdapter: SubscriptionDetailsAdapter by ViewHelpers.createUnsafeLazy(DetailsLazyInitializer(this, 1))
    val cartOperations: CartOperations by ViewHelpers.createUnsafeLazy(DetailsLazyInitializer(this, 2))
    val quickArticleAddController = QuickArticleAddController(this)
    val articleListener = EntryItemListener(this)
    val actionDispatcher = ActionDispatcher(this, 21)
    override fun getDefaultMenuResId(): Int =  R.id.activity_base_container
    override fun getContainerId(): Int =  R.id.activity_base_bottom_container

    /**
     * Used only by showSubscriptionDetails to open the subscription dialog.
     */
    val requestParams = RequestParams(this, this)

    override fun getErrorDialogCode(): Int =
         R.string.subscription_error_load

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflated without a parent, so the root must be attached with setContentView below.
        val view = layoutInflater.inflate(R.layout.activity_subscription_details, null, false)
        val layout = view as FrameLayout
        // Looks up the required views; throws with the id of the first missing one.
        var missingId = R.id.activity_base_appbar
        // Each check moves missingId to the next id before looking it up, so when a lookup fails,
        // missingId already names that view; for example, with recycler_view absent, missingId
        // stays R.id.recycler_view.
        if (BindingUtils.findChildViewById<AppBarLayout>(view, R.id.activity_base_appbar) != null) {
            missingId = R.id.activity_base_container
            if (BindingUtils.findChildViewById<FrameLayout>(view, R.id.activity_base_container) != null) {
                missingId = R.id.activity_base_bottom_container
                if (BindingUtils.findChildViewById<FrameLayout>(view, R.id.activity_base_bottom_container) != null) {
                    missingId = R.id.recycler_view
                    val recyclerView = BindingUtils.findChildViewById<RecyclerView>(view, R.id.recycler_view)
                    if (recyclerView != null) {
                        missingId = R.id.progress_bar
                        if (BindingUtils.findChildViewById<CustomProgressBar>(view, R.id.progress_bar) != null) {
                            missingId = R.id.progress_bar_overlay
                            val progressView = BindingUtils.findChildViewById<View>(view, R.id.progress_bar_overlay)
                            if (progressView != null) {
                                val progressBinding = FrameLayoutBinding(progressView as FrameLayout)
                                missingId = R.id.progress_bar_container
                                val progressContainer = BindingUtils.findChildViewById<View>(view, R.id.progress_bar_container)
                                if (progressContainer != null) {
                                    progressContainer as FrameLayout
                                    missingId = R.id.swipe_refresh
                                    val swipeRefresh = BindingUtils.findChildViewById<SwipeRefreshLayout>(view, R.id.swipe_refresh)
                                    if (swipeRefresh != null) {
                                        missingId = R.id.toolbar
                                        if (BindingUtils.findChildViewById<AdvancedToolbar>(view, R.id.toolbar) != null) {
                                            missingId = R.id.toolbar_department
                                            if (BindingUtils.findChildViewById<DepartmentView>(view, R.id.toolbar_department) != null) {
                                                // Only the root, recycler, progress overlay and
                                                // swipe layout are kept in the binding; the other
                                                // views are only checked to exist.
                                                binding = ConsentSetupParams(layout, recyclerView, progressBinding, swipeRefresh, 8)
                                                backgroundHelper = binding
                                                // The content view is set before super.onCreate, and
                                                // the action bar is non-null-asserted right after,
                                                // so it must exist once super.onCreate returns or
                                                // the next line throws.
                                                setContentView(layout)
                                                super.onCreate(savedInstanceState)
                                                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                                                supportActionBar!!.setDisplayShowTitleEnabled(false)

                                                newSubscription = intent.getBooleanExtra(EXTRA_NEW_SUBSCRIPTION, false)

                                                val layoutManager = LinearLayoutManager(this)
                                                (binding.recyclerView as RecyclerView).adapter = subscriptionAdapter
                                                (binding.recyclerView as RecyclerView).layoutManager = layoutManager
                                                (binding.swipeRefresh as SwipeRefreshLayout).setOnRefreshListener(RefreshListener(this, 15))

                                                // The adapter's listeners and data source are
                                                // attached last, after its layout manager, so the
                                                // adapter has them before the first load in
                                                // onResume.
                                                subscriptionAdapter.itemListener = DetailsItemListener(this)
                                                subscriptionAdapter.presenter = DetailsCallback(this, 2)
                                                subscriptionAdapter.editCallback = DetailsItemListener(this)
                                                subscriptionAdapter.dataSource = SubscriptionDataSource(this, 1)
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the resource name of the missing id goes into the
        // exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun onResume() {
        super.onResume()

        (binding.swipeRefresh as SwipeRefreshLayout).isRefreshing = true
        loadSubscriptionAndList()
    }

    /**
     * Both menu callbacks rebuild the menu the same way, so visibility follows the latest
     * subscription status each time the menu is prepared.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return configureMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return configureMenu(menu)
    }

    fun configureMenu(menu: Menu?): Boolean {
        // While the shipping editor fragment is present, this returns false so no menu is shown;
        // otherwise the menu is cleared first so repeated prepares do not stack duplicate items.
        if (menu != null && supportFragmentManager.findFragmentByTag(EDIT_SHIPPING_TAG) == null) {
            menu.clear()
            val menuInflater = menuInflater
            menuInflater.inflate(R.menu.menu_subscription_details, menu)

            val pauseItem = menu.findItem(R.id.menu_pause)
            val resumeItem = menu.findItem(R.id.menu_resume)
            val skipItem = menu.findItem(R.id.menu_skip)
            val bulkItem = menu.findItem(R.id.menu_bulk_cost_center)
            val departmentItem = menu.findItem(R.id.menu_department)
            val removeItem = menu.findItem(R.id.menu_remove)

            AppUtils2.setMenuItemTitle(pauseItem, LocalizationManager.localize("subscription_pause_subscription").toString(), this)
            AppUtils2.setMenuItemTitle(resumeItem, LocalizationManager.localize("subscription_unpause_subscritpion").toString(), this)
            AppUtils2.setMenuItemTitle(skipItem, LocalizationManager.localize("subscription_skip_next_delivery").toString(), this)
            AppUtils2.setMenuItemTitle(bulkItem, LocalizationManager.localize("cart_bulk_edit_cost_centers").toString(), this)
            AppUtils2.setMenuItemTitle(departmentItem, LocalizationManager.localize("settings_department").toString(), this)
            AppUtils2.setMenuItemTitle(removeItem, LocalizationManager.localize("subscription_delete_button_title").toString(), this)

            // Null while no details are held, which hides pause, resume and skip together; the
            // other three items keep the visibility set in the menu resource.
            val visualStatus = viewModel.subscriptionDetails?.subscription?.visualStatus

            // Pause and skip show only for ACTIVE and resume only for PAUSED, so for any status
            // only one of the two groups is visible.
            pauseItem.isVisible = visualStatus == SubscriptionStatus.ACTIVE
            resumeItem.isVisible = visualStatus == SubscriptionStatus.PAUSED
            skipItem.isVisible = visualStatus == SubscriptionStatus.ACTIVE

            AppUtils2.tintMenuItems(menu, this)

            return true
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val subscription = viewModel.subscriptionDetails?.subscription
        // All items, including home, are handled only when a subscription is loaded; otherwise the
        // click goes straight to the superclass, and after handling it still does.
        if (subscription != null) {
            val id = item.itemId

            if (id == R.id.menu_pause) {
                showSubscriptionDetails(subscription)
            } else if (id == R.id.menu_resume) {
                // Resume goes through the same toggle request as pausing, with an empty pauseTo
                // argument.
                onSubscriptionChanged("", subscription)
            } else if (id == R.id.menu_skip) {
                skipNextDelivery(subscription)
            } else if (id == R.id.menu_bulk_cost_center) {
                val costCenterManagement = CheckoutUtils.getCostCenterManagement()
                // Only a present and invalid management blocks the editor; a null one lets the
                // bulk editor open.
                if (costCenterManagement != null && costCenterManagement.isInvalid) {
                    val costCenterManagementInvalidMessage = LocalizationManager.localize("cart_invalid_cost_center_management").toString()

                    DialogUtils.showErrorDialog(this, costCenterManagementInvalidMessage, null, null)
                } else {

                    // The editor gets the subscription's entries wrapped in OrderEntryList under
                    // "ORDER_ENTRIES" and the subscription code, so it can work without reading
                    // the view model.
                    val bundle = Bundle()
                    val entryList = OrderEntryList()
                    entryList.setOrderEntries(viewModel.subscriptionDetails?.subscription?.entries)
                    bundle.putSerializable("ORDER_ENTRIES", entryList)

                    bundle.putString("SUBSCRIPTION_ABO_CODE", viewModel.subscriptionDetails?.subscription?.code)

                    val fragment = CartCostCenterBulkEditFragment()
                    fragment.arguments = bundle

                    val fm = supportFragmentManager
                    val transaction = fm.beginTransaction()
                    transaction.setCustomAnimations(R.anim.activity_push_in, R.anim.activity_push_out, R.anim.activity_pop_in, R.anim.activity_pop_out)
                    // The tag here must match the one onBackPressed looks up, or back would not
                    // close this editor.
                    transaction.add(R.id.activity_base_container_fragment, fragment, "CartCostCenterBulkEditFragment")
                    transaction.commit()
                }
            } else if (id == R.id.menu_department) {

                val departmentRepository = DepartmentRepository.getInstance(this)

                val departmentList = departmentRepository.departments
                // The chooser opens only when at least one department is known; an empty or null
                // list makes this item do nothing.
                if (departmentList != null && departmentList.isNotEmpty()) {
                    currentDepartment = departmentRepository.selectedDepartment.value as Department?

                    DepartmentsFragment.showSubsidiaryChooserActivity(this, currentDepartment, departmentList as List<Department>)

                }
            } else if (id == R.id.menu_remove) {
                val subscriptionToDelete = viewModel.subscriptionDetails?.subscription

                val dialogBuilder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
                dialogBuilder.setCancelable(true)
                dialogBuilder.setTitle(LocalizationManager.localize("subscription_delete_button_title").toString())
                dialogBuilder.setMessage(LocalizationManager.localize("subscription_delete_subscription").toString())
                dialogBuilder.setNegativeButton(LocalizationManager.localize("common_cancel").toString(), null)

                val active: SubscriptionStatus = SubscriptionStatus.ACTIVE

                // The pause option is offered in the delete dialog only for an active
                // subscription; cancel and delete are always present.
                if (subscriptionToDelete != null && subscriptionToDelete.visualStatus == active) {
                    val activeLocalized = LocalizationManager.localize("subscription_pause")
                    dialogBuilder.setNeutralButton(activeLocalized.toString(), SubscriptionDetailsDialogListener(this, 0))
                }

                val deleteLocalized = LocalizationManager.localize("subscription_delete")
                dialogBuilder.setPositiveButton(deleteLocalized.toString(), SubscriptionDetailsDialogListener(this, 1))
                dialogBuilder.show()
            } else if (id == android.R.id.home) {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    fun showSubscriptionDetails(subscription: Subscription) {
        requestParams.showSubscription(subscription)
    }

    /**
     * Unlike the other updates, this and the skip request identify the subscription by code, and
     * the result handler also gets pauseTo and the subscription.
     */
    override fun onSubscriptionChanged(pauseTo: String, subscription: Subscription) {
        ViewHelpers.setVisible((binding.frameLayoutBinding as FrameLayoutBinding).rootView)

        val model = viewModel
        val code = subscription.code
        val result = MutableLiveData<Any?>()
        CoroutineLauncher.launch(model.viewModelScope, model.ioDispatcher, ToggleSubscriptionCoroutine(result, model, code, pauseTo, null), 0)
        result.observe(this, FunctionObserver(20, ActionCallback(this, pauseTo, subscription, 11)))
    }

    /**
     * A null interval, or one whose interval field is null, sends null as the new interval.
     */
    fun updateInterval(interval: SubscriptionInterval?) {
        ViewHelpers.setVisible((binding.frameLayoutBinding as FrameLayoutBinding).rootView)

        val model = viewModel
        val id = subscriptionId
        val result = MutableLiveData<Any?>()
        CoroutineLauncher.launch(model.viewModelScope, model.ioDispatcher, QueryFetchTask(result, model, id, interval?.interval?.toString(), null), 0)
        result.observe(this, FunctionObserver(20, UpdateResultCallback(28, this, interval)))
    }

    /**
     * Only the address id is sent; a null address sends a null id.
     */
    fun updateAddress(address: Address?) {
        ViewHelpers.setVisible((binding.frameLayoutBinding as FrameLayoutBinding).rootView)

        val model = viewModel
        val id = subscriptionId
        val result = MutableLiveData<Any?>()
        CoroutineLauncher.launch(model.viewModelScope, model.ioDispatcher, SetAddressCoroutine(result, model, id, address?.id, null), 0)
        result.observe(this, FunctionObserver(20, UpdateResultCallback(27, this, address)))
    }

    fun updateName(name: String) {
        ViewHelpers.setVisible((binding.frameLayoutBinding as FrameLayoutBinding).rootView)

        val model = viewModel
        val id = subscriptionId
        val result = MutableLiveData<Any?>()
        CoroutineLauncher.launch(model.viewModelScope, model.ioDispatcher, RenameSubscriptionCoroutine(result, model, id, name, null), 0)
        result.observe(this, FunctionObserver(20, UpdateResultCallback(29, this, name)))
    }

    /**
     * Shares its shape with updateFlag; the two differ only in the task launched and the mode
     * number given to the result handler.
     */
    fun updateVariant(enabled: Boolean) {
        ViewHelpers.setVisible((binding.frameLayoutBinding as FrameLayoutBinding).rootView)

        val model = viewModel
        val id = subscriptionId
        val result = MutableLiveData<Any?>()
        CoroutineLauncher.launch(model.viewModelScope, model.ioDispatcher, FlagFetchTask(result, model, id, enabled, null), 0)
        result.observe(this, FunctionObserver(20, SubscriptionToggleResultHandler(this, enabled, 1)))
    }

    fun updateFlag(enabled: Boolean) {
        ViewHelpers.setVisible((binding.frameLayoutBinding as FrameLayoutBinding).rootView)

        val model = viewModel
        val id = subscriptionId
        val result = MutableLiveData<Any?>()
        CoroutineLauncher.launch(model.viewModelScope, model.ioDispatcher, SetFlagCoroutine(result, model, id, enabled, null), 0)
        result.observe(this, FunctionObserver(20, SubscriptionToggleResultHandler(this, enabled, 0)))
    }

    /**
     * Shows no overlay, since its callers rely on the swipe indicator; both requests below start
     * at once on the IO dispatcher and may finish in either order.
     */
    fun loadSubscriptionAndList() {
        val model = viewModel
        val id = subscriptionId
        val result = MutableLiveData<DataResult<*>>()
        // Both requests share these holders and report through the same result.
        val subscriptionRef = kotlin.jvm.internal.Ref.ObjectRef<DataResult<*>?>()
        val listRef = kotlin.jvm.internal.Ref.ObjectRef<DataResult<*>?>()
        val dispatcher = model.ioDispatcher
        model.viewModelScope.launch(dispatcher) { LoadSubscriptionByIdCoroutine(subscriptionRef, model, id, listRef, result).execute() }
        model.viewModelScope.launch(dispatcher) { LoadSubscriptionListCoroutine(listRef, model, subscriptionRef, result).execute() }
        // One observer serves both requests, and the same callback also handles
        // loadSubscriptionDetails results.
        result.observe(this, FunctionObserver(20, DetailsCallback(this, 1)))
    }

    /**
     * Reloads through a single request and shows the overlay, for use after an editor closes
     * rather than on resume.
     */
    fun loadSubscriptionDetails() {

        ViewHelpers.setVisible((binding.frameLayoutBinding as FrameLayoutBinding).rootView)

        val model = viewModel
        val id = subscriptionId
        val result = MutableLiveData<Any?>()
        CoroutineLauncher.launch(model.viewModelScope, model.ioDispatcher, LoadSubscriptionDetailsCoroutine(result, model, id, null), 0)
        result.observe(this, FunctionObserver(20, DetailsCallback(this, 1)))
    }

    fun skipNextDelivery(subscription: Subscription) {
        ViewHelpers.setVisible((binding.frameLayoutBinding as FrameLayoutBinding).rootView)

        val model = viewModel
        val code = subscription.code
        val result = MutableLiveData<Any?>()
        CoroutineLauncher.launch(model.viewModelScope, model.ioDispatcher, SkipNextDeliveryCoroutine(result, model, code, null), 0)
        result.observe(this, FunctionObserver(20, SubscriptionActionResultHandler(this, subscription, 1)))
    }

    override fun onCostCenterEditClicked(entry: OrderEntry) {
        // The editor is added only if none with this tag is open, so a second tap while it is
        // shown does nothing.
        val fragment = supportFragmentManager.findFragmentByTag("CartCostCenterFragment")
        if (fragment == null) {
            val arguments = Bundle()
            arguments.putSerializable(
                    "ORDER_ENTRIES", OrderEntryList()
                    .setOrderEntries(com.hybris.mobile.lib.http.utils.a_2.C(entry))
            )
            // As on the bulk-edit path, a null management object does not block the editor; ksm
            // is then passed as null.
            arguments.putSerializable("KSM", CheckoutUtils.getCostCenterManagement()?.ksm)
            val cartCostCenterFragment = CartCostCenterFragment()
            // The editor gets the same cart operations instance as this activity, so its changes
            // go through the same calls as the entry edits here.
            cartCostCenterFragment.setController(cartOperations)
            cartCostCenterFragment.arguments = arguments

            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.activity_base_container_fragment, cartCostCenterFragment, "CartCostCenterFragment")
            transaction.commit()
        }
    }

    /** The cost-centre editor has closed: reload, so the entries show the centres just set. */
    fun onCostCenterClosed() {
        loadSubscriptionDetails()
    }

    override fun replaceSuccessor(old: Product, entry: OrderEntry, replaceWith: SuccessorProvider) {}

    override fun onSuccessorClicked(successor: Product) {}

    override fun onEntryAmountChanged(entry: OrderEntry, amount: Long) {
        ViewHelpers.setVisible((binding.frameLayoutBinding as FrameLayoutBinding).rootView)

        // The cart operation returns its own LiveData, which is observed here instead of a locally
        // created one.
        cartOperations.updateEntryQuantity(entry, amount).observe(
                this,
                FunctionObserver(20, EntryAmountCallback(this, entry, amount))
        )
    }

    override fun onEntryRemoved(entry: OrderEntry) {
        ViewHelpers.setVisible((binding.frameLayoutBinding as FrameLayoutBinding).rootView)

        cartOperations.removeEntry(entry).observe(
                this,
                FunctionObserver(20, EntryResultCallback(this, entry, 0))
        )
    }

    override fun onEntryCommentChanged(entry: OrderEntry, comment: String) {

    }

    override fun onEntryVariantChanged(entry: OrderEntry, option: MaterialVariantOption) {
        ViewHelpers.setVisible((binding.frameLayoutBinding as FrameLayoutBinding).rootView)

        cartOperations.replaceEntryVariant(entry, option).observe(
                this,
                FunctionObserver(20, ActionCallback(this, entry, option, 10))
        )
    }

    override fun setLastFocused(lastFocused: Int) {

    }

    override fun onPauseButtonClicked(entry: OrderEntry) {
        ViewHelpers.setVisible((binding.frameLayoutBinding as FrameLayoutBinding).rootView)

        val operations: CartOperations = cartOperations
        val liveData = MutableLiveData<Any?>()

        // The new state is the inverse of entry.isPaused, not of the query object's own flag; an
        // entry with isPaused true is sent with isPaused false.
        val queryObject = entry.queryObject
        queryObject.isPaused = !entry.isPaused

        // Only this one entry is submitted, as a single-element list.
        operations.submitOrderEntries(Collections.singletonList(queryObject), liveData)

        liveData.observe(
                this,
                FunctionObserver(20, EntryResultCallback(this, entry, 1))
        )
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only a successful result with request code 11111 is handled here; every other result
        // goes to the superclass.
        if (requestCode == 11111 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                val obj = intent.getSerializableExtra("SUBSIDIARY_CHOOSER_ACTIVITY_ITEM")
                if (obj is Department) {
                    val selectedDepartment: Department = obj
                    // Picking the department that was current when the chooser opened does
                    // nothing, and no overlay is shown.
                    val isDepartmentChanged = selectedDepartment.uid != currentDepartment?.uid
                    if (isDepartmentChanged) {

                        ViewHelpers.setVisible((binding.frameLayoutBinding as FrameLayoutBinding).rootView)

                        val approvalViewModel = ViewModelProvider(this).get(ApprovalViewModel::class.java)

                        // A subscription without details or entries sends an empty list instead of
                        // null.
                        val entryList = viewModel.subscriptionDetails?.subscription?.entries?.toList() ?: emptyList()

                        approvalViewModel.changeDepartment(this, selectedDepartment, entryList, currentUser, true).observe(
                                this, FunctionObserver(20, DetailsCallback(this, 3))
                        )
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onSubscribed(subscription: Subscription) {
        ViewHelpers.setVisible((binding.frameLayoutBinding as FrameLayoutBinding).rootView)

        val model = viewModel
        val code = subscription.code
        val result = MutableLiveData<Any?>()
        CoroutineLauncher.launch(model.viewModelScope, model.ioDispatcher, ItemFetchTask(result, model, code, null), 0)
        result.observe(this, FunctionObserver(20, SubscriptionActionResultHandler(this, subscription, 0)))
    }

    override fun onBackPressed() {
        // Request close of shipping address
        if (closeShippingEditor()) {
            return
        }

        // Request close of Cost Center Bulk editor
        val costCenterFragment = supportFragmentManager.findFragmentByTag("CartCostCenterBulkEditFragment")
        if (costCenterFragment != null && costCenterFragment is CartCostCenterBulkEditFragment) {
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            transaction.setCustomAnimations(R.anim.activity_pop_in, R.anim.activity_pop_out, R.anim.activity_push_in, R.anim.activity_push_out)
            transaction.remove(costCenterFragment)
            transaction.commit()

            // The bulk editor is removed and the back stack is popped in the same press, and that
            // press ends here.
            supportFragmentManager.popBackStack()
            return
        }

        // A new subscription asks for confirmation before discarding; cancelling keeps the user on
        // this screen.
        if (newSubscription) {
            val dialogBuilder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
            dialogBuilder.setCancelable(true)
            dialogBuilder.setTitle(LocalizationManager.localize("subscription_delete_button_title").toString())
            dialogBuilder.setMessage(LocalizationManager.localize("subscription_not_save_alert").toString())
            dialogBuilder.setNeutralButton(LocalizationManager.localize("common_cancel").toString(), null)

            dialogBuilder.setPositiveButton(LocalizationManager.localize("subscription_discard_changes").toString(), SubscriptionDetailsDialogListener(this, 2))

            dialogBuilder.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Returns true when it closed an editor, so the caller treats the back press as consumed.
     */
    fun closeShippingEditor(): Boolean {
        val shippingFragment = supportFragmentManager.findFragmentByTag(EDIT_SHIPPING_TAG)
        if (shippingFragment != null) {
            // Only an EditPickupAddressFragment gets its point-of-service data checked before
            // removal; any other fragment with this tag is removed without that step.
            if (shippingFragment is EditPickupAddressFragment) {
                shippingFragment.checkPointOfServiceData()
            }

            val manager = supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.setCustomAnimations(R.anim.activity_pop_in, R.anim.activity_pop_out, R.anim.activity_push_in, R.anim.activity_push_out)
            transaction.remove(shippingFragment)
            transaction.commit()

            return true
        }
        return false
    }

    companion object {

        /**
         * Read as a boolean in onCreate; an intent without it counts as false.
         */
        const val EXTRA_NEW_SUBSCRIPTION = "EXTRA_NEW_SUBSCRIPTION"
        /**
         * Shared by configureMenu and closeShippingEditor, so both treat the same fragment as the
         * open shipping editor.
         */
        private const val EDIT_SHIPPING_TAG = "edit.shipping"
        const val DEFAULT_FLAG = 0
    }
}
