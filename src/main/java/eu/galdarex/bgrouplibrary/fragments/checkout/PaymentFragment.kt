/*
 * Shows the cart's available payment modes in a list, keeps one of them chosen and then moves
 * checkout on to the summary step. The view-creating onCreateView binds and checks the layout, and
 * the setup overload then wires listeners and calls paymentModes(), which sends a GET request for
 * the cart's modes. Lists handed to setItems get one mode pre-marked as preferred, from the stored
 * cart's payment type, an already-flagged mode or the first item, and that mode is remembered in
 * initialPaymentMode. Next or back runs doOnNextTasks, which sends the preferred mode's code
 * through a background job and waits for its result in handleNextTasksResult. That method logs an
 * analytics event when the choice changed, stores any returned cart and opens SummaryFragment.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout

import navigation.FragmentEntry

import app.checkout.PaymentModeAdapter
import app.common.FragmentErrorReceiver
import app.common.MainApplication
import app.binding.EditPickupMapBinding
import collections.CollectionUtils
import urls.UrlBuilder
import app.ui3.FragmentHolder
import app.ui3.LayoutManagerType
import app.coroutines.CoroutineLauncher
import app.view.util.ViewHelpers
import app.addresses.adapter.EmptyItemListener
import app.ui3.ActionDispatcher
import app.dispatch.MultiHandler
import app.ui3.ResponseCallback
import text.StringUtils
import app.util.AppUtils
import app.cart.DeleteCartItemJob
import app.cart.DeliveryViewModel

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.hybris.mobile.lib.http.error.ErrorList

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.data.cart.CartManager
import eu.galdarex.bgrouplibrary.data.order.Cart
import eu.galdarex.bgrouplibrary.data.payment.PaymentMode
import eu.galdarex.bgrouplibrary.data.payment.PaymentModes
import eu.galdarex.bgrouplibrary.data.payment.PaymentType
import eu.galdarex.bgrouplibrary.fragments.RecyclerViewFragment
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.RequestParams
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.DepartmentView
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable

/**
 * The base list fragment supplies adapter, recyclerView, doInit, setViewBinding, userMode and
 * onSaferRequestListener used below, typed to PaymentModeAdapter rows holding PaymentMode items.
 */
open class PaymentFragment : RecyclerViewFragment<PaymentModeAdapter, PaymentMode>() {

    private lateinit var openShopButtonLabel: AppCompatTextView
    private lateinit var openShopButton: AppCompatButton
    /**
     * Assigned in the view-creating onCreateView; only updateButtonNext turns it on, and nothing
     * here turns it off.
     */
    lateinit var buttonNext:AppCompatButton
    private lateinit var headerPaymentMode:ViewGroup
    /**
     * Set in the setup overload from the header view rather than with the other bindings, so it is
     * uninitialized until that overload runs.
     */
    lateinit var paymentModeError:AppCompatButton;
    lateinit var swipeRefreshLayout: SwipeRefreshLayout;

    private lateinit var toolbar: AdvancedToolbar;
    /**
     * Created as the last step of the setup overload; doOnNextTasks reads it, so a Next or back
     * press before that throws UninitializedPropertyAccessException.
     */
    private lateinit var cartViewModel: DeliveryViewModel
    lateinit var openShopWrapper: ViewGroup

    // Payment modes go to the list, an error shows the header's retry button (ResponseCallback kind 10).
    private val paymentModesSaferResponseReceiver: FragmentErrorReceiver = ResponseCallback(this, 10)

    /**
     * Listener fields are nullable so onDestroy can drop them.
     */
    private var onRefreshListener: SwipeRefreshLayout.OnRefreshListener? = SwipeRefreshLayout.OnRefreshListener {
        paymentModes()
    }

    private var onPaymentModeErrorClickListener:View.OnClickListener? = View.OnClickListener {
        paymentModes()
    }

    private var onNextClickedListener: View.OnClickListener? = View.OnClickListener {
        doOnNextTasks()
    }

    private val onOpenShopButtonListener = View.OnClickListener {
        openShopUrl()
    }

    /**
     * The mode pre-marked by setItems; handleNextTasksResult compares it with the adapter's final
     * selection to decide whether to log a change.
     */
    private var initialPaymentMode: PaymentMode? = null

    /**
     * Listener handed to the adapter: a tapped mode becomes the selected one.
     */
    protected val onAdapterItemClickListener: EmptyItemListener = ActionDispatcher(this, ActionDispatcher.PAYMENT_FRAGMENT)

    /**
     * Inflates fragment_payment and throws on the first required child that is missing. The root
     * must itself be a SwipeRefreshLayout, because the cast below throws otherwise. The header's
     * error button and label are only checked here; the setup overload looks them up again by id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_payment, container, false)
        // Bind the required views; the first missing one aborts with its resource name
        val scrollView = (AppUtils.findChildViewById(view, R.id.scroll_view) as NestedScrollView?)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428086))
        val headerView = (AppUtils.findChildViewById(view, R.id.header_view) as View?)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428091))
        // The header is kept as headerPaymentMode and also wrapped in the binding passed to
        // setViewBinding.
        val headerLayout = headerView as RelativeLayout
        (AppUtils.findChildViewById(headerView, R.id.checkout_payment_mode_header_error_button) as ButtonLocalizable?)
            ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.checkout_payment_mode_header_error_button))
        (AppUtils.findChildViewById(headerView, R.id.checkout_payment_mode_header_label) as TextViewFont?)
            ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.checkout_payment_mode_header_label))
        val headerBinding = EditPickupMapBinding(headerLayout)
        val nextButton = (AppUtils.findChildViewById(view, R.id.next_button) as ButtonLocalizable?)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428095))
        val shopButton = (AppUtils.findChildViewById(view, R.id.shop_button) as ButtonLocalizable?)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428096))
        val shopButtonLabel = (AppUtils.findChildViewById(view, R.id.shop_button_label) as AppCompatTextView?)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428097))
        val shopWrapper = (AppUtils.findChildViewById(view, R.id.shop_wrapper) as RelativeLayout?)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428098))
        val refreshLayout = view as SwipeRefreshLayout
        (AppUtils.findChildViewById(view, R.id.containerView) as FrameLayout?)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.containerView))
        val advancedToolbar = (AppUtils.findChildViewById(view, R.id.advanced_toolbar) as AdvancedToolbar?)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428154))
        (AppUtils.findChildViewById(view, R.id.department_view) as DepartmentView?)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429193))
        setViewBinding(MultiHandler(refreshLayout, scrollView, headerBinding, nextButton, shopButton, shopButtonLabel, shopWrapper, refreshLayout, advancedToolbar))
        // Fields are assigned before doInit; the setup overload reads them, and reaching it first
        // would throw UninitializedPropertyAccessException.
        swipeRefreshLayout = refreshLayout
        toolbar = advancedToolbar
        headerPaymentMode = headerLayout
        buttonNext = nextButton
        openShopButton = shopButton
        openShopButtonLabel = shopButtonLabel
        openShopWrapper = shopWrapper
        ViewHelpers.applyWindowInsets(scrollView)
        doInit(refreshLayout, savedInstanceState)
        return refreshLayout
    }

    /**
     * Passes the base class's userMode to the toolbar after the base handling.
     */
    override fun applySpecialLogin() {
        super.applySpecialLogin()
        toolbar.setUserMode(userMode)
    }

    override fun getContainerId(): Int {
        return R.id.containerView
    }

    /**
     * Creates a new adapter.
     * @return the new [PaymentModeAdapter] object
     */
    override fun createAdapter(): PaymentModeAdapter {
        return PaymentModeAdapter(context, onAdapterItemClickListener)
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_payment
    }

    override fun isAutoTracking(): Boolean {
        return true
    }

    override fun getTrackingScreenName(): Int {
        return R.string.screen_title_payment_mode
    }

    /**
     * Init the view.
     * @param view the created view
     * @param savedInstanceState the previous state
     */
    override fun onCreateView(view: View,savedInstanceState: Bundle?) {
        // Pull-to-refresh and the header error button both call paymentModes(), so either one
        // re-requests the whole list.
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)
        toolbar.title = LocalizationManager.localize("checkout_payment_option_title").toString()
        headerPaymentMode.findViewById<TextViewFont>(R.id.checkout_payment_mode_header_label).text = LocalizationManager.localize("checkout_payment_option_title").toString()
        paymentModeError = headerPaymentMode.findViewById<AppCompatButton>(R.id.checkout_payment_mode_header_error_button)
        paymentModeError.setOnClickListener(onPaymentModeErrorClickListener)
        buttonNext.setOnClickListener(onNextClickedListener)
        openShopButton.setOnClickListener(onOpenShopButtonListener)
        ViewHelpers.setTextOnly(openShopButtonLabel, LocalizationManager.localize("checkout_available_payment_methods_error_hint").toString())
        recyclerView.isNestedScrollingEnabled = false
        // The list request goes out before cartViewModel exists; only doOnNextTasks needs the view
        // model.
        paymentModes()
        cartViewModel = DeliveryViewModel(MainApplication.appInstance)
    }

    /**
     * Walks the adapter from index 0 and takes the code of the first item flagged
     * isPreferredPayment. With items [A, B preferred, C] the loop stops at index 1 with B's code.
     * If no item is flagged, null is passed to the job. An empty adapter skips the job and opens
     * the summary at once.
     */
    private fun doOnNextTasks() {
        val nbItems = adapter.itemCount
        if (nbItems > 0) {
            var selectedPaymentMode: PaymentMode
            var selectedPaymentMethodCode: String? = null
            for (index in 0 until nbItems) {
                selectedPaymentMode = adapter.getItem(index) as PaymentMode
                if (selectedPaymentMode.isPreferredPayment) {
                    selectedPaymentMethodCode = (adapter.getItem(index) as PaymentMode).code
                    break
                }
            }
            // Save the chosen payment mode in the background and continue once the result arrives
            val savedLiveData = MutableLiveData<DataResult<*>>()
            // The job runs on the view model's scope and IO dispatcher and reports into
            // savedLiveData.
            CoroutineLauncher.launch(
                cartViewModel.viewModelScope,
                cartViewModel.ioDispatcher,
                DeleteCartItemJob(cartViewModel, selectedPaymentMethodCode, savedLiveData, null),
                2
            )
            // Observed with the fragment as lifecycle owner; each call makes a fresh LiveData with
            // its own observer.
            savedLiveData.observe(this) { response -> handleNextTasksResult(response) }
            return
        }
        showSummaryFragment()
    }

    /**
     * Logs a checkout-option event only when analytics, context and both modes are present and the
     * modes differ by equality. With A at load time and B chosen, the event carries B's code; with
     * A both times nothing is logged. A non-null payload is cast to Cart and saved, and the
     * summary opens even for a null response.
     */
    fun handleNextTasksResult(response: DataResult<*>?) {
        val context = context
        val initialSelectedPaymentMode: PaymentMode? = initialPaymentMode
        val finallySelectedPaymentMode: PaymentMode? = adapter.selectedMode
        val firebaseAnalytics = FirebaseTracking.firebaseAnalytics
        if (firebaseAnalytics != null && initialSelectedPaymentMode != null && finallySelectedPaymentMode != null && context != null && initialSelectedPaymentMode != finallySelectedPaymentMode) {
            val firebaseBundle = Bundle()
            firebaseBundle.putString(context.resources.getString(R.string.firebase_checkout_item_id), finallySelectedPaymentMode.code)
            firebaseAnalytics.logEvent(context.resources.getString(R.string.firebase_checkout_option), firebaseBundle)
        }
        if (response != null && response.data != null) {
            CartManager().save(response.data as Cart)
        }
        showSummaryFragment()
    }

    /**
     * Opens the locale's base URL; with no attached context nothing happens, and a null restClient
     * throws at the !! below.
     */
    private fun openShopUrl() {
        val context = context
        if (context != null) {
            val rootUrl = StringUtils.toSafeString(MainApplication.restClient!!.localeSettings.baseUrl)
            var rootUri: Uri? = null
            try {
                // A parse failure leaves rootUri null, and openUri then does nothing.
                rootUri = Uri.parse(StringUtils.toSafeString(rootUrl))
            } catch (ignored: Exception) {
            }

            app.util2.AppUtils.openUri(context, rootUri)
        }
    }

    /**
     * Builds the payment-modes path for the current user and cart ids and sends a GET whose body
     * is read as PaymentModes and whose error body is read as ErrorList. The answer goes to
     * paymentModesSaferResponseReceiver.
     */
    private fun paymentModes() {
        val sharedManager = MainApplication.restClient!!
        val url = UrlBuilder.buildUrl(
            sharedManager.context,
            sharedManager.localeSettings,
            R.string.path_cart_payment_modes,
            sharedManager.getUserId(null),
            sharedManager.getCartId(null)
        )
        sharedManager.sendRequest(
            paymentModesSaferResponseReceiver,
            RequestParams(15, PaymentModes::class.java, ErrorList::class.java),
            false,
            null,
            url,
            null,
            null,
            "GET",
            null,
            onSaferRequestListener
        )
    }

    override fun getLayoutManagerType(): LayoutManagerType? {
        return LayoutManagerType.LINEAR_LAYOUT_MANAGER
    }

    override fun onStart() {
        super.onStart()
        toolbar.setUserMode(userMode)
    }

    /**
     * Back runs the same path as Next, so leaving this screen submits the preferred mode and then
     * heads to the summary.
     */
    override fun onBackPressed(): Boolean {
        doOnNextTasks()
        // Consume the press default.
        return true
    }

    /**
     * Does nothing unless the host activity is a CheckoutActivity.
     */
    private fun showSummaryFragment() {
        val activity = activity
        if (activity is CheckoutActivity) {
            val fragmentHolder = FragmentHolder(SummaryFragment::class.java)
            activity.replaceFragment(FragmentEntry(fragmentHolder.fragmentClass, fragmentHolder.args, fragmentHolder.tag), true)
        }
    }

    /**
     * Enables Next when any item is flagged preferred. The cast throws ClassCastException if the
     * adapter's list is not an ArrayList.
     */
    fun updateButtonNext() {
        // Update the Next button
        val items = adapter.items as ArrayList<PaymentMode>
        for (mode in items) {
            if (mode.isPreferredPayment) {
                buttonNext.isEnabled = true
                break
            }
        }
    }

    /**
     * A null list is ignored. Without a stored cart the items never reach super.setItems, so the
     * shown list stays as it was.
     */
    override fun setItems(items: List<PaymentMode>?) {
        if (items == null) {
            return
        }

        val cart = CartManager().load()
        if (cart != null) {
            val initialSelectedPaymentType: PaymentType? = cart.paymentType

            //We might have a pre-selected payment code.
            var selectedPaymentMode = CollectionUtils.toIterable(items)
                .find { mode: PaymentMode -> mode.code == initialSelectedPaymentType?.code }
            var modeFound = false
            // When the cart's payment type matched a mode, every item is visited: the match gets
            // both flags and all others get both cleared. Otherwise the loop stops at the first
            // item already flagged preferred and only sets its isSelected. For example, with a
            // cart type whose code equals the second item's, items [cash, card] leave card
            // preferred and selected and cash cleared.
            for (paymentMode in items) {
                if (selectedPaymentMode != null) {
                    // At this point, we have to populate it!
                    if (selectedPaymentMode == paymentMode) {
                        initialPaymentMode = paymentMode
                        paymentMode.isPreferredPayment = true
                        paymentMode.isSelected = true
                        modeFound = true
                    } else {
                        paymentMode.isPreferredPayment = false
                        paymentMode.isSelected = false
                    }
                } else {
                    if (paymentMode.isPreferredPayment) {
                        initialPaymentMode = paymentMode
                        paymentMode.isSelected = true
                        modeFound = true
                        break
                    }
                }
            }
            // If not, we pre-select the first
            if (!modeFound && items.isNotEmpty()) {
                // Reached when neither rule picked a mode, so items[0] becomes both preferred and
                // selected.
                val firstPaymentMode = items[0]
                initialPaymentMode = firstPaymentMode
                firstPaymentMode.isPreferredPayment = true
                firstPaymentMode.isSelected = true
            }
            super.setItems(items)
            updateButtonNext()
        }


    }

    /**
     * Only the three nullable listener fields are cleared; views that already hold these listeners
     * keep their own references.
     */
    override fun onDestroy() {
        onPaymentModeErrorClickListener = null
        onNextClickedListener = null
        onRefreshListener = null
        super.onDestroy()
    }

    /**
     * Reloads only on a change from offline to online, not on repeated connected callbacks.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean, wasConnected: Boolean) {
        if (isConnected && !wasConnected) {
            paymentModes()
        }
    }

}
