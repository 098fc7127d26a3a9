/*
 * Runs the shopping cart screen: it inflates and binds its views by hand, loads the cart, lists
 * the entries through the article adapter and sends changes to an entry's quantity, comment,
 * variant, removal or cost center through one CartOperations controller. The controller answers
 * with LiveData, and a shared observer shows any errors. The express-checkout data fetched for a
 * logged-in user is kept in checkoutData and read again when the checkout button starts the order.
 * The checkout button is disabled while that request runs and is checked again when the request
 * answers or the entries change. onCreate must build the controller before super.onCreate, doBind
 * must run before any view field is read, and onStart/onStop attach and detach the controller
 * listener and the refresh broadcast as a pair. Department swaps, sharing, bulk deletion, shopping
 * banners, notifications and gift campaigns all work from the same adapter data source.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout.cart

import androidx.lifecycle.ViewModelProvider
import app.cart.banner.ArticleListAdapter as CartAdapter
import app.cart.banner.CartEntryListener
import app.cart.banner.SuccessorProvider as ReplaceSuccessorCallback
import app.cart.banner.CartBannerAdapter as ShoppingBannerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import app.common.CheckoutUtils
import app.common.DialogResult
import app.common.FragmentErrorReceiver as OnLoginSucceedListener
import app.handlers2.DelegatingCallback as BookmarkCallback
import app.cart.checkout.TrackingProductMapper
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.TrackingManager
import app.cart.checkout.currencyIso
import cartsupport.GiftCampaignLoader
import app.cart.checkout.CartRetryListener as SuccessorErrorHandler
import app.subscription.ClickDispatcher as CheckoutClickListener
import app.remote.fetch.RepositoryViewModel as CmsContentPageViewModel
import app.remote.fetch.SettingsLoadCoroutine as LoadShoppingBannersTask
import util.ListUtils
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.RequestManagerRetriever
import com.hybris.mobile.lib.http.error.ErrorList
import app.ui3.ActionDispatcher as EntryActionCallback
import app.ui3.FragmentHolder
import navigation.FragmentEntry
import app.ui3.LayoutManagerType
import app.ui3.ResponseCallback as LoginSucceedCallback
import databinding.CartFooterBinding
import databinding.FragmentCartBinding
import app.support.DecoderSupport
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.activities.BaseActivity as MasterActivity
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.data.cart.CartCheckoutProcessor
import eu.galdarex.bgrouplibrary.data.cart.CartManager
import eu.galdarex.bgrouplibrary.data.cms.ShoppingBannerResponse
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement
import eu.galdarex.bgrouplibrary.data.order.Cart
import eu.galdarex.bgrouplibrary.data.order.CartModificationList
import eu.galdarex.bgrouplibrary.data.order.ExpressCheckout
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.order.OrderEntryList
import eu.galdarex.bgrouplibrary.data.order.SummaryData
import eu.galdarex.bgrouplibrary.data.plannedorder.PlannedOrder
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.ProductBase
import eu.galdarex.bgrouplibrary.data.product.data.CartEntryInterface
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.data.voucher.Voucher
import eu.galdarex.bgrouplibrary.fragments.CartOverviewFragment
import eu.galdarex.bgrouplibrary.fragments.QuickArticleAddFragment
import eu.galdarex.bgrouplibrary.fragments.VoucherFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.SummaryFragment
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver
import eu.galdarex.bgrouplibrary.repository.DataResult
import urls.UrlBuilder
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository
import eu.galdarex.bgrouplibrary.repository.GiftCampaignData
import eu.galdarex.bgrouplibrary.repository.CompanyRepository as SalesCompanyRepository
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController.Callback
import eu.galdarex.bgrouplibrary.tools.BookmarkConversion as BookmarkHelper
import eu.galdarex.bgrouplibrary.tools.RefreshListener as CartControllerListener
import eu.galdarex.bgrouplibrary.tools.CartOperations as CartEntriesController
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.RequestParams
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.TrackingManager.CheckoutData
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.DepartmentView
import eu.galdarex.bgrouplibrary.views.FootnoteView
import eu.galdarex.bgrouplibrary.views.GiftCampaignLayout
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.cms.NotificationBar
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import app.invoice.contract.Refreshable as ScreenListener
import http.HttpClient
import imageutil.DefaultScheduler
import app.image2.RetrieverProvider
import messages.MessageBar
import app.cart.OrderViewModel
import app.addresses.adapter.EmptyItemListener as ItemDelegate
import app.request.PasswordRequestListener as RequestListener
import app.dispatch.MultiHandler as GiftCampaignCallback
import shared.IncludeBinding
import app.text.TextChecks
import app.checkout.SwitchRunnable as FragmentTask
import app.common.MainApplication
import app.common.ProfileMode
import app.util.AppUtils
import app.view.util.ViewHelpers
import androidx.recyclerview.widget.DividerItemDecoration
import app.cart.bindings.CartCallbacks as VoucherListener
import app.coroutines.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import java.io.Serializable
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Specializes the generic cart list fragment for OrderEntry rows shown by CartAdapter. As
 * ScreenListener it reloads on refresh(), and it passes itself to the adapter as the
 * CartEntryListener that receives the row callbacks for amount, comment, removal, variant, cost
 * center and successor.
 */
open class CartFragment : CommonCartFragment<CartAdapter, OrderEntry>(), ScreenListener, CartEntryListener {
    /**
     * doBind assigns every lateinit view field below. Under Kotlin rules, reading any of them
     * before onCreateView has called doBind throws UninitializedPropertyAccessException.
     */
    protected open lateinit var warningMessage: TextViewFont
    protected open lateinit var cartFreedeliveryTeaserContainer: RelativeLayout
    protected open lateinit var cartFreedeliveryTeaserMessage: AppCompatTextView
    protected open lateinit var headerTitle: TextViewFont
    protected open lateinit var toolbar: AdvancedToolbar
    protected open lateinit var footerLayout: ViewGroup
    /**
     * Public so the companion's onDialogResult can trigger a click on it. updateButtons resets its
     * label, listener and enabled flag, and setCheckoutEnableState later decides whether it is
     * enabled.
     */
    open lateinit var checkout: SimpleProgressButton
    protected open lateinit var content: View
    protected open lateinit var swipeRefreshLayout: SwipeRefreshLayout
    protected open lateinit var departmentView: DepartmentView
    protected open lateinit var shoppingBannerList: RecyclerView
    protected open lateinit var tvPriceListInfo: FootnoteView
    protected open lateinit var giftCampaignLayout: GiftCampaignLayout
    /**
     * Created in onCreateView right after doBind, and filled only by handleShoppingBanners when a
     * banner response has components.
     */
    private lateinit var shoppingBannerAdapter: ShoppingBannerAdapter
    /**
     * Built in onCreate ahead of super.onCreate. The voucher and quick-add child fragments share
     * it, and this class uses it for every entry change. Its listener is set only between onStart
     * and onStop.
     */
    private lateinit var mController: CartEntriesController
    /**
     * Assigned in the two-argument onCreateView before the first notification and banner fetch.
     * The fetches in onResumedFromAppBackground and onUserChanged reuse it, so they need that
     * setup to have run.
     */
    private lateinit var cmsContentPageViewModel: CmsContentPageViewModel
    /**
     * Found by id in the child fragment manager. refreshCart, proceedWithCart and onCart
     * dereference it with !!, so those paths require the layout to contain it.
     */
    private var mVoucherFragment: VoucherFragment? = null
    /**
     * Holds the latest express-checkout answer and is written with postValue. Under LiveData
     * rules, a read of value made right after posting can still return the older value until the
     * main thread handles the post. startCheckout reads it only when the button is clicked.
     */
    private val checkoutData = MutableLiveData<ExpressCheckout?>()
    private var lastFocused = 0
    /**
     * Reloads the cart on each local BROADCAST_REFRESH_CART. registerOrUnregisterLocalBroadCast
     * registers it in onStart and removes it in onStop, so broadcasts sent while the fragment is
     * stopped are missed.
     */
    private val mCartRefreshBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshCart()
        }
    }

    @JvmField
    internal var progressIndicatorVisible = 0
    /**
     * This progress callback is passed to the controller built in onCreate and to every cart load
     * made by the public refreshCart.
     */
    private val requestListener: RequestListener = CartProgressCallback(this)
    @JvmField
    internal val onLoginSucceedListener: OnLoginSucceedListener = LoginSucceedCallback(this, 13)
    //Executed if a full reload is necessary
    private val mVoucherListener = VoucherListener(this)
    /**
     * The shared observer for entry-change results. A null callback, or one with no errors, does
     * nothing, so successful changes need no extra handling. onEntryRemoved, askToDeleteCart and
     * several companion functions route their results through it.
     */
    private val defaultActionObserver = Observer<Callback?> { callback ->
        // Shows the errors returned by a cart entry change
        if (callback != null && callback.errors != null) {
            showErrorDialog(callback.errors)
        }
    }
    /**
     * Given to the controller in onStart and cleared in onStop, so refreshes started by the
     * controller reach only a started fragment.
     */
    private val mControllerListener = CartControllerListener { refreshCart() }
    /**
     * The public reload used by swipe-to-refresh, broadcasts, reconnects, successor replacement
     * and the companion callbacks. It always uses the fragment's own progress callback.
     */
    fun refreshCart() {
        refreshCart(requestListener)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Must come first, because shoppingBannerList and viewBinding below only exist after
        // doBind has inflated and bound the layout.
        doBind(inflater)
        shoppingBannerAdapter = ShoppingBannerAdapter(this, ItemDelegate())
        shoppingBannerList.adapter = shoppingBannerAdapter
        shoppingBannerList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // viewBinding was set by setViewBinding inside doBind. The returned root was inflated
        // without a parent, so attaching it is left to the fragment framework.
        val view: View = viewBinding!!.root
        doInit(view, savedInstanceState)
        return view
    }

    /**
     * Reloads in three steps: the cart is loaded again with the refresh flag set, the express data
     * is requested again (which disables checkout for logged-in users until it answers), and any
     * text typed into the voucher field is cleared.
     */
    private fun refreshCart(listener: RequestListener) {
        loadCart(this, listener, true) //refresh cart to get updated data
        getExpressData()
        mVoucherFragment!!.clearInput()
    }

    override fun createAdapter(): CartAdapter {
        // Gets a Glide RequestManager for this fragment's context, so the row images load under
        // that context's request manager.
        val retriever = ViewHelpers.createUnsafeLazy(RetrieverProvider.instance)
        val requestManager: RequestManager = (retriever.value as RequestManagerRetriever).get(requireContext())
        // The adapter is built with the current sales company, the current user and the stock flag
        // of the base class. Passing this makes the fragment the adapter's entry listener.
        return CartAdapter(context,
                SalesCompanyRepository.getInstance(context).salesCompany, user,
                requestManager,
                EntryActionCallback(this, 17),
                this, super.showStock())
    }

    /**
     * The screen setup that follows binding. It must run after doBind, because it reads toolbar,
     * headerTitle, swipeRefreshLayout, tvPriceListInfo and the base class's list views.
     */
    override fun onCreateView(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // The toolbar is installed as the action bar only when the host is an AppCompatActivity.
        // Other hosts keep the toolbar without a title or tinted overflow icon.
        if (activity is AppCompatActivity) {
            val appCompatActivity = activity as AppCompatActivity
            appCompatActivity.setSupportActionBar(toolbar)
            val supportActionBar: ActionBar? = appCompatActivity.supportActionBar
            if (supportActionBar != null) supportActionBar.title = LocalizationManager.localize("cart_title").toString()

            // change icon color
            val toolbarContext = toolbar.context
            // Tints the overflow drawable with the search icon color. If the drawable or the tint
            // result is null, the toolbar keeps its default overflow icon.
            val icon: Drawable? = DecoderSupport.tintDrawableWithColor(ContextCompat.getDrawable(toolbarContext, R.drawable.ic_overflow_menu),
                            R.color.search_icon_tint,
                            toolbarContext)
            if (icon != null) {
                toolbar.setOverflowIcon(icon)
            }
        }
        headerTitle.setTextByKey("cart_header")
        swipeRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { refreshCart() })
        addCartEntryItemDecoration()
        // The empty-state text gets a localized string, an accessibility description, and a style
        // whose color is then overridden by the explicit cart_empty_text color. The text color is
        // set after the style, so it wins.
        val emptyText: TextViewFont = emptyTextView
        emptyText.setTextByKey("cart_no_items")
        emptyText.contentDescription = getString(R.string.cart_empty_description)
        emptyText.setTextAppearance(context, R.style.CartEmptyText)
        emptyText.setTextColor(ContextCompat.getColor(view.context, R.color.cart_empty_text))
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
        // If the voucher fragment is absent, no controller or listener is wired into it. The
        // methods that use mVoucherFragment with !! would then throw.
        mVoucherFragment = childFragmentManager.findFragmentById(2131428284) as VoucherFragment?
        if (mVoucherFragment != null) {
            mVoucherFragment!!.setController(mController)
            mVoucherFragment!!.setVoucherListener(mVoucherListener)
        }
        val articleAddFragment: QuickArticleAddFragment? =
            childFragmentManager.findFragmentById(2131428201) as QuickArticleAddFragment?
        if (articleAddFragment != null) {
            articleAddFragment.setController(mController)
        }
        // This runs even when articleAddFragment is null, so the controller never keeps a
        // quick-add fragment from an earlier view.
        mController.quickArticleAddFragment = articleAddFragment
        (adapter as CartAdapter).lifecycleOwner = viewLifecycleOwner
        (adapter as CartAdapter).activity = activity as CheckoutActivity?
        updateUserWarnings()
        updateButtons()
        // Posts a SwitchRunnable of kind 1 to the main looper after 500 ms. According to the
        // companion, that runnable calls refreshCartOnResult, which reloads the cart. toMillis on
        // a millisecond value returns 500 unchanged.
        Handler().postDelayed(FragmentTask(this, 1), TimeUnit.MILLISECONDS.toMillis(500))
        // The price-list footnote is shown only when the base class reports that price-list prices
        // apply. Otherwise it takes no space.
        tvPriceListInfo.visibility = if (showPriceListPrices()) View.VISIBLE else View.GONE
        // The view model is scoped to this fragment and must exist before fetchNotifications and
        // fetchShoppingBanners read cmsContentPageViewModel.
        cmsContentPageViewModel = ViewModelProvider(this).get(CmsContentPageViewModel::class.java)
        fetchNotifications()
        fetchShoppingBanners()
    }

    /**
     * Builds a link that adds the listed articles to a cart. For a base URL B and entries with
     * code A1, sales unit 10, quantity 3 and code B2-5, quantity 2, the result is
     * B/checkout?add=A1-10:3,B2-5:2. It returns null for an empty list, a missing or blank base
     * URL, or when no entry has a code.
     */
    private fun buildShareURL(entries: List<OrderEntry?>?): String? {
        // Trimming trailing slashes keeps a base of B/ from producing B//checkout.
        val to = MainApplication.restClient!!.localeSettings.baseUrl?.let { it.trimEnd('/') + "/checkout?add=" }
        if (entries.isNullOrEmpty() || to == null || to.isBlank()) {
            return null
        }
        var items = ""
        entries.filterNotNull().forEachIndexed { index: Int, entry: OrderEntry ->
            val article: ProductBase? = entry.product
            var articleCode: String? = null
            if (article != null) {
                articleCode = article.code
            }
            // Entries without a product or with a blank code are skipped and add no comma. If the
            // skipped entry is the last one, the comma left by the previous entry is removed by
            // removeSuffix below.
            if (articleCode == null || articleCode.isBlank()) {
                return@forEachIndexed
            }
            // A code that already contains the sales unit is shared as it is
            val isStaffelPrice: Boolean = articleCode.contains("-")
            // A missing product sales unit counts as 1 and a missing quantity counts as 1. An
            // entry with code C and neither value is shared as C-1:1.
            val salesUnit: Long = entry.product?.salesUnit ?: 1L
            var quantity: Long = 1
            if (entry.quantity != null) quantity = entry.quantity
            items += if (isStaffelPrice) articleCode + ":" + quantity else articleCode + "-" + salesUnit + ":" + quantity
            // The comma goes after every entry except the last list position, whether or not later
            // entries are skipped.
            if (index != entries.lastIndex) {
                items += ","
            }
        }
        // When every entry was skipped, items stays empty and no link is built.
        if (items.isBlank()) return null
        return to + items.removeSuffix(",")
    }

    /**
     * Used after a failed checkout attempt to make the clicked button usable again. The null check
     * covers the activation flag, and setEnabledSafe is given the view as it is.
     */
    fun enableView(clickedView: View?) {
        ViewHelpers.setEnabledSafe(clickedView, true)
        if (clickedView != null) clickedView.isActivated = true
    }

    /**
     * Loads the notifications for this screen.
     */
    private fun fetchNotifications() {
        // Hands the screen's view model to the base class, which loads and shows the
        // notifications.
        fetchNotifications(cmsContentPageViewModel)
    }

    /**
     * Loads the shopping banners and shows them when there are any.
     */
    private fun fetchShoppingBanners() {
        // Each call creates a new LiveData, so repeated fetches never attach to an older result.
        // The task runs on the IO dispatcher in the view model's scope, so it keeps running across
        // view recreation.
        val viewModel = cmsContentPageViewModel
        val banners = MutableLiveData<DataResult<*>?>()
        CoroutineLauncher.launch(viewModel.viewModelScope, Dispatchers.IO, LoadShoppingBannersTask(banners, viewModel, null), 2)
        // Observed with the fragment itself as lifecycle owner, not the view's. Results are
        // delivered while the fragment is started.
        banners.observe(this) { resource -> handleShoppingBanners(resource) }
    }

    /**
     * Runs only for a known, non-anonymous user. Anonymous or null users get no request, and the
     * checkout button keeps the state updateButtons gave it.
     */
    private fun getExpressData() {
        if (user != null && !user!!.isAnonymous) {
            // Checkout stays disabled until a successful answer calls setCheckoutEnableState. A
            // failed request leaves it disabled.
            checkout.setEnabled(false)
            val express = MutableLiveData<DataResult<Any?>?>()
            val receiver = CachingReceiver(express)
            val client = MainApplication.restClient!!
            val clientContext: Context = client.context
            val path = clientContext.getString(R.string.path_express_checkout)
            // The request URL is the express-checkout path formatted for the current locale
            // settings, with the REST client's department uid appended.
            val url = UrlBuilder.appendDepartmentUid(UrlBuilder.buildUrlWithFormat(clientContext, client.localeSettings, path),
                    client.department)
            client.sendRequest(receiver, RequestParams(15, ExpressCheckout::class.java, ErrorList::class.java),
                    false, null, url, null, null, "GET", null, null)
            // Observed with the view's lifecycle, so the answer is dropped if the view is
            // destroyed before it arrives.
            express.observe(viewLifecycleOwner) { responseLiveData ->
                if (responseLiveData != null && responseLiveData.data != null) {
                    // On success the data is posted and the button is checked again. The return
                    // skips the error handling below.
                    checkoutData.postValue(responseLiveData.data as ExpressCheckout)
                    setCheckoutEnableState()
                    return@observe
                }
                // Network errors offer a retry
                if (responseLiveData != null) {
                    val status = responseLiveData.state
                    if (status != null) {
                        val sError = status.error
                        if (sError != null) {
                            // Only error codes 1001 and 1002 open a dialog. Any other error, or a
                            // state without an error, leaves the button disabled and shows
                            // nothing.
                            when (sError.code) {
                                1001, 1002 -> showErrorDialog(sError,
                                        LocalizationManager.localize("common_network_error").toString()
                                ) { action: DialogResult? ->
                                    if (action == DialogResult.RETRY) {
                                        // RETRY runs the whole request again, which disables the
                                        // button once more. CLOSE leaves the screen through the
                                        // host's back handling. Any other answer only closes the
                                        // dialog.
                                        getExpressData()
                                    } else if (action == DialogResult.CLOSE && activity != null) {
                                        activity!!.onBackPressed()
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the order only inside a CheckoutActivity. Other hosts ignore the click. The entries
     * are taken from the adapter when the click happens, and the express data is taken from
     * checkoutData's current value, which may be null.
     */
    fun startCheckout(clickedView: View) {
        val activityReference = activity
        if (activityReference is CheckoutActivity) {
            val subfragment: Class<*> = SummaryFragment::class.java
            val componentInfo = FragmentHolder(subfragment)
            val listEntry = OrderEntryList()
            listEntry.setOrderEntries((adapter as CartAdapter).dataSource)
            val info = Bundle()
            val checkoutProcessor = CartCheckoutProcessor(checkoutData.value, context)
            // The processor reports progress through onSaferRequestListener and then delivers the
            // created cart, or null on failure. Every step below runs inside that result callback.
            checkoutProcessor.start({ onSaferRequestListener.onRequestStarted() }) { createdCart: Cart? ->
                onSaferRequestListener.onRequestFinished()
                if (createdCart != null) {
                    createdCart.setExpressData(checkoutData.value)
                    // On success the cart is stored locally before the billing and delivery
                    // addresses are copied to the activity. Both addresses come from the express
                    // data and are null when it is missing.
                    CartManager().save(createdCart)
                    val checkoutActivity: CheckoutActivity = activityReference
                    val addressWithUID: Address? = if (checkoutData.value != null) checkoutData.value!!.billingAddress else null
                    checkoutActivity.checkoutData.billingAddress = addressWithUID
                    checkoutActivity.setDeliveryAddress(checkoutData.value?.deliveryAddress)
                    info.putSerializable("ORDER_ENTRIES", listEntry)
                    info.putBoolean("REQUEST_DEFAULT_OPTIONS", false)
                    // Saves the created cart's required delivery date as the planned order, using
                    // the activity as context.
                    PlannedOrder(activityReference).save(createdCart.requiredDeliveryDate)
                    componentInfo.args = info
                    val orderEntryList: OrderEntryList? = OrderEntryList().setOrderEntries(createdCart.entries)
                    val products: ArrayList<Any?>
                    if (orderEntryList != null && orderEntryList.orderEntries != null) {
                        products = ArrayList(orderEntryList.orderEntries.size)
                        products.addAll(DefaultScheduler.toTrackingProducts(orderEntryList.orderEntries))
                    } else {
                        products = ArrayList()
                    }
                    // Tracking values: the currency comes from the entries, the voucher code is
                    // the first applied voucher or an empty string, and the total prefers the
                    // price without VAT. With 100.0 net and 119.0 gross, 100.0 is sent. With
                    // neither value, 0.0 is sent.
                    val currency: String = createdCart.entries.currencyIso
                    val appliedVouchers: List<Voucher>? = createdCart.appliedVouchers
                    var voucherCode: String? = appliedVouchers?.firstOrNull()?.code
                    if (voucherCode == null) {
                        voucherCode = ""
                    }
                    var totalPrice = 0.0
                    val summaryData: SummaryData? = createdCart.summaryData
                    if (summaryData != null) {
                        if (summaryData.totalPriceWithoutVat != null) {
                            totalPrice = summaryData.totalPriceWithoutVat.value
                        } else if (summaryData.totalPrice != null) {
                            totalPrice = summaryData.totalPrice.value
                        }
                    }
                    // The product list built above is cast to List<TrackingManager.Product>. Its
                    // items come from DefaultScheduler.toTrackingProducts, so the cast relies on
                    // that function returning items of that type.
                    val checkoutData: CheckoutData = CheckoutData.create(products as List<TrackingManager.Product>, currency, voucherCode, totalPrice)
                    val itemBundles = TrackingProductMapper.toBundles(checkoutData.products)
                    val bundle = Bundle()
                    FirebaseTracking.putEcommerceParams(bundle, checkoutData.currency, checkoutData.voucherCode,
                            checkoutData.value, itemBundles)
                    // The begin_checkout analytics event is sent before the summary fragment
                    // replaces the cart, so it is recorded even if navigation fails afterwards.
                    FirebaseTracking.sendEvent(bundle, "begin_checkout")
                    checkoutActivity.replaceFragment(FragmentEntry(componentInfo.fragmentClass, componentInfo.args, componentInfo.tag), true)
                } else {
                    // On failure a generic error dialog is shown. RETRY repeats startCheckout with
                    // the same view. The button is re-enabled at once, without waiting for the
                    // dialog answer.
                    dialogs.DialogUtils.showMessage(context, null,
                            LocalizationManager.localize("common_error").toString()) { action: DialogResult? ->
                        if (action == DialogResult.RETRY) {
                            startCheckout(clickedView)
                        }
                    }
                    enableView(clickedView)
                }
            }
        }
    }

    /**
     * Offers to save all current entries as a bookmark. Nothing happens when the fragment has no
     * context. The dialog receives the content scroll view and the current user, which may be
     * null.
     */
    open fun handleBookmarkTrigger() {
        val context: Context? = this.context
        if (context != null) {
            val view: View = content
            val user: User? = this.user
            val entries = (getAdapter() as CartAdapter).dataSource
            BookmarkHelper.showBookmarkNameDialog(context, this, view, user, BookmarkHelper.toMoreAddAllEntries(entries),
                    BookmarkCallback(this, 10))
        }
    }

    /**
     * Turns the server's validation answer into one text, built by getValidationErrorAsString, and
     * shows it in a single error dialog.
     */
    fun showValidationFailedErrorDialog(cartModificationList: CartModificationList) {
        showErrorDialog(getValidationErrorAsString(cartModificationList))
    }

    /**
     * Only a Department whose uid differs from the activity's selected department starts a swap.
     * When no department is selected yet, the uids differ and the swap runs. Any other result
     * type, or a host that is not a CheckoutActivity, is ignored.
     */
    private fun handleDepartmentChange(serializableDepartment: Serializable?) {
        if (serializableDepartment is Department) {
            if (activity is CheckoutActivity) {
                val checkoutActivity: CheckoutActivity = activity as CheckoutActivity
                val currentDepartment: Department? = checkoutActivity.selectedDepartment
                if (currentDepartment?.uid != serializableDepartment.uid) {
                    swapCartToNewDepartment(serializableDepartment, checkoutActivity)
                }
            }
        }
    }

    /**
     * Moves the cart's entries to another department through the activity-scoped OrderViewModel,
     * so the model is shared with the other screens of that activity. Without an adapter, an empty
     * entry list is sent.
     */
    private fun swapCartToNewDepartment(department: Department?,
                                        checkoutActivity: CheckoutActivity) {
        showProgressIndicator()
        val viewModel: OrderViewModel = ViewModelProvider(checkoutActivity).get(OrderViewModel::class.java)
                as OrderViewModel
        val adapter = this.adapter
        viewModel.changeDepartment(viewLifecycleOwner,
            department,
            if (adapter != null) (adapter as CartAdapter).dataSource else ArrayList<OrderEntry>(),
            user,
            false)
            .observe(viewLifecycleOwner) { resource ->
                hideProgressIndicator()
                if ((resource as DataResult<*>).state.success) {
                    reload(checkoutActivity)
                }
            }
    }

    /**
     * Removes this fragment first and then recreates the whole activity, so the screen is rebuilt
     * for the new department instead of reusing this instance.
     */
    private fun reload(activity: CheckoutActivity) {
        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        fragmentTransaction.remove(this)
        fragmentTransaction.commit()
        activity.recreate()
    }

    /**
     * Decides if we allow the checkout button to be tapped.
     *
     * @return true if we can enable the checkout button, false otherwise
     */
    private fun isCheckoutEnabled(entries: List<OrderEntry?>): Boolean {
        val adapter = getAdapter()
        for (cartEntryInterface: CartEntryInterface? in entries) {
            val costCenter: CostCenter? = cartEntryInterface!!.costCenter
            // ksm is read again for each entry. A ksm of 0 imposes no cost-center rule, so every
            // entry passes. With ksm 2, one entry with no cost center, or with a selection that is
            // incomplete for 2, disables checkout. An empty list always enables it, and a null
            // entry throws.
            val ksm: Int = adapter.costCenterManagement?.ksm ?: 0
            if (ksm != 0 && (costCenter == null || !costCenter.isSelectionComplete(ksm))) {
                return false
            }
        }
        return true
    }

    private fun setCheckoutEnableState() {
        // Even a complete cart stays disabled in TSS mode. This check does not look at whether the
        // express data has arrived.
        checkout.setEnabled(isCheckoutEnabled((adapter as CartAdapter).dataSource) && !(userMode == ProfileMode.TSS_MODE))
    }

    /**
     * Resets the checkout button whenever the user or login state changes. The button is always
     * disabled here and only enabled later by setCheckoutEnableState. When cost centers are active
     * for a present user, the base field ksm is refreshed from the current management.
     */
    fun updateButtons() {
        val user: User? = this.user
        val isBuildingKsm: Boolean = CheckoutUtils.isCostCenterActiveFor(user)
        if (user != null && isBuildingKsm) {
            ksm = CheckoutUtils.getCostCenterManagement().ksm
        }
        // The label is chosen in this order: TSS mode shows tss_mode_no_order for every user, a
        // logged-in user with cost centers gets cart_checkout_with_cost_centers, any other
        // logged-in user gets cart_checkout, and a null or anonymous user gets cart_login_button.
        val `val`: String = if ((userMode == ProfileMode.TSS_MODE)) "tss_mode_no_order" else if (user != null &&
                        !user.isAnonymous) if (isBuildingKsm) "cart_checkout_with_cost_centers"
                 else "cart_checkout" else "cart_login_button"
        checkout.setTextByKey(`val`)
        checkout.setEnabled(false)
        // The click handler is a ClickDispatcher of kind 3 that holds this fragment and the
        // controller. A new listener replaces the old one on each call.
        checkout.setOnClickListener(CheckoutClickListener(3, this, mController))
    }

    /**
     * Whatever the login state, the warning is simply hidden, because the only step is
     * hideWarningMessage.
     */
    private fun updateUserWarnings() {
        // disable warning
        hideWarningMessage()
    }

    private fun hideWarningMessage() {
        warningMessage.visibility = View.GONE
    }

    /**
     * Subclasses can override this to replace the default vertical divider between cart rows.
     */
    open fun addCartEntryItemDecoration() {
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL))
    }

    /**
     * After the base class applies the special login, the toolbar is switched to the resulting
     * user mode.
     */
    override fun applySpecialLogin() {
        super.applySpecialLogin()
        toolbar.setUserMode(userMode)
    }

    public override fun getLayoutResourceId(): Int {
        return R.layout.fragment_cart
    }

    public override fun getLayoutManagerType(): LayoutManagerType {
        return LayoutManagerType.LINEAR_LAYOUT_MANAGER
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        updateUserWarnings()
    }

    /**
     * Checks the voucher input before going on with the cart. CartLoadCallback carries the clicked
     * view and the user into the next step. A missing voucher fragment throws.
     */
    open fun proceedWithCart(v: View, associatedUserAddress: User?) {
        mVoucherFragment!!.checkVoucher(CartLoadCallback(this, v, associatedUserAddress), onSaferRequestListener)
    }

    override fun refresh() {
        refreshCart()
    }

    /**
     * The cart's main render step. The cart, the department and the successor action are given to
     * the adapter before onOrderEntries passes the entries to it.
     */
    @SuppressLint("MissingSuperCall")
    fun onCart(cart: Cart) {
        val cartAdapter = adapter as CartAdapter
        cartAdapter.cart = cart

        //Set department in case user needs to choose a mandatory customizing field
        cartAdapter.department = department

        (adapter as CartAdapter).replaceSuccessorExecutor = Observer { refreshCart() }

        // Quick-redemption vouchers are loaded from each new cart, so the offered vouchers follow
        // the cart's contents.
        mVoucherFragment!!.loadQuickRedemptionVouchers(cart)
        onOrderEntries(cart.entries)
        val teaserContainer: RelativeLayout = cartFreedeliveryTeaserContainer
        val teaserMessage: TextView = cartFreedeliveryTeaserMessage
        val freeDeliveryInfoTeaserMsg: String? = cart.freeDeliveryInfoTeaserMsg
        // A blank or missing teaser message hides the free-delivery container, and any other text
        // shows it.
        if (TextChecks.isBlank(freeDeliveryInfoTeaserMsg)) {
            ViewHelpers.setGone(teaserContainer)
        } else {
            teaserMessage.text = freeDeliveryInfoTeaserMsg
            ViewHelpers.setVisible(teaserContainer)
        }
        val giftCampaignLayout = this.giftCampaignLayout
        (adapter as CartAdapter).giftCampaignLayout = giftCampaignLayout
        val voucherFragment = mVoucherFragment
        // Gift campaigns are only loaded when everything they need is present
        if (!arrayOf<Any?>(this, cart, context, giftCampaignLayout).contains(null)) {
            val campaigns = MutableLiveData<GiftCampaignData>()
            showProgressIndicator()
            // Campaigns load on the IO dispatcher in the fragment's lifecycleScope, and the layout
            // observes the same LiveData with the view's lifecycle. Whether vouchers are already
            // applied is passed into the binding.
            CoroutineLauncher.launch(lifecycleScope, Dispatchers.IO, GiftCampaignLoader(this, campaigns, voucherFragment, null), 2)
            val user: User? = this.user
            val hasVouchers = ViewHelpers.isNotEmptyList(cart.appliedVouchers)
            giftCampaignLayout.bind(campaigns, user, null, hasVouchers, viewLifecycleOwner,
                    GiftCampaignCallback(this, 19))
        }
        if (activity != null) {
            activity!!.invalidateOptionsMenu()
        }
        // The controller gets the cost-center management again after each cart load, so later
        // entry changes use the current rules.
        mController.costCenterManagement = CheckoutUtils.getCostCenterManagement()
    }

    /**
     * The controller is created before super.onCreate, and it takes the context available at that
     * point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mController = CartEntriesController(context, requestListener)
        mController.costCenterManagement = CheckoutUtils.getCostCenterManagement()
        super.onCreate(savedInstanceState)
    }

    /**
     * The menu is rebuilt on every resume, as it is after each loaded cart.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null) {
            activity!!.invalidateOptionsMenu()
        }
    }

    /**
     * Returning from the background reloads only notifications and banners. The cart itself is
     * refreshed by broadcasts, reconnects and user changes.
     */
    override fun onResumedFromAppBackground() {
        fetchNotifications()
        fetchShoppingBanners()
    }

    /**
     * Each start refreshes the department view from the repository's current selection, gives the
     * controller its listener and department, and registers the refresh broadcast.
     */
    override fun onStart() {
        super.onStart()
        toolbar.requestFocus()
        val departmentView: DepartmentView? = this.departmentView
        if (departmentView != null) {
            // The value of selectedDepartment is cast to a nullable Department, so an empty
            // selection shows no department.
            departmentView.setDepartment(DepartmentRepository.getInstance(context)
                    .selectedDepartment
                    .value as Department?)
        }
        val controller = mController
        controller.listener = mControllerListener
        controller.department = department
        registerOrUnregisterLocalBroadCast(true, context)
    }

    /**
     * The opposite of onStart: the controller stops calling back and the broadcast receiver is
     * removed.
     */
    override fun onStop() {
        super.onStop()
        mController.listener = null
        registerOrUnregisterLocalBroadCast(false, context)
    }

    /**
     * Cost-center editing for one row opens the base class's cost-center screen with the shared
     * controller.
     */
    override fun onCostCenterEditClicked(entry: OrderEntry) {
        openCostCenterFragment(mController, entry)
    }

    override fun onPauseButtonClicked(entry: OrderEntry?) {
    }

    /**
     * The controller sends the new amount, and any errors in its answer appear through the shared
     * observer for as long as the fragment's lifecycle allows.
     */
    override fun onEntryAmountChanged(entry: OrderEntry?, newAmount: Long) {
        mController.updateEntryQuantity(entry, newAmount).observe(this, defaultActionObserver)
    }

    /**
     * The comment is set on the entry's queryObject, and only that object is submitted as a
     * single-element list. A null entry throws on the !!.
     */
    override fun onEntryCommentChanged(entry: OrderEntry?, comment: String?) {
        val controller = mController
        val result = MutableLiveData<Callback?>()
        val queryObject: OrderEntry = entry!!.queryObject
        queryObject.comment = comment
        controller.submitOrderEntries(Collections.singletonList(queryObject), result)
        result.observe(this, defaultActionObserver)
    }

    /**
     * The removal is tracked only when the callback reports success, using the entry's total
     * price. The callback then always goes to the shared observer, which shows errors only.
     */
    override fun onEntryRemoved(entry: OrderEntry?) {
        (mController.removeEntry(entry) as MutableLiveData<Callback?>).observe(this) { callback ->
            if (callback != null && callback.isSuccess) FirebaseTracking.removeFromCart(DefaultScheduler.toTrackingItem(entry),
                entry!!.totalPrice)
            defaultActionObserver.onChanged(callback)
        }
    }

    /**
     * The variant change goes through the controller, and its errors appear through the shared
     * observer.
     */
    override fun onEntryVariantChanged(entry: OrderEntry?, newProduct: MaterialVariantOption?) {
        mController.replaceEntryVariant(entry, newProduct).observe(this, defaultActionObserver)
    }

    /**
     * Only a change from offline to online reloads the cart. Staying online, or losing the
     * connection, does nothing.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean, wasConnected: Boolean) {
        if (isConnected && !wasConnected) {
            refreshCart()
        }
    }

    /**
     * The rows are updated first, so the checkout check that follows runs against the new data
     * source.
     */
    override fun onOrderEntries(entries: List<OrderEntry>?) {
        setItems(entries)
        setCheckoutEnableState()
    }

    override fun onSuccessorClicked(successor: Product) {
        FirebaseTracking.selectItem(DefaultScheduler.fromProduct(successor), "VIEW_ITEM_LIST_CART", "VIEW_ITEM_LIST_CART")
        startActivity(ProductDetailsActivity.createIntent(context, successor))
    }

    /**
     * The app-wide cart count and the BROADCAST_CART_CHANGED broadcast change only when the number
     * of entries changes. Going from 3 to 4 entries sends it, while 3 different entries in place
     * of 3 others do not.
     */
    override fun setItems(entries: List<OrderEntry?>?) {
        val currentCount: Long? = MainApplication.cartAmount.value
        val newCount: Long = entries?.size?.toLong() ?: 0L
        if ((currentCount ?: 0L) != newCount) {
            MainApplication.updateCartAmount(newCount)
            val intent = Intent("BROADCAST_CART_CHANGED")
            LocalBroadcastManager.getInstance(MainApplication.appInstance).sendBroadcast(intent)
        }
        val currentEntries = (adapter as CartAdapter).dataSource
        // Rows are redrawn when the adapter is empty, when the list sizes differ, or when any pair
        // at the same position differs by equals. A list whose items are all equal, or the same
        // list object, only updates the footer.
        if (ListUtils.isEmpty(currentEntries)) {
            // if we add new items to an empty list
            super.setItems(entries)
        } else {

            // the same list needs no update
            if (currentEntries !== entries) {

                // if list sizes mismatch
                if (currentEntries == null || entries == null || currentEntries.size != entries.size) {
                    super.setItems(entries)
                } else {
                    // Check if any item is changed
                    val currentIterator = currentEntries.iterator()
                    val newIterator = entries.iterator()
                    var changed = false
                    while (currentIterator.hasNext() && newIterator.hasNext()) {
                        // The comparison uses OrderEntry's equals position by position, so the
                        // same entries in a new order count as changed.
                        if (currentIterator.next() != newIterator.next()) {
                            changed = true
                            break
                        }
                    }

                    // nothing changed, only update the footer
                    if (!changed && !currentIterator.hasNext() && !newIterator.hasNext()) {
                        // The footer is shown exactly when there is at least one entry, both on
                        // this early return and at the end.
                        footerLayout.setVisibility(if (entries != null && !entries.isEmpty()) View.VISIBLE else View.GONE)
                        return
                    }
                    super.setItems(entries)
                }
            }
        }
        footerLayout.setVisibility(if (entries != null && !entries.isEmpty()) View.VISIBLE else View.GONE)
    }

    override fun setLastFocused(lastFocused: Int) {
        this.lastFocused = lastFocused
    }

    /**
     * A null product does nothing and does not call the callback. Otherwise onStart runs before
     * the request, and the cart id is read from the REST client into the order view model before
     * the replacement is sent.
     */
    override fun replaceSuccessor(product: Product?, currentItem: OrderEntry?,
                                  callback: ReplaceSuccessorCallback?) {
        if (product != null) {
            if (callback != null) {
                callback.onStart()
            }
            val errorListener = SuccessorErrorHandler(this, product, currentItem, callback)
            val orderViewModel = this.orderViewModel
            val orderCode: String = MainApplication.restClient!!.getCartId(null)
            orderViewModel.orderCode = orderCode
            this.orderViewModel.replaceWithSuccessor(product.substitute, product.code).observe(viewLifecycleOwner
            ) { responseLiveData ->
                if ((responseLiveData as DataResult<*>).state.success) {
                    FirebaseTracking.removeFromCart(DefaultScheduler.toTrackingItem(currentItem),
                        currentItem!!.totalPrice)
                    FirebaseTracking.addToCart(DefaultScheduler.fromProduct(product), null)
                    val notice = MessageBar.make(activity,
                        LocalizationManager.localize("bookmark_article_replaced_by_successor_notification_message").toString(),
                        5000)
                    if (notice != null) {
                        notice.show()
                    }
                    refreshCart()
                } else {
                    // On failure onFinish runs first. The repository error dialog opens only when
                    // the fragment held by the error handler sits in a MasterActivity, and that
                    // handler receives the dialog's answer.
                    if (callback != null) {
                        callback.onFinish()
                    }
                    val status = (responseLiveData as DataResult<*>).state
                    if (status != null) {
                        val fragment: Fragment? = errorListener.cartFragment
                        if (fragment != null) {
                            val masterActivity: MasterActivity? =
                                if (fragment.activity is MasterActivity) fragment.activity as MasterActivity else null
                            if (masterActivity != null) {
                                dialogs.DialogUtils.showRepositoryError(masterActivity, status.error, null, errorListener)
                            }
                        }
                    }
                }
            }
        }
    }

    public override fun getContainerId(): Int {
        return 2131427975
    }

    companion object {
        /**
         * The cart overview for the summary data that came with the cart's vouchers.
         */
        @JvmStatic
        fun openCartOverview(fragment: CartFragment, data: SummaryData?) = fragment.onSummaryData(data)

        /**
         * The confirmed delete: removes the cart's entries with the given entry numbers.
         */
        @JvmStatic
        fun confirmDeleteCart(fragment: CartFragment, entryNumbers: ArrayList<Int>, dialog: DialogInterface?, which: Int) {
            // Keeps the rows whose entryNumber is in the list. With rows 0, 1 and 2 and
            // entryNumbers [0, 2], rows 0 and 2 are cleared. The dialog closes right away, without
            // waiting for the result.
            val entries = (fragment.adapter as CartAdapter).dataSource.filter { it.entryNumber in entryNumbers }
            (fragment.mController.clearEntryQuantities(entries) as MutableLiveData<Callback?>)
                .observe(fragment.viewLifecycleOwner) { callback -> onDeleteCartResult(fragment, entries, callback) }
            dialog?.dismiss()
        }

        @JvmStatic
        fun getValidationErrorAsString(validationErrorResponse: CartModificationList): String {
            val errorString = StringBuilder()

            //Map errors per entry
            for (cartModification in validationErrorResponse.cartModifications) {
                // Each modification adds one block followed by a blank line. minimumOrderAmount
                // uses the server's own message, known codes use a localized text that takes the
                // product code as its argument, and unknown codes add an empty block.
                var message: String? = ""
                if ("minimumOrderAmount" == cartModification.statusCode) {
                    message = cartModification.statusMessage
                } else {
                    val statusCode = cartModification.statusCode
                    // The product code is the only format argument, and it is left out when the
                    // modification has no entry.
                    val objects: Array<Any?> = if (cartModification.entry != null) arrayOf<Any?>(cartModification.entry
                            .product
                            .code) else arrayOf<Any?>()
                    val localizationKey: String? = when (statusCode) {
                        "incompleteCostCenterBookings" -> "cart_validation_incomplete_cost_center_bookings"
                        "noStock" -> "cart_validation_no_stock"
                        "lowStock" -> "cart_validation_low_stock"
                        "invalidCostCenterBookings" -> "cart_validation_invalid_cost_center_bookings"
                        "invalidMaterialSubstitutions" -> "cart_validation_invalid_material_subsitutions"
                        "minimumOrderAmount" -> "cart_validation_minimum_order_amount"
                        "useCartNotAllowed" -> "cart_validation_use_cart_not_allowed"
                        "userNotAllowedToBuyProduct" -> "common_can_not_buy_product_message"
                        "giftChanged" -> "cart_validation_gift_changed"
                        "voucherChanged" -> "cart_validation_voucher_changed"
                        "employeeOrderLimitExceeded" -> "cart_validation_employee_order_limit_exceeded"
                        else -> null
                    }
                    if (localizationKey != null) {
                        message = LocalizationManager.localizeWithArgs(localizationKey, *objects).toString()
                    }
                }
                errorString.append(message).append("\n\n")
            }
            // Drops the final blank line. A noStock block with text X followed by an unknown code
            // gives X\n\n\n\n, which is cut to X\n\n. An empty modification list returns an empty
            // string.
            if (errorString.toString().endsWith("\n")) errorString.setLength(errorString.length - 2)
            return errorString.toString()
        }

        /** The reload posted half a second after the view is made (SwitchRunnable kind 1). */
        @JvmStatic
        fun refreshCartOnResult(fragment: CartFragment) = fragment.refreshCart()

        /** CartCallbacks' roles: a changed entry, a changed voucher and an error dialog's answer. */
        @JvmStatic
        fun refreshCartOnSuccess(fragment: CartFragment) = fragment.refreshCart()

        @JvmStatic
        fun refreshCartOnCartChange(fragment: CartFragment) = fragment.refreshCart()

        /** RETRY repeats the checkout click, CLOSE reloads, as CartCallback does. */
        @JvmStatic
        fun onDialogResult(fragment: CartFragment, result: DialogResult?) {
            if (result == DialogResult.RETRY) fragment.checkout.callOnClick()
            else if (result == DialogResult.CLOSE) fragment.refresh()
        }

        /** ResultObserver kind 5: the cart was emptied; each entry's removal is tracked on success. */
        @JvmStatic
        fun onDeleteCartResult(fragment: CartFragment, entries: List<*>, callback: Callback?) {
            // When the callback is null or reports failure, it goes to the shared observer
            // instead, which shows any errors.
            if (callback != null && callback.isSuccess) for (orderEntry in entries) FirebaseTracking.removeFromCart(
                DefaultScheduler.toTrackingItem(orderEntry as OrderEntry?), orderEntry!!.totalPrice)
            else fragment.defaultActionObserver.onChanged(callback)
        }

        /** ResultObserver kind 6: one entry was removed, as onEntryRemoved handles it. */
        @JvmStatic
        fun onEntryRemovedResult(fragment: CartFragment, entry: OrderEntry?, callback: Callback?) {
            if (callback != null && callback.isSuccess) FirebaseTracking.removeFromCart(DefaultScheduler.toTrackingItem(entry),
                entry!!.totalPrice)
            fragment.defaultActionObserver.onChanged(callback)
        }

        /** ResultObserver kind 7: the cart moved to another department; success reloads the screen. */
        @JvmStatic
        fun onDepartmentSwapped(fragment: CartFragment, activity: CheckoutActivity, result: DataResult<*>?) {
            fragment.hideProgressIndicator()
            if (result!!.state.success) fragment.reload(activity)
        }

        /** CartObserver's kinds: the errors of an entry change, the express data, the cart and the banners. */
        @JvmStatic
        fun showCallbackErrors(fragment: CartFragment, callback: Callback?) = fragment.defaultActionObserver.onChanged(callback)

        @JvmStatic
        fun onExpressCheckoutResult(fragment: CartFragment, result: DataResult<*>?) {
            // Unlike getExpressData, a missing result or missing data is ignored here, with no
            // error dialog.
            if (result?.data == null) return
            fragment.checkoutData.postValue(result.data as ExpressCheckout)
            fragment.setCheckoutEnableState()
        }

        @JvmStatic
        fun onCartLoaded(fragment: CartFragment, result: DataResult<*>?) {
            (result?.data as? Cart)?.let { fragment.onCart(it) }
        }

        @JvmStatic
        fun onShoppingBannersLoaded(fragment: CartFragment, result: DataResult<*>?) = fragment.handleShoppingBanners(result)
    }

    /**
     * Returns the same value as getContainerId.
     */
    public override fun getCostCenterManagementFragmentContainerId(): Int {
        return 2131427975
    }

    /**
     * Nothing is shared when buildShareURL returns null. The link is sent as plain text through
     * the system chooser with a localized title.
     */
    open fun shareCart() {
        val url: String = buildShareURL((adapter as CartAdapter).dataSource) ?: return
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, url)
        sendIntent.type = "text/plain"
        // Any exception from starting the chooser is caught and dropped, so a failed share leaves
        // the screen unchanged with no message.
        try {
            startActivity(Intent.createChooser(sendIntent, LocalizationManager.localize("cart_share_title").text))
        } catch (ex: Exception) {
            ex.message
        }
    }

    /**
     * Asks the user to confirm and then removes all entries of this cart
     */
    open fun askToDeleteCart() {
        // The dialog appears only for a non-empty cart while attached to an activity. Tracking
        // uses the list reference taken when the dialog opened, while the deletion uses the
        // adapter's data source at the moment of confirmation.
        val entries: List<OrderEntry?>? = (adapter as CartAdapter).dataSource
        if (entries != null && !entries.isEmpty() && activity != null) {
            val entriesClone: List<OrderEntry?> = (adapter as CartAdapter).dataSource
            AlertDialog.Builder(activity!!, R.style.AlertDialogTheme)
                .setTitle(LocalizationManager.localize("cart_delete_title").getText())
                .setMessage(LocalizationManager.localize("cart_delete_text").getText())
                .setPositiveButton(LocalizationManager.localize("common_yes").toString(),
                    { _: DialogInterface?, _: Int ->
                        (mController.clearEntryQuantities((adapter as CartAdapter).dataSource) as MutableLiveData<Callback?>).observe(
                            viewLifecycleOwner
                        ) { callback: Callback? ->
                            if (callback != null && callback.isSuccess) for (orderEntry: OrderEntry? in entriesClone) FirebaseTracking.removeFromCart(
                                DefaultScheduler.toTrackingItem(orderEntry),
                                orderEntry!!.totalPrice
                            )
                            else defaultActionObserver.onChanged(callback)
                        }
                    })
                .setNegativeButton(LocalizationManager.localize("common_no").toString(),
                    null)
                .create().show()
        }
    }

    /**
     * Inflates the layout without a parent and finds each required child. A missing child throws a
     * NullPointerException naming the missing view. Some children are only checked for presence,
     * and the rest build the footer and fragment bindings before the view fields are assigned.
     */
    open fun doBind(inflater: LayoutInflater) {
        val view: View = inflater.inflate(R.layout.fragment_cart, null, false)
        fun missingView(parent: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val footerView: View = AppUtils.findChildViewById(view, R.id.cart_fragment_item) ?: throw missingView(view, R.id.cart_fragment_item)
        val checkoutButton = AppUtils.findChildViewById(footerView, R.id.checkout_button) as SimpleProgressButton?
            ?: throw missingView(footerView, 2131427968)
        val priceListInfo = AppUtils.findChildViewById(footerView, R.id.tv_price_list_info) as FootnoteView?
            ?: throw missingView(footerView, 2131429328)
        val footerBinding = CartFooterBinding(footerView as ConstraintLayout, checkoutButton, priceListInfo)
        val teaserContainer = AppUtils.findChildViewById(view, R.id.teaser_container) as RelativeLayout?
            ?: throw missingView(view, 2131427589)
        val teaserMessage = AppUtils.findChildViewById(view, R.id.teaser_message) as AppCompatTextView?
            ?: throw missingView(view, 2131427590)
        val teaserView: View = AppUtils.findChildViewById(view, R.id.cart_fragment_item_cart_fragment) ?: throw missingView(view, R.id.cart_fragment_item_cart_fragment)
        val scrollView = AppUtils.findChildViewById(view, R.id.container) as NestedScrollView?
            ?: throw missingView(view, 2131427687)
        if ((AppUtils.findChildViewById(view, R.id.product_details_activity_item_product_details_activity) as FrameLayout?) == null) {
            throw missingView(view, 2131427951)
        }
        if ((AppUtils.findChildViewById(view, R.id.cart_fragment_item_cart_fragment_2) as FrameLayout?) == null) {
            throw missingView(view, 2131427966)
        }
        if ((AppUtils.findChildViewById(view, R.id.cart_fragment_item_cart_fragment_3) as RelativeLayout?) == null) {
            throw missingView(view, 2131427967)
        }
        val rootLayout = view as FrameLayout
        val footer = AppUtils.findChildViewById(view, R.id.footer) as LinearLayout?
            ?: throw missingView(view, 2131428002)
        val header = AppUtils.findChildViewById(view, R.id.header_cart_fragment) as TextViewFont?
            ?: throw missingView(view, 2131428003)
        val swipe = AppUtils.findChildViewById(view, R.id.swipe) as SwipeRefreshLayout?
            ?: throw missingView(view, 2131428020)
        val toolbarView = AppUtils.findChildViewById(view, R.id.toolbar_view) as AdvancedToolbar?
            ?: throw missingView(view, 2131428028)
        val warning = AppUtils.findChildViewById(view, R.id.warning) as TextViewFont?
            ?: throw missingView(view, 2131428051)
        if ((AppUtils.findChildViewById(view, R.id.cart_fragment_item_cart_fragment_4) as FrameLayout?) == null) {
            throw missingView(view, 2131428064)
        }
        val gift = AppUtils.findChildViewById(view, R.id.gift) as GiftCampaignLayout?
            ?: throw missingView(view, 2131428301)
        val bar = AppUtils.findChildViewById(view, R.id.bar) as NotificationBar?
            ?: throw missingView(view, 2131428599)
        val includedView: View = AppUtils.findChildViewById(view, R.id.cart_fragment_item_cart_fragment_7) ?: throw missingView(view, R.id.cart_fragment_item_cart_fragment_7)
        IncludeBinding.bind(includedView)
        val bannerList = AppUtils.findChildViewById(view, R.id.banner_list) as RecyclerView?
            ?: throw missingView(view, 2131428983)
        val departmentSelector = AppUtils.findChildViewById(view, R.id.department_view) as DepartmentView?
            ?: throw missingView(view, 2131429193)
        val binding = FragmentCartBinding(rootLayout, footerBinding, teaserContainer, teaserMessage, teaserView,
            scrollView, footer, header, swipe, toolbarView, warning, gift, bar, bannerList, departmentSelector)
        // The binding must be stored before the fields are assigned, because getCheckoutButton
        // receives it and onCreateView reads viewBinding.root afterwards.
        setViewBinding(binding)
        content = scrollView
        this.toolbar = toolbarView
        headerTitle = header
        swipeRefreshLayout = swipe
        footerLayout = footer
        shoppingBannerList = bannerList
        // Goes through the open hook, so a subclass can take the checkout button from its own
        // binding.
        checkout = getCheckoutButton(binding)
        warningMessage = warning
        departmentView = departmentSelector
        tvPriceListInfo = priceListInfo
        cartFreedeliveryTeaserMessage = teaserMessage
        cartFreedeliveryTeaserContainer = teaserContainer
        giftCampaignLayout = gift
        notificationBar = bar
        // Must follow the assignment of content, because the notification bar is told to adjust
        // the scroll view when it shows.
        bar.setLayoutAboveToAdjust(content)
    }

    /**
     * The default assumes a FragmentCartBinding. A subclass that binds another type must override
     * this, or the cast throws.
     */
    open fun getCheckoutButton(binding: ViewBinding): SimpleProgressButton {
        return (binding as FragmentCartBinding).footer.checkoutButton
    }

    /**
     * Opens the bulk cost-center editor for all current entries. An invalid management stops with
     * an error dialog, while a null management is allowed through.
     */
    open fun handleBulkCostCenterEdit() {
        val management: CostCenterManagement? = CheckoutUtils.getCostCenterManagement()
        if (management != null && management.isInvalid) {
            showErrorDialog(LocalizationManager.localize("cart_invalid_cost_center_management").toString())
            return
        }
        val bundle = Bundle()
        val list = OrderEntryList()
        list.setOrderEntries((adapter as CartAdapter).dataSource)
        bundle.putSerializable("ORDER_ENTRIES", list)
        if (activity is CheckoutActivity) {
            val checkoutActivity = activity as CheckoutActivity
            // No transaction is made after the state has been saved or while the activity is
            // finishing. Under FragmentManager rules, commit throws IllegalStateException once the
            // state has been saved.
            if (!checkoutActivity.supportFragmentManager.isStateSaved && !checkoutActivity.isFinishing) {
                checkoutActivity.currentFragmentTag = CartCostCenterBulkEditFragment::class.java.simpleName
                val transaction = checkoutActivity.supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(eu.galdarex.bgrouplibrary.R.anim.activity_push_in, eu.galdarex.bgrouplibrary.R.anim.activity_push_out, eu.galdarex.bgrouplibrary.R.anim.activity_pop_in, eu.galdarex.bgrouplibrary.R.anim.activity_pop_out)
                transaction.addToBackStack(CartCostCenterBulkEditFragment::class.java.simpleName)
                var fragment: Fragment? = checkoutActivity.supportFragmentManager
                    .findFragmentByTag(CartCostCenterBulkEditFragment::class.java.simpleName)
                // An existing editor found by tag is reused and only gets new arguments. If it is
                // already added, nothing is committed, although currentFragmentTag has already
                // been changed.
                if (fragment == null) {
                    fragment = AppUtils.instantiateFragment(checkoutActivity, CartCostCenterBulkEditFragment::class.java.name)
                }
                fragment!!.arguments = bundle
                if (!fragment.isAdded) {
                    transaction.add(2131427418, fragment, checkoutActivity.currentFragmentTag)
                    transaction.commit()
                }
            }
        }
    }

    /**
     * False when there is no adapter or its data source is empty.
     */
    open fun hasCartItems(): Boolean {
        val adapter = this.adapter
        return adapter != null && ListUtils.isNotEmpty((adapter as CartAdapter).dataSource)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and results without data are ignored.
        if (requestCode == 11111 && resultCode == Activity.RESULT_OK && data != null) {
            // The extra is passed to handleDepartmentChange, which ignores anything that is not a
            // Department.
            handleDepartmentChange(data.getSerializableExtra("SUBSIDIARY_CHOOSER_ACTIVITY_ITEM"))
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * The overview is shown only for non-null summary data and a logged-in user. It replaces
     * whatever the overview container holds in the child fragment manager.
     */
    private fun onSummaryData(data: SummaryData?) {
        if (data != null && isUserLoggedIn()) {
            val fragment = CartOverviewFragment()
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.cart_fragment_item_cart_fragment_4, fragment)
            commitTransaction(transaction)
        }
    }

    /**
     * Steps run in this order: the button is reset, the express data is requested again, the
     * adapter gets the new user and sales company, the cart reloads, and then notifications and
     * banners are fetched again.
     */
    override fun onUserChanged() {
        super.onUserChanged()
        updateButtons()
        getExpressData()

        //To get price details and update adapter
        val adapter = this.adapter
        if (adapter != null) {
            (adapter as CartAdapter).user = user
            (this.adapter as CartAdapter).whichCart = SalesCompanyRepository.getInstance(context).salesCompany
        }
        refresh()
        fetchNotifications()
        fetchShoppingBanners()
    }

    /**
     * Nothing is registered or unregistered without a context. Registration and removal use the
     * same receiver instance.
     */
    private fun registerOrUnregisterLocalBroadCast(isRegistered: Boolean, context: Context?) {
        if (context == null) {
            return
        }
        if (isRegistered) {
            LocalBroadcastManager.getInstance(
                context
            ).registerReceiver(mCartRefreshBroadcastReceiver, IntentFilter("BROADCAST_REFRESH_CART"))
        } else {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mCartRefreshBroadcastReceiver)
        }
    }

    /**
     * Banners appear only for a successful result with at least one component. Failed or empty
     * results leave the list as it was and do not hide it.
     */
    private fun handleShoppingBanners(resource: DataResult<*>?) {
        // is the data available?
        if (resource != null && resource.state.success) {
            val shoppingBannerResponse = resource.data as ShoppingBannerResponse
            if (ListUtils.isNotEmpty(shoppingBannerResponse.bannerComponents)) {
                shoppingBannerAdapter.setItems(shoppingBannerResponse.bannerComponents)
                ViewHelpers.setVisible(shoppingBannerList)
            }
        }
    }
}
