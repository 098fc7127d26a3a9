/*
 * Builds the checkout summary screen and places the order from it. The screen shows the billing
 * and shipping or pickup address, the delivery mode, the payment type, the internal order number,
 * a comment, the cart entries and a child cart overview, plus terms and privacy switches. The
 * two-argument onCreateView reads the stored cart once and fills each area in turn, then builds a
 * ValidatableGroup that checks every required section. The buy button stays disabled until
 * synchronizationFinished reports a successful cart sync through isSyncedOk. A tap validates all
 * sections, may route through a PIN barrier whose answer comes back in onBarrierResult, and then
 * POSTs the order.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout

import app.checkout2.OrderEntryAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.util.AppUtils2
import app.cart.helpers.BundleUtils
import callbacks.KeyboardCallback
import checkoutflow.AddressValidation
import app.common.MainApplication
import app.common.CheckoutUtils
import app.common.FragmentErrorReceiver
import app.common.OrderNumberValidation
import app.common.PaymentOptionItem
import app.common.PolicyCheckboxValidation
import app.common.MapUtils
import app.common.ValidatableGroup
import app.common.ValidatableSection
import com.hybris.mobile.lib.http.error.ErrorList
import com.hybris.mobile.lib.http.utils.a_2
import consent.CcpaFieldParser
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.activities.PinActivity
import eu.galdarex.bgrouplibrary.activities.WebViewActivity
import eu.galdarex.bgrouplibrary.data.SecurityMeasures
import eu.galdarex.bgrouplibrary.data.cart.CartManager
import eu.galdarex.bgrouplibrary.data.cart.DeliveryAddressPickupData
import eu.galdarex.bgrouplibrary.data.cart.fromPosOrDeliveryAddressToDeliveryAddressPickupData
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.deliverymode.MergedDeliveryMode
import eu.galdarex.bgrouplibrary.data.order.Cart
import eu.galdarex.bgrouplibrary.data.order.DeliveryMode
import eu.galdarex.bgrouplibrary.data.order.Order
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.order.OrderEntryList
import eu.galdarex.bgrouplibrary.data.payment.PaymentType
import eu.galdarex.bgrouplibrary.data.plannedorder.PlannedOrder
import eu.galdarex.bgrouplibrary.data.query.QueryPlaceOrder
import eu.galdarex.bgrouplibrary.data.store.PointOfService
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.fragments.CartOverviewFragment
import eu.galdarex.bgrouplibrary.fragments.RecyclerViewFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.repository.SecurityMeasuresRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.RequestParams
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.BgroupEditText
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import java.util.concurrent.TimeUnit
import app.ui3.FragmentHolder
import app.ui3.ResponseCallback
import app.cart.checkout.joinWithNewline
import strings.StringUtils
import app.checkout.CallbackReceiver
import navigation.FragmentEntry
import urls.UrlBuilder
import app.checkout.SummaryTextWatcher
import app.core2.CheckoutListener
import app.core2.SynchronizationListener
import app.util3.CommonUtils
import app.view.util.ViewHelpers
import app.listeners.DividerDecoration
import app.listeners.EditTextCallback

/**
 * Shows cart entries through the inherited recycler adapter and hears cart sync results as a
 * SynchronizationListener; it is open so a subclass can return a different buy button from
 * getBuyNowBottom.
 */
open class SummaryFragment : RecyclerViewFragment<OrderEntryAdapter, OrderEntry>(), SynchronizationListener {

    private lateinit var toolbar: AdvancedToolbar
    private lateinit var headerBillingAddress: ViewGroup
    private lateinit var deliveryPickupTitle: TextViewFont
    private lateinit var billingTitle: TextViewFont
    private lateinit var shippingTitle: TextViewFont

    private lateinit var billingAddressName: TextView
    private lateinit var billingAddressStreet: TextView
    private lateinit var billingAddressPostalCode: TextView
    private lateinit var billingAddressTown: TextView

    private lateinit var addressName: TextView
    private lateinit var addressStreet: TextView
    private lateinit var addressPostalCode: TextView
    private lateinit var addressTown: TextView

    private lateinit var deliveryModeTitle: AppCompatTextView
    private lateinit var deliveryMode: AppCompatTextView
    private lateinit var deliveryModeExpress: AppCompatTextView
    private lateinit var deliveryPredictContent: AppCompatTextView
    private lateinit var deliveryPredictTitle: AppCompatTextView

    private lateinit var headerPaymentMode: ViewGroup
    private lateinit var paymentMode: TextView
    private lateinit var editPaymentMode: AppCompatImageView

    private lateinit var internalOrderNumberHeader: ViewGroup
    lateinit var internalOrderNumber: BgroupEditText

    private lateinit var commentHeader: ViewGroup
    private lateinit var comment: BgroupEditText

    private lateinit var orderEntriesHeader: ViewGroup

    private lateinit var termsAndConditionsContainer: ViewGroup
    private lateinit var termsAndPrivacyWrapper: ViewGroup
    private lateinit var termsAndConditions: TextView
    private lateinit var termsAndConditionsSwitch: SwitchCompat

    private lateinit var privacyContainer: ViewGroup
    private lateinit var privacy: TextView
    private lateinit var privacySwitch: SwitchCompat

    private lateinit var buyNowBottom: SimpleProgressButton

    private lateinit var missingShippingAddress: ViewGroup
    private lateinit var missingPaymendMode: ViewGroup
    private lateinit var missingInternalOrderNumber: ViewGroup
    private lateinit var missingPrivacyStatement: ViewGroup
    private lateinit var missingTermsOfService: ViewGroup

    private lateinit var editButtonBillingShipping: View

    private lateinit var scrollView: NestedScrollView

    /**
     * Rebuilt by initMissingController, and null until then; the switch listeners and the buy
     * click cast it to ValidatableGroup, so they rely on that method having run.
     */
    @JvmField
    var checkoutMissingValueController: ValidatableSection? = null

    /**
     * Set by casting the host context in onAttach, so attaching to any other activity throws
     * ClassCastException; cleared in onDetach, while many methods dereference it with !!.
     */
    private var mParent: CheckoutActivity? = null

    /**
     * Read from the cart in the two-argument onCreateView; PaymentOptionItem validates this value,
     * so a null here leaves the payment section invalid as far as that item decides.
     */
    private var paymentType: PaymentType? = null
    private var mDeliveryMode: DeliveryMode? = null
    /**
     * Comes from the "POINT_OF_SERVICE" argument and is written back into the arguments of the
     * edit screens opened by startDefaultCheckoutProcess.
     */
    private var mPointOfService: PointOfService? = null

    /**
     * Kept so the same instance can be taken out of the activity's listener list when the summary
     * is rebuilt or the fragment detaches.
     */
    private var cartOverviewFragment: CartOverviewFragment? = null

    private var salesCompany: SalesCompany? = null

    private lateinit var plannedOrderDate: AppCompatTextView
    private lateinit var plannedOrderTitle: AppCompatTextView

    /**
     * The same object as mParent; it is cast back to CheckoutActivity to reach dataHolder and
     * restartCheckout.
     */
    private var cartSynchronizationMaster: CheckoutListener? = null

    /**
     * Stays false until synchronizationFinished sees a successful result; while false,
     * enableBuyButton disables the button whatever it is asked.
     */
    private var isSyncedOk:Boolean = false

    private val orderSaferResponseReceiver: FragmentErrorReceiver = ResponseCallback(this, 12)

    /**
     * Shared by the internal order number and comment fields; nulled in onDestroy.
     */
    private var onKeyBoardHiddenListener : EditTextCallback ?= KeyboardCallback(16)

    override
    /**
     * Names the same layout that onCreateView inflates directly.
     */
    fun getLayoutResourceId(): Int {
        return R.layout.fragment_summary
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mParent = context as CheckoutActivity
        cartSynchronizationMaster = mParent
    }

    override
    /**
     * Touches the lateinit toolbar, so it needs doBind to have run first or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    fun applySpecialLogin() {
        super.applySpecialLogin()
        toolbar.setUserMode(userMode)
    }

    override
    /**
     * Removes the overview fragment and this fragment from the activity's listener list before the
     * references are cleared, since the removal casts cartSynchronizationMaster and would fail
     * once it is null.
     */
    fun onDetach() {
        super.onDetach()
        val registry = (cartSynchronizationMaster as CheckoutActivity).dataHolder
        if (cartOverviewFragment != null) {
            (registry.target as ArrayList<Any?>).remove(cartOverviewFragment)
        }
        ((cartSynchronizationMaster as CheckoutActivity).dataHolder.target as ArrayList<Any?>).remove(this)
        cartSynchronizationMaster = null
        mParent = null
    }

    override
    /**
     * After a 200 ms delay (toMillis on a millisecond value returns it unchanged), restarts
     * checkout if a cart is stored. The null check skips the work when onDetach has already run in
     * the meantime. The button is disabled first and is enabled again only through
     * synchronizationFinished reporting success.
     */
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Handler().postDelayed({
            if (cartSynchronizationMaster == null) return@postDelayed
            val cart = CartManager().load()
            if (cart != null) {
                enableBuyButton(false)
                (cartSynchronizationMaster as CheckoutActivity).restartCheckout(cart.getSapCartSynchronizationTimeout())
            }
        }, TimeUnit.MILLISECONDS.toMillis(200))
    }

    override
    /**
     * doBind assigns every lateinit view before doInit runs, so nothing that follows reads an
     * unset view.
     */
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_summary, container, false)
        doBind(view)
        doInit(view, savedInstanceState)
        return view
    }

    override
    fun onStart() {
        super.onStart()
        toolbar.setUserMode(userMode)
    }

    override
    /**
     * The "REQUEST_DEFAULT_OPTIONS" flag is removed before the request goes out, so a later
     * onCreate with the same retained arguments does not send the default payment request again.
     */
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldApplyDefaultValues()) {
            consumeApplyDefaultValues()
            applyDefaultValues()
        }
    }

    /**
     * Missing arguments, a missing key or a null value all give false; any stored Boolean is
     * returned as it is.
     */
    private fun shouldApplyDefaultValues(): Boolean {
        var apply = false

        if (getArguments() != null) {
            apply = getArguments()!!.getSerializable("REQUEST_DEFAULT_OPTIONS") as Boolean? ?:
                    false
        }
        return apply
    }

    private fun consumeApplyDefaultValues() {
        if (getArguments() != null)
            getArguments()!!.remove("REQUEST_DEFAULT_OPTIONS")
    }

    override
    fun getTrackingScreenName(): Int {
        return R.string.ga_screen_name_checkout_summary
    }

    override
    fun isAutoTracking(): Boolean {
        return true
    }

    override
    /**
     * Shows item comments only for a non-anonymous user whose unit enables position comments;
     * short-circuiting means user!! is reached only when isAnonymousOrNull returned false.
     * costCenterMode is 0 whenever cost centers are inactive. onUserChanged repeats the same
     * derivation.
     */
    fun createAdapter(): OrderEntryAdapter {
        val company = CompanyRepository.getInstance(context).company
        val callback = CallbackReceiver()
        val user = user
        val showStock = showStock()
        val orderEntryAdapter = OrderEntryAdapter(this, callback)
        orderEntryAdapter.colorRes = showStock
        orderEntryAdapter.showComment = !CheckoutUtils.isAnonymousOrNull(user) && user!!.unit.isShowOrderPositionComment
        orderEntryAdapter.company = company
        orderEntryAdapter.user = user
        orderEntryAdapter.showCostCenter = CheckoutUtils.isCostCenterActiveFor(user)
        orderEntryAdapter.costCenterMode = if (orderEntryAdapter.showCostCenter) CheckoutUtils.getCostCenterManagement().ksm else 0
        return orderEntryAdapter
    }

    /**
     * Binds all views by id; the buy button goes through the overridable getBuyNowBottom so a
     * subclass can substitute its own.
     */
    private fun doBind(view: View) {
        toolbar = view.findViewById(R.id.fci_toolbar)

        headerBillingAddress = view.findViewById(R.id.esd_header_billing_address)
        billingAddressName = view.findViewById(R.id.esd_billing_address_name)
        billingAddressStreet = view.findViewById(R.id.esd_billing_address_street)
        billingAddressPostalCode = view.findViewById(R.id.esd_billing_address_postal_code)
        billingAddressTown = view.findViewById(R.id.esd_billing_address_town)

        addressName = view.findViewById(R.id.esd_address_name)
        addressStreet = view.findViewById(R.id.esd_address_street)
        addressPostalCode = view.findViewById(R.id.esd_address_postal_code)
        addressTown = view.findViewById(R.id.esd_address_town)

        deliveryModeTitle = view.findViewById(R.id.esd_delivery_mode_title)
        deliveryMode = view.findViewById(R.id.esd_delivery_mode_text)
        deliveryModeExpress = view.findViewById(R.id.esd_delivery_mode_express)

        deliveryPredictContent = view.findViewById(R.id.esd_delivery_predict_text)
        deliveryPredictTitle = view.findViewById(R.id.esd_delivery_predict_title)

        headerPaymentMode = view.findViewById(R.id.esd_header_payment_mode)
        paymentMode = view.findViewById(R.id.esd_payment_mode_text)
        editPaymentMode = view.findViewById(R.id.esd_payment_mode_edit_arrow)

        internalOrderNumberHeader = view.findViewById(R.id.esd_header_internal_order_number)
        internalOrderNumber = view.findViewById(R.id.esd_internal_order_number)

        commentHeader = view.findViewById(R.id.esd_header_comment)
        comment = view.findViewById(R.id.esd_comment)

        orderEntriesHeader = view.findViewById(R.id.esd_header_order_entries)

        termsAndConditionsContainer = view.findViewById(R.id.esd_terms_and_conditions_container)
        termsAndPrivacyWrapper = view.findViewById(R.id.esd_terms_and_privacy_wrapper)
        termsAndConditions = view.findViewById(R.id.esd_terms_and_conditions)
        termsAndConditionsSwitch = view.findViewById(R.id.esd_terms_and_conditions_switch)

        buyNowBottom = getBuyNowBottom(view)

        privacyContainer = view.findViewById(R.id.esd_privacy_statement_container)
        privacy = view.findViewById(R.id.esd_privacy_statement)
        privacySwitch = view.findViewById(R.id.esd_privacy_statement_switch)

        plannedOrderTitle = view.findViewById(R.id.esd_plannedDate_title)
        plannedOrderDate = view.findViewById(R.id.esd_plannedDate)

        missingShippingAddress = view.findViewById(R.id.esd_shipping_address_warning_container)
        missingPaymendMode = view.findViewById(R.id.esd_payment_mode_warning_container)
        missingInternalOrderNumber = view.findViewById(R.id.esd_internal_order_number_warning_container)
        missingTermsOfService = view.findViewById(R.id.esd_terms_of_service_warning_container)
        missingPrivacyStatement = view.findViewById(R.id.esd_privacy_statement_warning_container)

        scrollView = view.findViewById(R.id.fragment_checkout_scroll_view)

        deliveryPickupTitle = view.findViewById(R.id.esd_delivery_pickup_shipping_title)

        billingTitle = view.findViewById(R.id.esd_billing_title)
        editButtonBillingShipping = view.findViewById(R.id.ashb_edit_button)

        shippingTitle = view.findViewById(R.id.esd_shipping_title)
    }

    override
    /**
     * Sets salesCompany, mPointOfService, mDeliveryMode and paymentType before any create method
     * reads them. initMissingController runs last because it captures paymentType and the bound
     * views.
     */
    fun onCreateView(view: View, savedInstanceState: Bundle?) {
        val cart = CartManager().load()
        val user = user

        salesCompany = CompanyRepository.getInstance(activity).company

        mPointOfService = BundleUtils.get(arguments, "POINT_OF_SERVICE", null) as PointOfService?
        mDeliveryMode = cart?.deliveryMode

        // The express flag is true exactly when the cart summary carries an extra express cost;
        // with such a cost present, createDeliveryModeArea shows the "+ express" line.
        mDeliveryMode?.let {
            val isExpressActive = cart?.getSummaryData()?.getExtraExpressDeliveryCost() != null
            mDeliveryMode!!.setExpressActive(isExpressActive)
        }

        paymentType = cart?.getPaymentType()

        setGlobalLayoutThings()
        // The Boolean from a_2.x decides whether the shipping area is built as a pickup or a
        // delivery address.
        createBillingAndShippingArea(cart, a_2.x(mDeliveryMode))
        ViewHelpers.applyWindowInsets(scrollView)
        createPaymentModeArea()
        createInternalOrderArea(user)
        createCommentArea()
        createOrderEntriesArea(cart)
        createSummariesArea()
        createPrivacyAndTerms(user)
        createBuyButton()
        initMissingController()
    }

    private fun createBillingAndShippingArea(cart: Cart?, pickup: Boolean) {
        createBillingAddressArea()
        // if deliveryAddress is null, take the billing address instead
        val deliveryPickupAddress = if(mParent!!.checkoutData.deliveryAddress != null) mParent!!.checkoutData.deliveryAddress else mParent!!.checkoutData.billingAddress
        // Converts either the point of service or the chosen address into one display model,
        // picking by the pickup flag.
        val deliveryAddressPickupData = fromPosOrDeliveryAddressToDeliveryAddressPickupData(pickup, deliveryPickupAddress, mPointOfService)
        createShippingOrPickupArea(deliveryAddressPickupData)
        createDeliveryModeArea(cart)
    }

    /**
     * When the billing address is null, the four billing text views keep whatever text the layout
     * gave them.
     */
    private fun createBillingAddressArea() {
        headerBillingAddress
                .findViewById<TextViewFont>(R.id.ash_title)
                .setTextByKey("checkout_billing_and_shipping_title")

        editButtonBillingShipping.setOnClickListener {
            // Both this edit button and the payment edit arrow leave the summary through
            // startDefaultCheckoutProcess.
            startDefaultCheckoutProcess(ShippingFragment::class.java)
        }

        billingTitle.setTextByKey("checkout_billing_address_title")

        val billingAddress = mParent!!.checkoutData.billingAddress

        if (billingAddress != null) {
            billingAddressName.text = billingAddress.companyName
            billingAddressStreet.text = billingAddress.street
            billingAddressPostalCode.text = billingAddress.postalCode
            billingAddressTown.text = billingAddress.town
        }
    }

    /**
     * A null model leaves the shipping title and address views untouched; AddressValidation later
     * checks the name, postal code and town views.
     */
    private fun createShippingOrPickupArea(data: DeliveryAddressPickupData?) {

        if (data != null) {
            deliveryPickupTitle.setTextByKey(data.headerCrowdinKey)
            addressName.text = data.name
            addressStreet.text = data.street
            addressPostalCode.text = data.postalCode
            addressTown.text = data.town
        }
    }

    /**
     * A MergedDeliveryMode is named by the current point of service, and any other mode goes
     * through a_2.k. The express line is visible only when the mode exists and has express set, as
     * derived in onCreateView.
     */
    private fun createDeliveryModeArea(cart: Cart?) {
        shippingTitle.setTextByKey("checkout_shipping_title")
        deliveryModeTitle.text = StringUtils.concat(LocalizationManager.localize("checkout_shipping_method_title").toString(), ":")
        val currentDeliveryMode = mDeliveryMode
        deliveryMode.text = if (currentDeliveryMode is MergedDeliveryMode) {
            currentDeliveryMode.displayNameByPointOfService(mPointOfService)
        } else {
            a_2.k(currentDeliveryMode)
        }

        val deliveryModeExpressTitle = "+ " + LocalizationManager.localize("checkout_shipping_method_express").text
        deliveryModeExpress.text = deliveryModeExpressTitle

        ViewHelpers.setVisible(deliveryModeExpress, mDeliveryMode != null && mDeliveryMode!!.isExpressActive)

        deliveryPredictTitle.text = StringUtils.concat(LocalizationManager.localize("checkout_delivery_predict_title_part_one").toString(), ":")

        // Missing predict address or phone number become empty strings before joining, so a cart
        // with neither yields blank text and the inactive message is shown instead.
        var predict = joinWithNewline(cart?.deliveryPredictAddress ?: "",
                cart?.deliveryPredictPhoneNumber ?: "")

        predict = if (StringUtils.isBlank(predict)) {
            LocalizationManager.localize("checkout_delivery_predict_inactive").toString()
        } else {
            predict
        }
        deliveryPredictContent.text = predict

        // With planned orders active, the cart's required delivery date is saved before the views
        // are set up from it. The title is set again after textValues, so the localized
        // shipping-date label is what stays on screen.
        if (CcpaFieldParser.isPlannedOrderActive(CompanyRepository.getInstance(context).company)) {
            ViewHelpers.setVisible(plannedOrderDate)
            ViewHelpers.setVisible(plannedOrderTitle)
            PlannedOrder(requireContext()).apply {
                save(cart?.requiredDeliveryDate)
                initViews(null, null, mDeliveryMode, null)
                textValues(plannedOrderTitle, plannedOrderDate)
                plannedOrderTitle.text = StringUtils.concat(LocalizationManager.localize("checkout_shipping_date").toString(), ":")
            }
        } else {
            ViewHelpers.setGone(plannedOrderDate)
            ViewHelpers.setGone(plannedOrderTitle)
        }
    }

    /**
     * Shows an empty label when the cart has no payment type; the arrow opens PaymentFragment with
     * the same arguments as the address edit button.
     */
    private fun createPaymentModeArea() {
        headerPaymentMode
                .findViewById<TextViewFont>(R.id.ash_title)
                .text = LocalizationManager.localize("checkout_payment_option_title").toString()

        val currentPaymentType = paymentType
        paymentMode.text = if (currentPaymentType != null) currentPaymentType.displayName else ""

        editPaymentMode.setOnClickListener {
            startDefaultCheckoutProcess(PaymentFragment::class.java)
        }
    }

    private fun createInternalOrderArea(user: User?) {
        internalOrderNumberHeader
                .findViewById<TextViewFont>(R.id.ash_title)
                .setTextByKey("checkout_internal_order_number_title")

        val orderNumberMaxLength = CompanyRepository.getInstance(activity).company.maxCustomerOrderNumberLength

        // Appends " *" to the hint only when the user's unit makes the customer order number
        // mandatory.
        internalOrderNumber.hint = "${LocalizationManager.localize("checkout_internal_order_number")}${if (user != null && user.unit.isCustomerOrderNrMandatory) " *" else ""}"
        // The company's maximum length is enforced by InputFilter.LengthFilter; with a limit of
        // 20, typing or pasting past 20 characters is cut off at 20.
        internalOrderNumber.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(orderNumberMaxLength))
        internalOrderNumber.setEmptyOnBack(false)
        // Restores the value that onDestroyView saved into the arguments; this happens before the
        // watcher is added, so the restore itself does not reach SummaryTextWatcher.
        internalOrderNumber.setText(BundleUtils.get(arguments, "INTERNAL_ORDER_NUMBER", null) as CharSequence?)
        internalOrderNumber.addTextChangedListener(SummaryTextWatcher(this, orderNumberMaxLength))
        internalOrderNumber.setOnKeyBoardHiddenListener(onKeyBoardHiddenListener)
    }

    /**
     * The comment text is restored from arguments like the order number; the field and its header
     * are shown only when the sales company enables order comments, which needs salesCompany set
     * beforehand.
     */
    private fun createCommentArea() {
        commentHeader
                .findViewById<TextViewFont>(R.id.ash_title)
                .setTextByKey("checkout_comment_title")

        comment.hint = LocalizationManager.localize("checkout_comment_placeholder").toString()

        comment.setEmptyOnBack(false)
        comment.setText(BundleUtils.get(arguments, "COMMENT", null) as CharSequence?)
        comment.setOnKeyBoardHiddenListener(onKeyBoardHiddenListener)

        val showOrderCommentField = salesCompany!!.isShowOrderCommentField
        ViewHelpers.setVisible(comment, showOrderCommentField)
        ViewHelpers.setVisible(commentHeader, showOrderCommentField)
    }

    private fun createOrderEntriesArea(cart: Cart?) {
        orderEntriesHeader
                .findViewById<TextViewFont>(R.id.ash_title)
                .setTextByKey("checkout_products_title")
        /// Show a store only when there is one associated to the cart.
        val isStoreOrder = cart?.deliveryMode?.isPickup == true && cart.deliveryPointOfService != null
        adapter.highlight = isStoreOrder

        // A null cart gives an empty list rather than leaving the previous items in place.
        setItems(cart?.entries ?: ArrayList<OrderEntry>())
    }

    private fun createSummariesArea() {
        // The previous overview fragment is unregistered and the contains checks stop the same
        // listener from being registered twice when the view is rebuilt while the fragment stays
        // attached.
        val registry = (cartSynchronizationMaster as CheckoutActivity).dataHolder
        if (cartOverviewFragment != null) {
            (registry.target as ArrayList<Any?>).remove(cartOverviewFragment)
        }
        // A fresh overview fragment is created on each rebuild and gets the synchronization master
        // before it is registered.
        cartOverviewFragment = CartOverviewFragment()
        cartOverviewFragment!!.setCartSynchronizationMaster(cartSynchronizationMaster)
        if (cartOverviewFragment != null) {
            val overviewListeners = registry.target as ArrayList<Any?>
            if (!overviewListeners.contains(cartOverviewFragment)) {
                overviewListeners.add(cartOverviewFragment)
            }
        }
        val listeners = (cartSynchronizationMaster as CheckoutActivity).dataHolder.target as ArrayList<Any?>
        if (!listeners.contains(this)) {
            listeners.add(this)
        }
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // replace swaps out any overview fragment already in the container, so repeated rebuilds
        // leave one child there.
        transaction.replace(R.id.esd_cart_overview, cartOverviewFragment!!, null)
        commitTransaction(transaction)
    }

    /**
     * Both containers are made visible first so the text and listeners are set on shown views; the
     * last two lines decide the final visibility from the user and the sales company.
     */
    private fun createPrivacyAndTerms(user: User?) {
        termsAndConditionsContainer.visibility = View.VISIBLE
        privacyContainer.visibility = View.VISIBLE

        ViewHelpers.setHighlightedText(
                termsAndConditions,
                LocalizationManager.localize("checkout_terms_of_service_description").toString(),
                LocalizationManager.localize("checkout_terms_of_service").toString(),
                R.color.tab_icon_selected,
                true
        )
        termsAndConditions.setOnClickListener {
            startActivityWithAnimation(WebViewActivity.createIntent(activity, "terms_and_conditions", "common_sidemenu_terms_and_conditions", getString(R.string.common_sidemenu_terms_and_conditions), false))
        }
        termsAndConditions.movementMethod = LinkMovementMethod.getInstance()

        // Each switch toggle revalidates the whole group, which relies on initMissingController
        // having already built the controller.
        termsAndConditionsSwitch.setOnCheckedChangeListener { _, _ -> (checkoutMissingValueController as ValidatableGroup).validate() }
        ViewHelpers.setHighlightedText(privacy, LocalizationManager.localize("checkout_privacy_statement_description").toString(), LocalizationManager.localize("checkout_privacy_statement").toString(), R.color.tab_icon_selected, true)
        privacy.movementMethod = LinkMovementMethod.getInstance()
        privacySwitch.setOnCheckedChangeListener { _, _ -> (checkoutMissingValueController as ValidatableGroup).validate() }

        privacy.setOnClickListener {
            startActivityWithAnimation(WebViewActivity.createIntent(activity, "privacy", "common_sidemenu_privacy", getString(R.string.common_sidemenu_privacy), false))
        }

        ViewHelpers.setVisible(termsAndConditionsContainer, user != null && user.showTermsInCart())
        ViewHelpers.setVisible(privacyContainer, salesCompany!!.isShowPrivacyStatementInCart)
    }

    /**
     * Asking for enabled here has effect only if a successful sync has already set isSyncedOk.
     */
    private fun createBuyButton() {
        // synchronizationFinished will assure that syncstate is valid
        enableBuyButton(true);
        buyNowBottom.setOnClickListener(buyButtonOnClickListener)
    }

    /**
     * A getter, so each access builds a new listener. The button is disabled for the whole attempt
     * and re-enabled on a validation failure or a rejected barrier.
     */
    private val buyButtonOnClickListener: View.OnClickListener
        get() = View.OnClickListener {
            enableBuyButton(false)
            val controller = checkoutMissingValueController as ValidatableGroup
            // Set on the group before validate runs, and kept set for later toggles.
            controller.enabled = true
            if (!controller.validate()) {
                enableBuyButton(true)
                // scroll to the first section that is still missing a value
                val group = checkoutMissingValueController as ValidatableGroup
                // Children are checked in the order initMissingController added them (shipping,
                // payment, internal order number, terms, privacy), and the search stops at the
                // first failing one.
                val invalid = group.children.firstOrNull { it != null && !it.validate() }
                if (invalid != null) {
                    val errorView = invalid.summaryView
                    if (errorView != null) {
                        group.scrollView?.stopNestedScroll(ViewCompat.TYPE_TOUCH)
                        val scroll = group.scrollView
                        if (scroll != null) {
                            // Moves horizontally back to 0 and vertically by the gap between the
                            // warning view's top and the current scroll; with scrollY 800 and a
                            // top of 300 the view scrolls up by 500.
                            scroll.smoothScrollBy(0 - scroll.scrollX, errorView.top - scroll.scrollY)
                        }
                    }
                }
                return@OnClickListener
            }
            val user = user
            // An ordering barrier applies only for a user whose security measures enable it;
            // without one the order is placed at once.
            if (user != null && SecurityMeasuresRepository.getInstance(activity).getMeasures(user).isBarrierEnabled(SecurityMeasures.Barrier.ORDERING)) {
                mParent?.let { parent ->
                    val title = LocalizationManager.localize("local_authentication_reason_order").toString()
                    // PIN mode also needs a non-anonymous user with a PIN set; otherwise the
                    // barrier result is sent straight away with request code 333 and -1, which is
                    // the value of Activity.RESULT_OK.
                    val isPinMode = !user.isAnonymous && parent.securityMeasuresRepository.getMeasures(user).hasPin() && parent.securityMeasuresRepository.getMeasures(user).isBarrierEnabled(SecurityMeasures.Barrier.ORDERING)
                    if (isPinMode) {
                        val pinIntent = Intent(parent, PinActivity::class.java)
                        pinIntent.putExtra("extra.user", user)
                        pinIntent.putExtra("extra.title", title)
                        pinIntent.putExtra("extra.mode", 2)
                        pinIntent.putExtra("extra.alternative", 2)
                        // 333 is the request code that onBarrierResult matches to decide whether
                        // to place the order.
                        pinIntent.putExtra("extra.request.code", 333)
                        parent.startActivityWithTransitionForResult(3460, pinIntent)
                    } else {
                        parent.dispatchBarrierResult(333, -1)
                    }
                }
            } else {
                buyNow()
            }
        }

    /**
     * Sends the terms as accepted, because the buy click only reaches here after every validation
     * passed or the barrier returned OK. The order fields are flattened into a map and the cart id
     * is added before the POST.
     */
    private fun buyNow() {
        val order = QueryPlaceOrder()
        order.setTermsChecked(true)
        order.setHeadComment(ViewHelpers.textOrNull(comment.text))
        order.setPurchaseOrderNumber(ViewHelpers.textOrNull(internalOrderNumber.text))
        val api = MainApplication.restClient!!
        val responseReceiver = orderSaferResponseReceiver
        val requestListener = onSaferRequestListener
        val user = user
        val map = MapUtils.convertToMap(order) as MutableMap<String, Any?>
        map["cartId"] = api.getCartId(null)
                val url = UrlBuilder.buildUrl(api.context, api.localeSettings, R.string.path_orders, api.getUserId(null))
        // The department's uid is preferred; the user's unit uid is used only when there is no
        // department, and with neither, null is passed to appendQueryParameter.
        var unitUid: String? = null
        val department = api.department
        if (department != null) {
            unitUid = department.uid
        } else if (user != null) {
            unitUid = user.unit.uid
        }
        // The response goes to orderSaferResponseReceiver, which was built with this fragment in
        // its constructor.
        api.sendRequest(responseReceiver, RequestParams(15, Order::class.java, ErrorList::class.java), false, null,
                CommonUtils.appendQueryParameter(url, unitUid), map, null, "POST", null, requestListener)
    }

    override fun onDestroy() {
        // Nulling here runs after the views are gone, since onDestroyView precedes onDestroy.
        onKeyBoardHiddenListener = null
        super.onDestroy()
    }

    override
    /**
     * Saves the typed values before super tears down the view, so the next createInternalOrderArea
     * and createCommentArea can restore them from the same arguments.
     */
    fun onDestroyView() {
        // Save entered values in fragment arguments
        BundleUtils.put(arguments, "INTERNAL_ORDER_NUMBER", ViewHelpers.textOrNull(internalOrderNumber.text))
        BundleUtils.put(arguments, "COMMENT", ViewHelpers.textOrNull(comment.text))
        super.onDestroyView()
    }

    /**
     * Enabled only when both isSyncedOk and enable are true; any false gives a disabled button, so
     * callers cannot enable it before a successful sync.
     */
    fun enableBuyButton(enable: Boolean) {
        if (!isSyncedOk) {
            ViewHelpers.setEnabledSafe(buyNowBottom, false)
        }
        else {
            ViewHelpers.setEnabledSafe(buyNowBottom, enable)
        }
    }

    override
    /**
     * Recomputes the adapter's comment and cost center flags and the policy visibility for the new
     * user, then rebuilds the validation group, because its items were built with the previous
     * user.
     */
    fun onUserChanged() {
        super.onUserChanged()
        val user = user
        with(adapter) {
            showCostCenter = CheckoutUtils.isCostCenterActiveFor(user)
            costCenterMode = if (showCostCenter) CheckoutUtils.getCostCenterManagement().ksm else 0

            showComment = !CheckoutUtils.isAnonymousOrNull(user) && user!!.unit.isShowOrderPositionComment
            notifyDataSetChanged()
        }

        ViewHelpers.setVisible(termsAndConditionsContainer, user != null && user.showTermsInCart())
        ViewHelpers.setVisible(privacyContainer, salesCompany!!.isShowPrivacyStatementInCart)

        initMissingController()
    }

    /**
     * Sends a PUT to the cart payment type path with "1" as the last path value; no receiver is
     * passed, so this fragment does not handle the result.
     */
    private fun applyDefaultValues() {
        val orderRepository = OrderRepository.getInstance(requireContext())
        val defaultValuesResult: LiveData<Void> = MutableLiveData()
        val api = orderRepository.api
        val url = UrlBuilder.buildUrl(api.context, api.localeSettings, R.string.path_cart_payment_type,
                api.getUserId(null), api.getCartId(null), "1")
        api.sendRequest(null, RequestParams(15, PaymentType::class.java, ErrorList::class.java), false, null, url, null, null,
                "PUT", null, null)
        defaultValuesResult.observe(this, Observer<Void> { })
    }

    /**
     * Open so a subclass layout can supply the buy button from another view id.
     */
    open fun getBuyNowBottom(view: View): SimpleProgressButton = view.findViewById(R.id.esd_buy_now)

    /**
     * Replaces any earlier group. The buy button is the group root, and the shared scroll view is
     * what the buy click scrolls to a failing section. Each item gets its own warning view and the
     * header it belongs to.
     */
    private fun initMissingController() {
        checkoutMissingValueController = ValidatableGroup().apply {
            children = ArrayList()
            root = this@SummaryFragment.buyNowBottom
            scrollView = this@SummaryFragment.scrollView

            val shippingswitch = AddressValidation(addressName, addressPostalCode, addressTown)

            shippingswitch.apply {
                summaryView = missingShippingAddress
                root = deliveryPickupTitle
            }

            val paymentSwitch = PaymentOptionItem(paymentType)
            paymentSwitch.view = missingPaymendMode
            paymentSwitch.rootView = headerPaymentMode

            val user = user

            val internalOrderSwitch = OrderNumberValidation(user, internalOrderNumber)

            internalOrderSwitch.let {
                it.summaryView = missingInternalOrderNumber
                it.root = internalOrderNumberHeader
            }

            // Terms and privacy both validate a switch for the same user; only the privacy item
            // also receives the company, and they take different final arguments.
            val termsSwitch = PolicyCheckboxValidation(user, termsAndConditionsSwitch, null, 1)

            termsSwitch.apply {
                root = termsAndPrivacyWrapper
                summaryView = missingTermsOfService
            }

            val privacySwitch = PolicyCheckboxValidation(user, privacySwitch, CompanyRepository.getInstance(activity).company, 0)

            privacySwitch.apply {
                root = termsAndPrivacyWrapper
                summaryView = missingPrivacyStatement
            }
            // This insertion order is the order used when searching for the first failing section
            // to scroll to.
            children.add(shippingswitch)
            children.add(paymentSwitch)
            children.add(internalOrderSwitch)
            children.add(termsSwitch)
            children.add(privacySwitch)
        }
    }

    /**
     * Nested scrolling is off on the list so it scrolls with the outer NestedScrollView instead of
     * on its own.
     */
    private fun setGlobalLayoutThings() {
        toolbar.title = LocalizationManager.localize("checkout_summery").toString()
        recyclerView.addItemDecoration(DividerDecoration(context))
        recyclerView.isNestedScrollingEnabled = false
    }

    override
    /**
     * Clears both checkout addresses, flags back navigation and resets the planned order before
     * going back to CartFragment. It returns true to consume the press, and defers to super only
     * when the host is not a CheckoutActivity.
     */
    fun onBackPressed(): Boolean {
        mParent!!.checkoutData.billingAddress = null
        mParent!!.checkoutData.deliveryAddress = null
        mParent!!.isBackNavigation = true
        PlannedOrder(requireContext()).reset()

        val activity = activity
        if (activity is CheckoutActivity) {
            activity.replaceFragment(FragmentEntry(CartFragment::class.java, null, null), false)
        } else {
            return super.onBackPressed()
        }

        return true
    }

    override
    /**
     * Request code 333 places the order on RESULT_OK and otherwise re-enables the button; any
     * other code re-enables the button and is passed to super.
     */
    fun onBarrierResult(requestCode: Int, resultCode: Int) {
        if(requestCode == 333) {
            if(resultCode == Activity.RESULT_OK) {
                buyNow()
            } else {
                enableBuyButton(true)
            }
        }
        else {
            enableBuyButton(true)
            super.onBarrierResult(requestCode, resultCode)
        }
    }

    /**
     * While the fragment is inactive the result is ignored and isSyncedOk keeps its old value.
     * Success needs a non-null result, non-null data, a state and a successful state; a null
     * result, for example, disables the button.
     */
    override fun synchronizationFinished(errors: DataResult<*>?) {
        if (AppUtils2.isFragmentActive(this))
        {
            val state = errors?.state
            isSyncedOk = (errors != null && errors.data != null && state != null && state.success)
            enableBuyButton(isSyncedOk)
        }
    }

    /**
     * Opens the given checkout step with arguments that turn off express checkout and default
     * options and carry the current point of service.
     */
    private fun <T : Fragment> startDefaultCheckoutProcess(startTo: Class<T>)
    {
        val fragmentHolder = FragmentHolder(startTo)

        val orderEntryList = OrderEntryList()
        orderEntryList.setOrderEntries(adapter.items as List<OrderEntry>)

        val bundle = Bundle()
        bundle.putBoolean("IS_EXPRESS_CHECKOUT", false)
        bundle.putBoolean("REQUEST_DEFAULT_OPTIONS", false)
        bundle.putSerializable("POINT_OF_SERVICE", mPointOfService)
        fragmentHolder.args = bundle

        mParent?.replaceFragment(FragmentEntry(fragmentHolder.fragmentClass, fragmentHolder.args, fragmentHolder.tag), true)
    }
}
