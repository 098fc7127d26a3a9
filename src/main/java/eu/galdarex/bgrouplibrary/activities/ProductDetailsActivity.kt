/*
 * Shows one product's details screen: onCreate inflates the layout, checks that every required
 * child view exists, builds the bindings and the ProductViews holder, wires the toolbar, logo and
 * button, sends a view_item analytics event and observes delivery info. The companion factories
 * put the product into the intent as Gson JSON under "PRODUCT", together with flag extras.
 * initializeFromIntent reads these back into currentProduct, and handleIntent also serves VIEW
 * links that carry an article_id query parameter. Fragments and helpers share state through the
 * LiveData fields, which the interface getters hand out. Both readers touch views, so they need
 * onCreate to have finished first.
 */
package eu.galdarex.bgrouplibrary.activities

import androidx.lifecycle.ViewModelProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import app.binding.FrameContainerBinding
import contract.LayoutConfig
import contract.PermissionRequester
import app.invoice.contract.ProductHolder
import contract.ProductContentProvider
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.ProductContentFetchData
import eu.galdarex.bgrouplibrary.data.product.ProductDetailsFetchData
import eu.galdarex.bgrouplibrary.data.product.ProductDocumentFetchData
import app.invoice.contract.ProductState
import contract.ScreenTracking
import app.cart.DeliveryViewModel
import app.product.ProductDetailsHelper
import app.view.util.ViewHelpers
import holders.ProductViews
import app.common.IdGenerator
import layouts.ButtonSectionBinding
import layouts.InfoSectionBinding
import app.listeners.FunctionDelegateAdapter
import app.listeners.ResultFunction
import app.listeners.ResultObserver
import app.productdetail.PickupAddressEditListener
import text.StringUtils
import imageutil.DefaultScheduler
import ui.BaseProductActivity
import app.ui4.ProductDetailsClickListener
import app.util.AppUtils
import app.util.AppUtils2
import eu.galdarex.bgrouplibrary.data.db.ScanProduct
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.ProductBase
import eu.galdarex.bgrouplibrary.data.store.PointOfService
import eu.galdarex.bgrouplibrary.fragments.ProductInformationFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupAddressFragment
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository
import eu.galdarex.bgrouplibrary.repository.PriceRepository
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.TrackingManager
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.DepartmentView
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable

class ProductDetailsActivity : BaseProductActivity(), ProductHolder, ProductState, ScreenTracking, PermissionRequester,
    LayoutConfig, PickupAddressEditListener, ProductContentProvider {

    /**
     * Hands out the activity's own productLiveData instance, so anything posted through
     * ProductHolder is seen by every observer of that field.
     */
    override fun getProduct(): MutableLiveData<Product?> {
        return productLiveData
    }

    /**
     * Equals the id that onCreate requires as the third view, a FrameLayout; secondaryViewId below
     * equals the fourth.
     */
    override val containerViewId: Int
        get() = 2131427951
    override val secondaryViewId: Int
        get() = 2131428289
    override val titleResId: Int
        get() = R.string.ga_screen_name_product_details

    /**
     * When the pickup-address editor is on top, it is animated out and the tag reset, and the
     * method returns without super, so the activity stays open; any other fragment gets the
     * default back handling.
     */
    override fun onBackPressed() {
        val currentFragment: Fragment? = currentFragment
        if (currentFragment is EditPickupAddressFragment) {
            AppUtils2.startFragmentAnimation(currentFragment as Fragment?, this, false)
            currentFragmentTag = "ProductInformationFragment"
            return
        }
        super.onBackPressed()
    }

    /**
     * The tag is stored before the fragment is added into R.id.product_details_activity_item; str
     * may be null and is stored as given.
     */
    override fun onAddressEdited(fragment: EditPickupAddressFragment, str: String?) {
        currentFragmentTag = str
        AppUtils2.addFragmentWithAnimation(this, fragment, str, R.id.product_details_activity_item)
    }

    /**
     * Reads views, so it must run after onCreate has assigned it. A "PRODUCT" extra wins over
     * "PRODUCT_CODE"; with neither, currentProduct keeps its earlier value. Missing flag extras
     * read as false.
     */
    fun initializeFromIntent() {
        ViewHelpers.setGone(views.frame as FrameLayout)
        val extras: Bundle? = getIntent().getExtras()
        try {
            // Any exception from showFragment is caught and dropped, so the product extras below
            // are still read; the fragment receives the full extras bundle.
            showFragment(ProductInformationFragment::class.java, extras, null)
        } catch (unused: Exception) {
        }
        if (intent.hasExtra("PRODUCT")) {
            // If "PRODUCT" exists but is not a string extra, getProductExtra returns null and
            // currentProduct is set to null.
            currentProduct.setValue(getProductExtra("PRODUCT"))
        } else if (intent.hasExtra("PRODUCT_CODE")) {
            // A product built only from the code and base-product extras; its other fields keep
            // Product's defaults.
            val product: ProductBase = Product()
            product.code = (intent.getStringExtra("PRODUCT_CODE"))
            product.baseProduct = (intent.getStringExtra("BASE_PRODUCT"))
            currentProduct.setValue(product)
        }
        searchFromSuggest = intent.getBooleanExtra("SEARCH_FROM_SUGGEST", false)
        searchFromMarketing = getIntent().getBooleanExtra("SEARCH_FROM_MARKETING", false)
        handleIntent(intent)
    }

    /**
     * Decodes the JSON string extra with Gson, reading the extra twice; a missing or non-string
     * extra gives null, and malformed JSON makes Gson throw.
     */
    fun getProductExtra(key: String): Product? {
        return if (intent.getStringExtra(key) != null)
            Gson().fromJson(intent.getStringExtra(key), Product::class.java) else null
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val view: View = layoutInflater.inflate(R.layout.activity_product_details, null, false)
        val layout = view as FrameLayout
        // Each required child view is looked up in turn; the id of the first missing one is reported below
        var id = 2131427460
        if ((AppUtils.findChildViewById(view, 2131427460) as AppBarLayout?) != null) {
            id = 2131427817
            val contentFrame = AppUtils.findChildViewById(view, 2131427817) as FrameLayout?
            if (contentFrame != null) {
                id = 2131427951
                if ((AppUtils.findChildViewById(view, 2131427951) as FrameLayout?) != null) {
                    id = 2131428289
                    if ((AppUtils.findChildViewById(view, 2131428289) as FrameLayout?) != null) {
                        id = 2131428479
                        val loadingView: View? = AppUtils.findChildViewById(view, 2131428479)
                        if (loadingView != null) {
                            val loadingFrame = loadingView as FrameLayout
                            val loadingBinding = FrameContainerBinding(loadingFrame, 5)
                            id = 2131428881
                            val infoView: View? = AppUtils.findChildViewById(view, 2131428881)
                            if (infoView != null) {
                                val infoBinding = InfoSectionBinding.bind(infoView)
                                id = 2131428882
                                val overlayView: View? = AppUtils.findChildViewById(view, 2131428882)
                                if (overlayView != null) {
                                    val overlayFrame = overlayView as FrameLayout
                                    val overlayBinding = FrameContainerBinding(overlayFrame, 4)
                                    id = 2131429192
                                    val toolbar = AppUtils.findChildViewById(view, 2131429192) as AdvancedToolbar?
                                    if (toolbar != null) {
                                        id = 2131429193
                                        if ((AppUtils.findChildViewById(view, 2131429193) as DepartmentView?) != null) {
                                            id = 2131429267
                                            val titleView =
                                                AppUtils.findChildViewById(view, 2131429267) as TextViewLocalizable?
                                            if (titleView != null) {
                                                // Reached only once every lookup has succeeded; the
                                                // content view is the same inflated layout, so the
                                                // bindings refer to the views actually on screen.
                                                backgroundHelper = FrameContainerBinding(
                                                    layout, contentFrame, loadingBinding, infoBinding,
                                                    overlayBinding, toolbar, titleView
                                                )
                                                setContentView(layout)
                                                // Holder read later by initializeFromIntent,
                                                // handleIntent and the click listeners; the two
                                                // listeners differ only by their second argument.
                                                val productViews = ProductViews()
                                                productViews.toolbar = toolbar
                                                productViews.frame = loadingFrame
                                                productViews.secondFrame = contentFrame
                                                productViews.titleView = titleView
                                                productViews.infoLayout = infoBinding.layout as LinearLayout
                                                productViews.button =
                                                    (infoBinding.buttonSection as ButtonSectionBinding).button as ButtonLocalizable
                                                productViews.loadingFrame = overlayFrame
                                                views = productViews
                                                setSupportActionBar(toolbar)
                                                configureActionBar()
                                                (views.toolbar as AdvancedToolbar).setNavigationOnClickListener(
                                                    ProductDetailsClickListener(this, 0)
                                                )
                                                // Only the exact code "BIS" selects logo_bis; a null
                                                // code or any other value gives logo_bti.
                                                val countryCode: String? =
                                                    CountryLanguageRepository.getInstance(this).getCountryCode(this)
                                                (views.toolbar as AdvancedToolbar).setLogo(
                                                    if (countryCode != null && countryCode == "BIS") R.drawable.logo_bis else R.drawable.logo_bti
                                                )
                                                (views.button as ButtonLocalizable).setOnClickListener(
                                                    ProductDetailsClickListener(this, 1)
                                                )
                                                getProductExtra("PRODUCT_SUCCESSOR")
                                                ViewHelpers.setVisible(views.frame as FrameLayout)
                                                // Null when the intent has no "PRODUCT" string extra
                                                // (for example, a deep link), and it is still passed
                                                // on for tracking and to the delivery callback.
                                                val product = getProductExtra("PRODUCT")
                                                val product2: TrackingManager.Product =
                                                    DefaultScheduler.toTrackingProduct(product)
                                                val firebaseAnalytics: FirebaseAnalytics? = FirebaseTracking.firebaseAnalytics
                                                val params = Bundle()
                                                params.putBundle("items", FirebaseTracking.productToBundle(product2))
                                                // Sent on each onCreate, so a recreated activity,
                                                // such as after a configuration change, sends
                                                // view_item again.
                                                FirebaseTracking.sendEvent(params, "view_item")
                                                // ViewModelProvider(this) scopes the view model to
                                                // this activity, so it outlives recreation. The
                                                // LiveData is observed with this activity as
                                                // lifecycle owner, so results arrive only while it
                                                // is started and the observer is dropped on destroy.
                                                val deliveryViewModel = ViewModelProvider(this).get(
                                                    DeliveryViewModel::class.java
                                                ) as DeliveryViewModel
                                                val deliveryInfo = deliveryViewModel.loadDeliveryInfo(true)
                                                val callback = ResultFunction(eventHandler, this, this, product)
                                                deliveryInfo.observe(this, FunctionDelegateAdapter(callback, 1))
                                                // Returns before the failure path; falling through
                                                // means one of the lookups found nothing.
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
        // Converts the missing view's numeric id into its resource name for the exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * super does not replace getIntent(), so only the new intent's deep link is handled here; its
     * "PRODUCT" extras are not read into currentProduct.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Acts only on a VIEW action with a data URI and a non-empty article_id. For a query of
     * article_id=123, it shows views.frame, hides the second frame and info layout, then fetches
     * article "123" for the loaded user; for article_id= with no value, nothing happens. The
     * result goes to ResultObserver while this activity's lifecycle is active.
     */
    fun handleIntent(intent: Intent) {
        val action = intent.action
        val data = intent.data
        if ("android.intent.action.VIEW" == action && data != null) {
            val articleId = data.getQueryParameter("article_id")
            if (!TextUtils.isEmpty(articleId)) {
                (views.frame as FrameLayout).setVisibility(View.VISIBLE)
                (views.secondFrame as FrameLayout).setVisibility(View.GONE)
                (views.infoLayout as LinearLayout).setVisibility(View.GONE)
                PriceRepository.getInstance(
                    applicationContext
                ).fetchProduct(
                    AppUtils.loadUser(), articleId
                ).observe(this, ResultObserver(this, 12))
            }
        }
    }

    /**
     * The flag is cleared first, so the relaunch happens once. currentProduct must then hold a
     * Product, because null or another ProductBase subtype fails the cast. The new intent carries
     * only "PRODUCT" and, if set, ENTRY_ORIGIN, so the search flags read false there; finish()
     * removes this screen behind it.
     */
    override fun onActivityReady() {
        super.onActivityReady()
        if (this.relaunchPending) {
            this.relaunchPending = false
            val createIntent: Intent =
                createIntent(
                    this,
                    currentProduct.getValue() as Product
                )
            if (StringUtils.isNotEmpty(entryOrigin)) {
                createIntent.putExtra("ENTRY_ORIGIN", entryOrigin)
            }
            startActivity(createIntent)
            finish()
        }
    }

    override fun getTrackingScreen(): String? {
        return ""
    }

    override fun getTrackingCategory(): String? {
        return ""
    }

    override fun hideLoading() {
        actionCallback?.onAccepted()
    }

    override fun showLoading() {
        actionCallback?.onRejected()
    }

    /**
     * Returns the current product's articleId, or an empty string when there is no product or it
     * has no articleId; the cast needs the value to be a Product.
     */
    override fun getName(): String =
        if (currentProduct.value != null && (currentProduct.value as Product).articleId != null)
            (currentProduct.value as Product).articleId else ""

    /**
     * Only fine location is requested; onPermissionsGranted reacts with nothing.
     */
    override fun getRequiredPermissions(): Array<String> {
        return arrayOf<String>("android.permission.ACCESS_FINE_LOCATION")
    }

    override fun getPermissionRequestCode(): Int {
        return ProductDetailsActivity.permissionRequestCode
    }

    override fun onPermissionsGranted() {
    }

    /**
     * Same documentsLiveData instance, so ProductState users observe the activity's documents.
     */
    override fun getState(): MutableLiveData<ProductDocumentFetchData?> {
        return documentsLiveData
    }

    /**
     * Set elsewhere; onActivityReady checks it to relaunch the screen with the current product.
     */
    var relaunchPending = false
    /**
     * Copied from the SEARCH_FROM_SUGGEST and SEARCH_FROM_MARKETING extras by
     * initializeFromIntent.
     */
    var searchFromSuggest = false
    var searchFromMarketing = false
    var isServiceProduct = false
    @JvmField
    var pendingStoreRefresh = false
    var selectedPointOfService: PointOfService? = null
    @JvmField
    var pendingCartRefresh = false
    /**
     * Holds a ProductBase, either decoded from "PRODUCT" or built bare from "PRODUCT_CODE";
     * getName and onActivityReady cast it to Product.
     */
    @JvmField
    val currentProduct = MutableLiveData<ProductBase?>()
    @JvmField
    val productLiveData = MutableLiveData<Product?>()
    val variantsLiveData = MutableLiveData<Product?>()
    val successorLiveData = MutableLiveData<Product?>()

    /** The loaded product's documents, details and content parts, each paired with the product. */
    @JvmField
    val documentsLiveData = MutableLiveData<ProductDocumentFetchData?>()
    @JvmField
    val detailsLiveData = MutableLiveData<ProductDetailsFetchData?>()
    @JvmField
    val contentLiveData = MutableLiveData<ProductContentFetchData?>()

    /** Whether a product load refused by the server shows the out-phased layout instead of an error dialog. */
    @JvmField
    var showOutPhasedLayout = true

    /** Set for an article that has been phased out; its details then show the error container. */
    @JvmField
    var isOutPhasedArticle = false

    /** ProductLoadCallback leaves the header's server errors unshown while this is set. */
    @JvmField
    var suppressServerErrors = false

    /** A screen opened for a successor (createSuccessorIntent) loads no successor replacements again. */
    val skipSuccessorReplacements: Boolean
        get() = intent.hasExtra("PRODUCT_SUCCESSOR")
    val pricesLiveData = MutableLiveData<Product?>()
    val stateLiveData = MutableLiveData<Product?>()
    val storesLiveData = MutableLiveData<Product?>()
    val cartLiveData = MutableLiveData<Product?>()
    /**
     * Passed into the ResultFunction callback that onCreate hands to the delivery-info observer.
     */
    val eventHandler: ProductDetailsHelper = ProductDetailsHelper(0)
    /**
     * lateinit, so reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException; that includes any call to initializeFromIntent or
     * handleIntent made earlier.
     */
    lateinit var views: ProductViews

    companion object {
        /**
         * Fixed when the companion is first initialized, so getPermissionRequestCode returns the
         * same value for every instance in the process.
         */
        @JvmField
        val permissionRequestCode: Int = IdGenerator.nextId()

        /**
         * Only the code and base product come from the scan; the rest keep Product's defaults, and
         * the suggest flag is set to true.
         */
        @JvmStatic
        fun createIntentFromScanProduct(context: Context, scanProduct: ScanProduct): Intent {
            val product: Product = Product()
            product.setCode(scanProduct.code)
            product.baseProduct = scanProduct.baseProduct
            return createSuggestIntent(context, product, true)
        }

        /**
         * Carries only the "PRODUCT" JSON, so the opened screen reads both search flags as false.
         */
        @JvmStatic
        fun createIntent(context: Context, product: Product): Intent {
            return Intent(context, ProductDetailsActivity::class.java).putExtra(
                "PRODUCT",
                Gson().toJson(product)
            )
        }

        /**
         * z becomes SEARCH_FROM_SUGGEST; the base product is also put as its own extra, besides
         * being inside the JSON.
         */
        @JvmStatic
        fun createSuggestIntent(context: Context, product: Product, z: Boolean): Intent {
            val putExtra: Intent =
                Intent(context, ProductDetailsActivity::class.java).putExtra(
                    "PRODUCT",
                    Gson().toJson(product)
                )
            return putExtra.putExtra(
                "BASE_PRODUCT",
                product.getBaseProduct() as String?
            ).putExtra("SEARCH_FROM_SUGGEST", z)
        }

        /**
         * Like createSuggestIntent with true, plus SEARCH_FROM_MARKETING set to true.
         */
        @JvmStatic
        fun createMarketingIntent(context: Context, product: Product): Intent {
            val putExtra: Intent =
                Intent(context, ProductDetailsActivity::class.java).putExtra(
                    "PRODUCT",
                    Gson().toJson(product)
                )
            return putExtra.putExtra(
                "BASE_PRODUCT",
                product.getBaseProduct() as String?
            ).putExtra("SEARCH_FROM_SUGGEST", true).putExtra("SEARCH_FROM_MARKETING", true)
        }

        /**
         * Builds a trimmed copy: the source's plain code becomes articleId, code is null, and
         * images and variant options are emptied. For a plain code of 1001, the new screen's
         * getName returns 1001. The same JSON under PRODUCT_SUCCESSOR makes
         * skipSuccessorReplacements true there.
         */
        @JvmStatic
        fun createSuccessorIntent(context: Context, product: Product): Intent {
            val product1: Product = Product()
            product1.setArticleId(product.getPlainCode())
            product1.setCode(null)
            product1.setSalesUnit(product.getSalesUnit())
            product1.setTitle(product.getTitle())
            product1.setBaseProduct(product.getBaseProduct())
            product1.setImages(emptyList())
            product1.setVariantOptions(emptyList())
            val json: String = Gson().toJson(product1)
            val putExtra: Intent = Intent(context, ProductDetailsActivity::class.java).putExtra(
                "PRODUCT",
                json
            )
            return putExtra.putExtra("PRODUCT_SUCCESSOR", json).putExtra(
                "BASE_PRODUCT",
                product1.getBaseProduct()
            ).putExtra("SEARCH_FROM_SUGGEST", true)
        }
    }
}
