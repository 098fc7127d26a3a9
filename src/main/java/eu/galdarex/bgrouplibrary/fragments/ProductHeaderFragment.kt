/*
 * Fills the upper part of a product details screen, and turns the user's filter, unit and amount
 * choices into price, availability and article-detail loads. Data comes in through two LiveData
 * observers on the host activity: the product drives initDefaultDetails and onProductInfoLoaded,
 * and the details result drives onProductDetails. From there showFilter and setFilters narrow the
 * variant articles, updateSelection and fillUnitSelection feed the unit adapter, and a unit
 * selection calls refreshMaterialData. The fields product, baseProduct, productFilter and
 * selectedFilterOptions carry this state between calls. The net or gross price choice lives in the
 * shared MasterFragment.USE_NET_PRICE flag.
 */
package eu.galdarex.bgrouplibrary.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.DialogResult
import app.common.ViewUtils
import app.common.MainApplication
import app.common.CheckoutUtils
import app.product.adapter.FilterAdapter
import app.product.adapter.FilterListener
import app.product.adapter.MainCharacteristicItem
import app.product.adapter.MainProductCharacteristicsAdapter
import app.product.adapter.MaterialUnitSelectionAdapter
import app.product.adapter.MaterialVariantOptionItem
import app.product.adapter.RelatedSetHeaderItem
import app.product.adapter.RelatedSetItem
import app.product.adapter.RelatedSetsAdapter
import com.google.android.material.snackbar.Snackbar
import util.ListUtils
import text.StringUtils
import app.support.DecoderSupport
import app.util2.AppUtils
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.EnvironmentStrategyDetailActivity
import eu.galdarex.bgrouplibrary.activities.BaseActivity as MasterActivity
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkListActivity
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.chemical.CMApplicationVideoData
import eu.galdarex.bgrouplibrary.data.chemical.CMVideoDatas
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.data.order.CartModification
import eu.galdarex.bgrouplibrary.data.order.CartModificationList
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData
import eu.galdarex.bgrouplibrary.data.product.ArticleFilter
import eu.galdarex.bgrouplibrary.data.product.EnergyLabelData
import eu.galdarex.bgrouplibrary.data.product.FilterOption
import eu.galdarex.bgrouplibrary.data.product.Image
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.ProductBase
import eu.galdarex.bgrouplibrary.data.product.ProductDetailsFetchData
import eu.galdarex.bgrouplibrary.data.product.SingleDocumentData
import eu.galdarex.bgrouplibrary.data.product.VariantOption
import eu.galdarex.bgrouplibrary.data.product.VideoData
import eu.galdarex.bgrouplibrary.data.product.data.ArticleRowFlyoutData
import eu.galdarex.bgrouplibrary.data.product.data.MainProductCharacteristic
import eu.galdarex.bgrouplibrary.data.product.data.ProductDetailsData
import eu.galdarex.bgrouplibrary.data.product.data.ReferenceData
import eu.galdarex.bgrouplibrary.data.product.data.ReferenceDataList
import eu.galdarex.bgrouplibrary.data.product.data.SimpleTableCellData
import eu.galdarex.bgrouplibrary.data.product.data.SimpleTableData
import eu.galdarex.bgrouplibrary.data.product.data.SimpleTableRowData
import eu.galdarex.bgrouplibrary.data.product.data.enums.ProductType
import eu.galdarex.bgrouplibrary.data.product.data.rating.RatingDataManager
import eu.galdarex.bgrouplibrary.data.product.data.rating.RatingDataManagerImpl
import eu.galdarex.bgrouplibrary.data.product.data.rating.RatingView
import eu.galdarex.bgrouplibrary.data.subscription.Subscription
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.repository.PriceRepository
import eu.galdarex.bgrouplibrary.repository.RepositoryError
import eu.galdarex.bgrouplibrary.repository.DataResult
import app.ui3.ChangeObserver
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController
import eu.galdarex.bgrouplibrary.tools.CartModificationWrapper
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LabeledCommand
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.DialogOption
import eu.galdarex.bgrouplibrary.views.BernerTitleContentProgress
import eu.galdarex.bgrouplibrary.views.BulletView
import eu.galdarex.bgrouplibrary.views.CartAmountButtonView
import eu.galdarex.bgrouplibrary.views.EnvironmentalGroupView
import eu.galdarex.bgrouplibrary.views.FootnoteView
import eu.galdarex.bgrouplibrary.views.PriceProgress
import eu.galdarex.bgrouplibrary.views.ProductIconContainer
import eu.galdarex.bgrouplibrary.views.ServicePageWarning
import eu.galdarex.bgrouplibrary.views.TableLayoutBgroup
import eu.galdarex.bgrouplibrary.views.TableLayoutWithTitle
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.ThumbnailView
import eu.galdarex.bgrouplibrary.views.TitleContentProgress
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import eu.galdarex.bgrouplibrary.views.productdetail.AvailabilityIncludingClickCollect
import eu.galdarex.bgrouplibrary.views.rating.ProductRatingTeaser
import helpers.FragmentUtils
import imageutil.DefaultScheduler
import app.image2.RetrieverProvider
import kotlinx.coroutines.Dispatchers
import app.listeners.CartModificationListener
import app.listeners.ListDividerDecoration
import app.listeners.NoOpBase
import api.ApiResult
import account.NetPriceConfig
import app.productdetail.PriceProgressListener
import pricing.PriceProgressToggle
import pricing.PriceToggleState
import productheader.DialogDataObserver
import app.ui3.ImageLoadListener
import app.ui3.ActionDispatcher as SuccessorReplacementActions
import app.ui3.ResponseCallback
import productheader.UnitSpanSizeLookup
import app.ui3.ProductHeaderHolder
import app.ui3.ProductVariantHolder
import app.ui3.ResponseHandler
import productmodels.ProductViewModel
import contract.ProductContentProvider
import app.invoice.contract.ProductHolder
import app.invoice.contract.Refreshable
import sharing.ShareTextBuilder
import app.cart.helpers.bindProductSummary
import eu.galdarex.bgrouplibrary.views.videos.BernerVideoTeaser
import app.view.util.ViewHelpers
import app.view.util.addDivider
import app.view.util.setVisibleOrGone as display
import app.view.util.setVisibleOrInvisible as displayOrInvisible
import app.view.util.setGone as gone
import app.view.util.setInvisible as invisible
import app.view.util.setTextOnly as setTextSafe
import app.view.util.setVisible as visible
import app.repository.tasks.SubscriptionViewModel
import java.util.Arrays
import java.util.Collections
import java.util.Comparator
import java.util.HashSet
import java.util.LinkedHashSet

/**
 * Acts as the FilterListener for its own FilterAdapter, so tapping a filter option comes back here
 * through filterSelected or filterDeclined. As Refreshable it passes refresh on to its child
 * fragments. As ImageLoadListener it shows the image overlay for service products. As
 * PriceProgressListener it sends anonymous users who tap the price to the login.
 */
open class ProductHeaderFragment : UserAwareFragment(), FilterListener, Refreshable, ImageLoadListener,
    PriceProgressListener {
    /**
     * The host activity seen as a ProductHolder. It is set in onAttach and cleared in onDetach, so
     * it is null outside that window.
     */
    private var mProductProvider: ProductHolder? = null
    private var mDetailsProvider: ProductContentProvider? = null
    /**
     * The parent fragment cast in onCreate. It is null when there is no parent fragment, and it is
     * handed to RelatedSetsAdapter so that related sets can report cart changes.
     */
    private var mCartModificationListener: CartModificationListener? = null
    /**
     * Set the first time setFilters runs in suggest mode and finds an active option, so only that
     * one option is added to selectedFilterOptions. Nothing in this class sets it back to false.
     */
    private var addSuggestArticleIds = false
    /**
     * The base product's article filter, assigned in onProductInfoLoaded. setFilters and
     * filterDeclined dereference it with !!, so they may only run after product info has arrived.
     */
    private var productFilter: ArticleFilter? = null
    /**
     * Recreated by ratingConstruction for every product info, and stopped and dropped in onDetach
     * so that it no longer updates rating views after the fragment leaves its host.
     */
    private var ratingDataManager: RatingDataManager? = null
    /**
     * Product info that arrived while product was still null. The product observer replays it
     * before it applies the newly loaded product.
     */
    private var mQueuedProductInfo: Product? = null
    private lateinit var filterAdapter: FilterAdapter
    private val addToBookmarkListener = View.OnClickListener { loadAddToBookmarkDialog() }
    private val addToSubscriptionListener = View.OnClickListener { loadAddSubscriptionDialog() }
    /**
     * The filter options the user has picked, kept in insertion order.
     * getValidArticleIdsForSelection intersects their article ids in that order, and adding an
     * option twice has no effect.
     */
    private val selectedFilterOptions = LinkedHashSet<FilterOption>()
    /**
     * Set from the article details. updateAddToCartButton enables the subscription button only
     * when this flag is true and the article can also be bought.
     */
    protected var isArticleAboCapable = false

    /**
     * Handler() binds to the looper of the thread that constructs the fragment.
     */
    val mCallbackHandler = Handler()

    /**
     * Built once while the fragment is constructed, through the overridable factory. Every
     * loadAvailability call in this class passes the same receiver.
     */
    private val materialStockAndPriceReceiver = getMaterialStockAndPriceReceiver()

    /**
     * Created in onCreateView. Its selectedUnit is the material that bookmarking, subscriptions
     * and the single-article branch of initDefaultDetails work with, so those paths need the view
     * to exist first.
     */
    @JvmField
    var materialUnitSelectionAdapter: MaterialUnitSelectionAdapter? = null

    /**
     * Assigned in onAttach. Methods that may run earlier check isInitialized before they read the
     * search flags.
     */
    lateinit var mActivity: ProductDetailsActivity

    /**
     * The latest product from the host's LiveData. It stays null until the first delivery, and
     * many methods dereference it with !!.
     */
    @JvmField
    protected var product: Product? = null
    /**
     * The product info passed to onProductInfoLoaded. Its variantOptions are the list of articles
     * that filters and selections are matched against.
     */
    var baseProduct: Product? = null
    private lateinit var productViewModel: ProductViewModel
    /**
     * The first price with a value. The observer sets it only while product is still null, and
     * onProductInfoLoaded fills it only when it is still empty, so later product updates keep the
     * first price.
     */
    internal var initialPrice: PriceInfoResponseData? = null

    protected lateinit var carouselFragmentContainer: ViewGroup
    private lateinit var productIconContainer: ProductIconContainer
    private lateinit var productVideo: BernerVideoTeaser
    private lateinit var overlay: View
    private lateinit var title: TextViewFont
    private lateinit var description: TextViewFont
    private lateinit var articleNumberLabel: TextViewFont
    private lateinit var articleNumber: TextViewFont
    private lateinit var price: PriceProgress
    private lateinit var priceWrapper: ViewGroup
    private lateinit var uniqueSellingPointsBulletView: BulletView
    private lateinit var taxToggle: TextViewLocalizable
    private lateinit var pricePerUnit: TextView
    private lateinit var priceProgressToggle: PriceProgressToggle
    private lateinit var filterList: RecyclerView
    private lateinit var vpeSelectionContainer: ViewGroup
    private lateinit var vpeSelectionName: TextViewFont
    private lateinit var vpeSelectionContainerDivider: View
    private lateinit var vpeSelectionList: RecyclerView
    private lateinit var amountSelectionContainer: LinearLayout
    private lateinit var amountSelectionContainerDivider: View
    private lateinit var amountSelectionInput: CartAmountButtonView
    private lateinit var btnAddToBookmark: SimpleProgressButton
    private lateinit var btnAddToSubscription: SimpleProgressButton
    private lateinit var bookmarkButtonWrapper: ViewGroup
    private lateinit var subscriptionButtonWrapper: ViewGroup
    protected lateinit var shareContainer: ViewGroup
    protected lateinit var productPdfContainer: ViewGroup
    private lateinit var shareAndPdfContainer: ViewGroup
    private lateinit var environmentalGroupView: EnvironmentalGroupView
    private lateinit var btnMoreInfoEnvironmentalStrategy: TextViewLocalizable
    private lateinit var dataSheetContainer: ViewGroup
    private lateinit var ratingOverview: RatingView
    protected lateinit var ratingTeaser: ProductRatingTeaser
    private lateinit var articleTable: TableLayoutBgroup
    private lateinit var successorReplacements: ViewGroup
    private lateinit var successorReplacementsRecyclerView: RecyclerView
    private lateinit var detailsTitle: TitleContentProgress
    private lateinit var applicationAreasTitle: TextViewFont
    private lateinit var applicationAreasView: TextView
    protected lateinit var characteristicsView: BulletView
    private lateinit var technicalDataTemplateTitle: TextView
    private lateinit var technicalDataTemplateView: TableLayoutBgroup
    protected lateinit var flyOutTitle: TitleContentProgress
    private lateinit var productContentContainer: ViewGroup
    private lateinit var servicePageWarning: ServicePageWarning
    private lateinit var servicePageSuccessor: ViewGroup
    private lateinit var productDetailsDeliveryTime: TextViewFont
    private lateinit var relatedSetsList: RecyclerView
    private lateinit var relatedSetsAdapter: RelatedSetsAdapter
    private lateinit var mainCharacteristicsList: RecyclerView
    private lateinit var mainCharacteristicsAdapter: MainProductCharacteristicsAdapter
    private lateinit var productDetailsAttributes: BernerTitleContentProgress
    private lateinit var productDetailsTables: BernerTitleContentProgress
    private lateinit var productDetailsTaxToggle: TextViewFont
    private lateinit var productDetailsMainUsers: BernerTitleContentProgress
    private lateinit var productDetailsManufacturerAdvices: BernerTitleContentProgress
    private lateinit var productDetailsDeliveryScope: BernerTitleContentProgress
    private lateinit var productDetailsAdvicesTitle: BernerTitleContentProgress
    private lateinit var productDetailsTechnicalAttributes: BernerTitleContentProgress
    private lateinit var productDetailsAdditionalPricingInformation: BernerTitleContentProgress
    private lateinit var productDetailsAdditionalPricingInformationText: TextView
    private lateinit var productDetailsPhoenixLayoutHint: BernerTitleContentProgress
    private lateinit var productDetailsPhoenixLayoutHintText: TextView
    private lateinit var freeTextView: TableLayoutWithTitle
    private lateinit var successorReplacementAdapter: SuccessorReplacementAdapter
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    private lateinit var tvPriceListInfo: FootnoteView
    private lateinit var productVideosLayout: ConstraintLayout

    protected lateinit var availabilityIncludingClickCollect: AvailabilityIncludingClickCollect
    private lateinit var categoryDescriptionView: TextView
    private lateinit var categoryBreakerView: TextView

    protected lateinit var advicesView: TextView
    private lateinit var advantagesView: BulletView
    private lateinit var advantagesTitle: TextViewFont

    private lateinit var technicalAttributesView: BulletView
    private lateinit var deliveryScopeView: TextView
    private lateinit var mainUsersView: TextView
    private lateinit var manufacturerAdvicesView: TextView


    /**
     * The price toggle calls this when an anonymous user taps it. The login is shown, and the flag
     * that showLoginIfAnonymous returns is not used here.
     */
    override fun anonymousUserHasClickedPriceProgress() {
        FragmentUtils.showLoginIfAnonymous(this)
    }

    /**
     * The host must be a ProductDetailsActivity that also implements ProductHolder and
     * ProductContentProvider; otherwise the casts throw. Both observers use the fragment
     * lifecycle, so they only deliver while the fragment is at least started.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as ProductDetailsActivity
        mProductProvider = context as ProductHolder
        (mProductProvider!!.product as LiveData<Product?>).observe(this) { loadedProduct: Product? ->
            if (loadedProduct != null) {
                // Only the first delivery, while product is still null, may fix initialPrice, and
                // only if that price data reports a price.
                if (product == null && loadedProduct.priceInfoResponseData != null
                    && loadedProduct.priceInfoResponseData.hasPrice()
                ) {
                    initialPrice = loadedProduct.priceInfoResponseData
                }
                product = loadedProduct
                // initDefaultDetails resets the header to product level before the product info is
                // applied. Product is already set at this point, so onProductInfoLoaded below
                // applies the data and does not queue it.
                initDefaultDetails(false)
                // Any info queued earlier is applied first, so the freshly delivered product is
                // applied last and its values win.
                val queuedProductInfo = mQueuedProductInfo
                if (queuedProductInfo != null) {
                    onProductInfoLoaded(queuedProductInfo)
                    mQueuedProductInfo = null
                }
                onProductInfoLoaded(loadedProduct)
            }
        }
        // A successful details result is cast to ProductDetailsData and fills the content
        // sections. A failed one leaves the sections as they are.
        mDetailsProvider = context as ProductContentProvider
        (mDetailsProvider as ProductDetailsActivity).detailsLiveData.observe(this) { fetchData: ProductDetailsFetchData? ->
            if (fetchData != null) {
                if (fetchData.detailsData != null && fetchData.detailsData.isSuccess) {
                    onProductDetails(fetchData.detailsData.data as ProductDetailsData)
                } else if (fetchData.product != null) {
                    fetchData.product.code
                }
            }
        }
    }

    /**
     * The host references are dropped here, so code that reaches them after detaching finds null.
     */
    override fun onDetach() {
        super.onDetach()
        mCartModificationListener = null
        mProductProvider = null
        mDetailsProvider = null
        ratingDataManager?.stop()
        ratingDataManager = null
    }

    /**
     * Creates the helpers that need no views: the successor adapter, the price toggle and both
     * view models. The cast of parentFragment lets a missing parent through as null, but it throws
     * if a parent exists that is not a CartModificationListener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        successorReplacementAdapter = SuccessorReplacementAdapter(this, this, SuccessorReplacementActions(this, 1))
        mCartModificationListener = parentFragment as CartModificationListener?
        priceProgressToggle = PriceProgressToggle()
        subscriptionViewModel = SubscriptionViewModel(requireActivity().application, Dispatchers.IO)
        productViewModel = ProductViewModel(requireActivity().application)
    }

    /**
     * doBind must run first, because every lateinit view field used further down is assigned
     * there. The content fragment and the image fragment are then added as child fragments into
     * their containers.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_product_header, container, false)

        doBind(rootView)

        // The content fragment is added under the tag "ProductContentFragment", and refresh
        // reaches it later through childFragmentManager.
        val contentFragment = ProductContentFragment()
        val contentTransaction = childFragmentManager.beginTransaction()
        contentTransaction.add(productContentContainer.id, contentFragment, "ProductContentFragment")
        commitTransaction(contentTransaction)
        addImageFragment()

        // The filter choices are shown as a vertical list with dividers. Nested scrolling is
        // turned off so that the list scrolls with the outer page.
        filterList.layoutManager = LinearLayoutManager(context)
        filterList.isHorizontalScrollBarEnabled = false
        // The same divider decoration is reused for the successor list further down. When the
        // divider drawable cannot be loaded, the decoration keeps its own divider.
        val itemDecoration = ListDividerDecoration(context, 0)
        var dividerDrawable: Drawable? = null
        val dividerContext = context
        if (dividerContext != null) {
            dividerDrawable = AppCompatResources.getDrawable(dividerContext, R.drawable.divider_vertical)
        }
        if (dividerDrawable != null) {
            itemDecoration.divider = dividerDrawable
        }
        filterList.addItemDecoration(itemDecoration)
        ViewCompat.setNestedScrollingEnabled(filterList, false)

        // The unit adapter goes on a 12-column grid, and UnitSpanSizeLookup decides how many
        // columns each item takes. The section stays hidden until fillUnitSelection has units to
        // show.
        materialUnitSelectionAdapter = getMaterialUnitSelectionAdapter()
        val gridLayoutManager = GridLayoutManager(context, COLUMN_COUNT)
        gridLayoutManager.spanSizeLookup = UnitSpanSizeLookup(this, 1)
        vpeSelectionList.layoutManager = gridLayoutManager
        vpeSelectionContainer.gone()
        vpeSelectionContainerDivider.gone()

        // The amount starts at 1. AmountChangeListener receives later changes of the amount.
        amountSelectionInput.setAmount(1L, false, false)
        amountSelectionInput.setListener(AmountChangeListener(this))

        // Bookmark
        btnAddToBookmark.setOnClickListener(addToBookmarkListener)
        btnAddToSubscription.setOnClickListener(addToSubscriptionListener)
        // The bookmark button starts visible only for users who are bookmark-capable and not
        // anonymous. The price-list footnote follows showPriceListPrices.
        btnAddToBookmark.display(showBookmarkButton())
        tvPriceListInfo.display(showPriceListPrices())

        successorReplacementsRecyclerView.adapter = successorReplacementAdapter
        successorReplacementsRecyclerView.layoutManager = LinearLayoutManager(context)
        successorReplacementsRecyclerView.isNestedScrollingEnabled = false
        successorReplacementsRecyclerView.addItemDecoration(itemDecoration)
        // The details title gets 2dp margins at the start and at the end.
        val startMargin = ViewUtils.dpToPx(context, 2.0f).toInt()
        val endMargin = ViewUtils.dpToPx(context, 2.0f).toInt()
        detailsTitle.setDetailsViewStyle(startMargin, endMargin)
        // The price shows a loading state until initDefaultDetails or onProductInfoLoaded supplies
        // a price. setPricePerUnitView links the separate per-unit text to the price view.
        price.showLoading()
        price.setShowTax(true)
        price.setPricePerUnitView(pricePerUnit)
        setTaxToggleVisibility()
        // The availability view is set up with the selected point of service, the user and the
        // department. When showStock is false, the stock is hidden.
        val pointOfService = mActivity.selectedPointOfService
        val currentUser = user
        val currentDepartment = department
        val hideStock = !showStock()
        availabilityIncludingClickCollect.setup(
            pointOfService,
            currentUser,
            currentDepartment,
            hideStock,
            mActivity,
            mActivity,
            mActivity.isServiceProduct,
            java.lang.Boolean.FALSE,
            false
        )
        // The delivery-time text that the availability view reports is copied into the header's
        // delivery-time line, which hides itself when the text is empty.
        availabilityIncludingClickCollect.setStockDescriptionChangerListener { deliveryTime ->
            setProductDetailsDeliveryTimeText(deliveryTime as String?)
        }
        // A service product hides every buying control: price, bookmark, subscription and amount.
        priceWrapper.display(!mActivity.isServiceProduct)
        bookmarkButtonWrapper.display(!mActivity.isServiceProduct)
        subscriptionButtonWrapper.display(!mActivity.isServiceProduct)
        amountSelectionContainer.display(!mActivity.isServiceProduct)
        amountSelectionContainerDivider.display(!mActivity.isServiceProduct)
        // Called without a PDF, this hides the share-and-PDF row. onProductDetails calls it again
        // with the product PDF once the details arrive.
        adjustShareAndPdfContainer(null)

        filterList.display(!mActivity.isServiceProduct)
        servicePageWarning.setWarningText(LocalizationManager.localize("article_details_service_hint").toString())
        servicePageWarning.display(mActivity.isServiceProduct)
        // For a service product, references that the activity's event handler already holds are
        // shown at once instead of waiting for a load.
        if (mActivity.isServiceProduct) {
            val lh = mActivity.eventHandler
            if (lh.hasReferences) {
                onSuccessorReplacements(lh.references)
            }
        }
        relatedSetsAdapter = RelatedSetsAdapter(mActivity, user, mCartModificationListener)
        // A tap on a related set fetches that product by its code and opens its details page. A
        // failed or null result does nothing.
        relatedSetsAdapter.productClickListener = { productCode: String ->
            PriceRepository.getInstance(requireActivity().applicationContext)
                .fetchProduct(user, productCode)
                .observe(viewLifecycleOwner) { value ->
                    val result = value as DataResult<*>?
                    if (result != null && result.state.success) {
                        startActivityWithAnimation(ProductDetailsActivity.createIntent(requireContext(), result.data as Product))
                    }
                }
        }
        relatedSetsList.layoutManager = LinearLayoutManager(context)
        relatedSetsList.adapter = relatedSetsAdapter
        relatedSetsList.addDivider(ContextCompat.getDrawable(requireContext(), R.drawable.divider_horizontal))
        mainCharacteristicsAdapter = createMainProductCharacteristicsAdapter()
        mainCharacteristicsList.layoutManager = LinearLayoutManager(context)
        mainCharacteristicsList.adapter = mainCharacteristicsAdapter
        /*
         * Adds underline to "Show prices with/without tax" text
         * */
        productDetailsTaxToggle = rootView.findViewById(R.id.product_details_tax_toggle)
        productDetailsTaxToggle.paintFlags = productDetailsTaxToggle.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // The value passed is a color resource id, not a resolved color.
        availabilityIncludingClickCollect.loadingAnimationBackgroundColor = R.color.grey2

        return rootView
    }

    /**
     * Open so that a subclass using another layout can bind its own views. Each id must exist in
     * the inflated layout: if findViewById returns null, assigning it to a non-null field throws.
     */
    open fun doBind(view: View) {
        carouselFragmentContainer = view.findViewById(2131428146)
        productIconContainer = view.findViewById(2131428764)
        productVideo = view.findViewById(2131428698)
        title = view.findViewById(2131428788)
        description = view.findViewById(2131428757)
        articleNumberLabel = view.findViewById(2131428743)
        articleNumber = view.findViewById(2131428742)
        uniqueSellingPointsBulletView = view.findViewById(2131428789)
        price = view.findViewById(2131428774)
        priceWrapper = view.findViewById(2131428776)
        taxToggle = view.findViewById(R.id.product_details_tax_toggle)
        pricePerUnit = view.findViewById(2131428727)
        filterList = view.findViewById(2131428760)
        btnAddToBookmark = view.findViewById(2131428728)
        btnAddToSubscription = view.findViewById(2131428731)
        bookmarkButtonWrapper = view.findViewById(2131428729)
        subscriptionButtonWrapper = view.findViewById(2131428732)
        shareContainer = view.findViewById(2131428779)
        productPdfContainer = view.findViewById(2131428769)
        shareAndPdfContainer = view.findViewById(2131428977)
        environmentalGroupView = view.findViewById(2131428801)
        btnMoreInfoEnvironmentalStrategy = view.findViewById(2131427570)
        dataSheetContainer = view.findViewById(2131428751)
        availabilityIncludingClickCollect = view.findViewById(2131428159)
        successorReplacements = view.findViewById(2131428161)
        successorReplacementsRecyclerView = view.findViewById(2131428169)
        ratingOverview = view.findViewById(2131428744)
        ratingTeaser = view.findViewById(2131428745)
        detailsTitle = view.findViewById(2131428759)
        applicationAreasTitle = view.findViewById(2131428740)
        applicationAreasView = view.findViewById(2131428739)
        characteristicsView = view.findViewById(2131428750)
        technicalDataTemplateTitle = view.findViewById(2131428787)
        technicalDataTemplateView = view.findViewById(2131428786)
        manufacturerAdvicesView = view.findViewById(2131428767)
        advicesView = view.findViewById(2131428737)
        advantagesTitle = view.findViewById(2131428736)
        advantagesView = view.findViewById(2131428735)
        mainCharacteristicsList = view.findViewById(2131428904)
        technicalAttributesView = view.findViewById(2131428784)
        categoryDescriptionView = view.findViewById(2131428749)
        categoryBreakerView = view.findViewById(2131428748)
        deliveryScopeView = view.findViewById(2131428754)
        mainUsersView = view.findViewById(2131428765)
        freeTextView = view.findViewById(2131428763)
        flyOutTitle = view.findViewById(2131428761)
        articleTable = view.findViewById(2131428741)
        tvPriceListInfo = view.findViewById(2131429328)
        productContentContainer = view.findViewById(2131428160)
        overlay = view.findViewById(2131427964)
        servicePageWarning = view.findViewById(2131428778)
        servicePageSuccessor = view.findViewById(2131428777)
        productDetailsDeliveryTime = view.findViewById(2131428756)
        vpeSelectionContainer = view.findViewById(2131429495)
        vpeSelectionContainerDivider = view.findViewById(2131429496)
        vpeSelectionName = view.findViewById(2131429498)
        vpeSelectionList = view.findViewById(2131429497)
        amountSelectionContainer = view.findViewById(2131427451)
        amountSelectionContainerDivider = view.findViewById(2131427452)
        amountSelectionInput = view.findViewById(2131427453)
        relatedSetsList = view.findViewById(2131428905)
        productDetailsTechnicalAttributes = view.findViewById(2131428785)
        productDetailsAdditionalPricingInformation = view.findViewById(2131428734)
        productDetailsPhoenixLayoutHint = view.findViewById(2131428773)
        productDetailsAttributes = view.findViewById(2131428747)
        productDetailsTables = view.findViewById(2131428782)
        productDetailsMainUsers = view.findViewById(2131428766)
        productDetailsManufacturerAdvices = view.findViewById(2131428768)
        productDetailsDeliveryScope = view.findViewById(2131428755)
        productDetailsAdvicesTitle = view.findViewById(2131428738)
        productVideosLayout = view.findViewById(2131428449)
        productDetailsAdditionalPricingInformationText = view.findViewById(2131428733)
        productDetailsPhoenixLayoutHintText = view.findViewById(2131428772)
    }

    /**
     * The image fragment is added under the tag "ProductImagesFragment". onArticleDetails looks it
     * up by that tag to move to the article's image.
     */
    open fun addImageFragment() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(carouselFragmentContainer.id, BernerProductImageSlider.newInstance(this), "ProductImagesFragment")
        commitTransaction(transaction)
    }

    /**
     * Subclasses can return a different adapter for the main characteristics.
     */
    open fun createMainProductCharacteristicsAdapter(): MainProductCharacteristicsAdapter {
        return MainProductCharacteristicsAdapter()
    }

    /**
     * The filter adapter is created only now, after the views exist. Every collapsible section
     * title gets the same padding and starts collapsed. The fly-out section starts by showing its
     * empty text until article details arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        filterAdapter = getFilterAdapter(context, this)
        filterList.adapter = filterAdapter
        showContentView(flyOutTitle)
        flyOutTitle.setEmptyText("article_details_description")
        flyOutTitle.emptyText.visibility = View.VISIBLE
        flyOutTitle.content.visibility = View.GONE
        applyTitlePadding(flyOutTitle.title)
        applyTitlePadding(productDetailsTechnicalAttributes.title)
        productDetailsTechnicalAttributes.collapse()
        applyTitlePadding(productDetailsAdditionalPricingInformation.title)
        productDetailsAdditionalPricingInformation.collapse()
        applyTitlePadding(productDetailsPhoenixLayoutHint.title)
        productDetailsPhoenixLayoutHint.collapse()
        applyTitlePadding(productDetailsAttributes.title)
        productDetailsAttributes.collapse()
        applyTitlePadding(productDetailsTables.title)
        productDetailsTables.collapse()
        applyTitlePadding(productDetailsMainUsers.title)
        productDetailsMainUsers.collapse()
        applyTitlePadding(productDetailsManufacturerAdvices.title)
        productDetailsManufacturerAdvices.collapse()
        applyTitlePadding(productDetailsDeliveryScope.title)
        productDetailsDeliveryScope.collapse()
        applyTitlePadding(productDetailsAdvicesTitle.title)
        productDetailsAdvicesTitle.collapse()
    }

    // 8dp padding on every side of a section title
    private fun applyTitlePadding(titleView: View) {
        val padding = ViewUtils.dpToPx(requireContext(), 8.0f).toInt()
        titleView.setPadding(padding, padding, padding, padding)
    }

    /**
     * Shows the view when the list is non-null and non-empty and hides it otherwise, then returns
     * that decision. For example, null or an empty list hides the view and returns false, and a
     * list of 1 item shows it and returns true.
     */
    open fun <T> hasContent(content: List<T>?, view: View): Boolean {
        val hasContent = content != null && !ListUtils.isEmpty(content)
        view.display(hasContent)
        return hasContent
    }

    /**
     * The bullet text is set only when there is content, so a hidden view keeps its old bullets.
     */
    private fun showUniqueSellingPoints(digitalDescriptions: List<String>?) {
        if (hasContent(digitalDescriptions, uniqueSellingPointsBulletView)) {
            uniqueSellingPointsBulletView.setBulletList(digitalDescriptions)
        }
    }

    /**
     * This does not change the section's visibility. adjustDescriptionTitleVisibility shows or
     * hides productDetailsAttributes from the same characteristics list.
     */
    private fun showCharacteristics(characteristics: List<String>?) {
        if (!ListUtils.isEmpty(characteristics)) {
            characteristicsView.setBulletList(characteristics)
        }
    }

    private fun showFreeText(freeTextTable: List<SimpleTableData>?) {
        if (ListUtils.isEmpty(freeTextTable)) {
            freeTextView.gone()
        } else {
            freeTextView.setSimpleTableData(freeTextTable)
            freeTextView.visible()
        }
    }

    /**
     * Combines the template tables with the plain "key: value" strings, which become one extra
     * two-column table at the end. For example, "Weight: 2 kg" becomes the cells "Weight" and "2
     * kg", a string "Color" becomes one cell, and "a: b: c" keeps only "a" and "b".
     */
    private fun showTechnicalData(data: ProductDetailsData) {
        val technicalDataTable: MutableList<SimpleTableData?> =
            if (!ListUtils.isEmpty(data.technicalDataTemplate)) {
                data.technicalDataTemplate
            } else {
                ArrayList()
            }
        val technicalData = data.technicalData
        // Both flags are true when their list is empty.
        val hasTechnicalDataTemplate = ListUtils.isEmpty(technicalDataTable)
        val hasTechnicalData = ListUtils.isEmpty(technicalData)
        // With no template table and no plain technical data, the whole tables section is hidden.
        if (hasTechnicalDataTemplate && hasTechnicalData) {
            productDetailsTables.gone()
            return
        }
        if (hasTechnicalData.not()) {
            val simpleTableData: SimpleTableData?
            if ((technicalData == null) || technicalData.isEmpty()) {
                simpleTableData = null
            } else {
                simpleTableData = SimpleTableData()
                val technicalDataRows: MutableList<SimpleTableRowData> = ArrayList()
                for (technicalDatum in technicalData) {
                    val row = SimpleTableRowData()
                    val rowCells: MutableList<SimpleTableCellData> = ArrayList()
                    val pair = technicalDatum.split(Regex(": ")).toTypedArray()
                    rowCells.add(SimpleTableCellData(pair[0]))
                    if (pair.size > 1) {
                        rowCells.add(SimpleTableCellData(pair[1]))
                    }
                    row.cells = rowCells
                    technicalDataRows.add(row)
                }
                simpleTableData.rows = technicalDataRows
            }
            technicalDataTable.add(simpleTableData)
        }
        technicalDataTemplateView.setSimpleTableData(technicalDataTable)
        // When the first row of the first table is a header row, the table already carries its own
        // heading, so the separate headline is hidden.
        val hideHeadline = technicalDataTable.isNotEmpty()
            && technicalDataTable[0]!!.rows != null
            && !technicalDataTable[0]!!.rows.isEmpty()
            && technicalDataTable[0]!!.rows[0].isHeader
        technicalDataTemplateTitle.display(!hideHeadline)
        technicalDataTemplateView.visible()
        productDetailsTables.visible()
    }

    /**
     * A null or empty number hides the number, its label and the row that contains them.
     */
    private fun showArticleNumber(articleNumberText: String?) {
        val empty = StringUtils.isEmpty(articleNumberText)
        articleNumber.setTextSafe(articleNumberText)
        articleNumber.display(!empty)
        articleNumberLabel.display(!empty)
        val parent = articleNumber.parent
        if (parent is View) {
            parent.display(!empty)
        }
    }

    /**
     * The argument is the URL of the data sheet. When it is present, a tap opens it in the PDF
     * viewer. When it is null or empty, the container is hidden and its click listener removed.
     */
    private fun adjustDataSheetContainer(productReferences: String?) {
        val notPresent = StringUtils.isEmpty(productReferences)
        dataSheetContainer.display(!notPresent)
        if (!notPresent) {
            dataSheetContainer.setOnClickListener {
                AppUtils.openPdfViewer(
                    context,
                    productReferences,
                    LocalizationManager.localize("product_data_sheet").toString(),
                    R.color.toolbar_user_background
                )
            }
        } else {
            dataSheetContainer.setOnClickListener(null)
        }
    }

    /**
     * The share entry uses invisible rather than gone, so it keeps its space next to the PDF
     * entry. The whole row is gone when the product is a service or no PDF is present. For
     * example, a normal product without a PDF hides the row even though share would be visible in
     * it.
     */
    open fun adjustShareAndPdfContainer(productPdf: String?) {
        val pdfNotPresent = StringUtils.isEmpty(productPdf)
        val havePdf = !pdfNotPresent
        val isServiceProduct = mActivity.isServiceProduct
        /*
         * The container is hidden for service products or when the pdf is not present.
         * */
        val hideContainer = isServiceProduct || pdfNotPresent
        shareContainer.displayOrInvisible(!isServiceProduct)
        productPdfContainer.displayOrInvisible(havePdf)
        shareAndPdfContainer.display(!hideContainer)
        // The click listeners are set again on every call, so the PDF tap always opens the PDF
        // from the latest call.
        val shareView = shareContainer.findViewById<TextViewLocalizable>(R.id.product_details_share)
        shareView.setOnClickListener { shareProduct() }
        val pdfView = productPdfContainer.findViewById<TextViewLocalizable>(R.id.product_details_pdf)
        pdfView.setOnClickListener {
            AppUtils.openPdfViewer(
                context,
                productPdf,
                LocalizationManager.localize("product_details_product_information_pdf").toString(),
                R.color.tab_icon_selected
            )
        }

        // Underline the textView
        shareView.paintFlags = shareView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        pdfView.paintFlags = pdfView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * The share text is built from the article number currently shown and from the product's base
     * product. An exception from starting the chooser, such as no app handling the intent, is
     * dropped without any message.
     */
    private fun shareProduct() {
        val shareText = ShareTextBuilder(articleNumber.text.toString(), product!!.baseProduct, 6)
        try {
            val intent = Intent("android.intent.action.SEND")
            intent.type = "text/plain"
            intent.putExtra("android.intent.extra.TEXT", shareText.build())
            mActivity.startActivity(intent)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns true only for a user who is bookmark-capable and not anonymous. A null user gives
     * false.
     */
    private fun showBookmarkButton(): Boolean {
        BookmarkRepository.getInstance(context)
        val user = user
        return user != null && user.isBookmarkCapable && !CheckoutUtils.isAnonymousOrNull(this.user)
    }

    /**
     * Offers one entry per existing bookmark list, with the entry for a new list always last. The
     * key of the chosen entry goes to addToBookmark, where BOOKMARK_ID_NEW means that a new list
     * is created.
     */
    fun showAddToBookmarkDialog(bookmarks: List<Bookmark>?) {
        val elements: MutableList<DialogOption> = ArrayList()
        if (ListUtils.isNotEmpty(bookmarks)) {
            for (bookmark in bookmarks!!) {
                elements.add(DialogOption(bookmark.id, bookmark.name, 0))
            }
        }
        elements.add(DialogOption(BOOKMARK_ID_NEW, "product_details_add_to_bookmark_new"))
        DecoderSupport.showOptionsDialog(requireContext(), elements.toTypedArray()) { option -> addToBookmark(option.key) }
    }

    /**
     * Subscriptions that lack a code or a name are left out of the dialog. The entry for a new
     * subscription is always last.
     */
    fun showAddToSubscriptionDialog(subscriptions: List<Subscription>?) {
        val elements: MutableList<DialogOption> = ArrayList()
        if (ListUtils.isNotEmpty(subscriptions)) {
            for (subscription in subscriptions!!) {
                if (subscription.code != null && subscription.name != null) {
                    elements.add(DialogOption(subscription.code, subscription.name, 0))
                }
            }
        }

        elements.add(DialogOption(SUBSCRIPTION_ID_NEW, "subscription_create_new"))
        DecoderSupport.showOptionsDialog(requireContext(), elements.toTypedArray()) { option -> addToSubscription(option.key, false) }
    }

    /**
     * Anonymous users get the login instead of the dialog. For everyone else the subscriptions are
     * loaded, and DialogDataObserver, which receives that same LiveData, handles the result.
     */
    fun loadAddSubscriptionDialog() {
        if (!FragmentUtils.showLoginIfAnonymous(this)) {
            val subscriptions = subscriptionViewModel.loadSubscriptions()
            subscriptions.observe(this, DialogDataObserver(this, subscriptions, 1))
        }
    }

    /**
     * A bookmark list that the repository already holds opens the dialog at once. Only when no
     * list is cached are the bookmarks fetched and observed.
     */
    private fun loadAddToBookmarkDialog() {
        if (!FragmentUtils.showLoginIfAnonymous(this)) {
            val repository = BookmarkRepository.getInstance(context)
            val uid = if (user != null) user!!.uid else ""
            val type = BookmarkType.USER
            @Suppress("UNCHECKED_CAST")
            val bookmarks = repository.getBookmarkListLiveData(uid, type).value as List<Bookmark>?
            if (bookmarks != null) {
                showAddToBookmarkDialog(bookmarks)
                return
            }
            val bookmarksData = repository.fetchBookmarks(type, uid)
            bookmarksData.observe(this, DialogDataObserver(this, bookmarksData, 0))
        }
    }

    /**
     * Needs both the view, for the snackbar, and a context. If either is missing, nothing happens.
     * Without a selected unit an error dialog is shown, because there is no material code to add.
     */
    private fun addToBookmark(bookmarkId: String?) {
        val view = view
        val context = context
        if (view != null && context != null) {
            val repository = BookmarkRepository.getInstance(this.context)
            val uid = if (user != null) user!!.uid else ""
            val selectedItem = materialUnitSelectionAdapter!!.selectedUnit
            // The amount is read as a Long and truncated to an Int here.
            val amount: Int = amountSelectionInput.amount.toInt()
            val isNew = BOOKMARK_ID_NEW == bookmarkId
            if (selectedItem == null) {
                showErrorDialog(null as RepositoryError?)
            } else {
                // A null list id asks the repository to create a new list, and the new list is
                // then taken as the first bookmark in the result data.
                val listId = if (isNew) null else bookmarkId
                val option = selectedItem.option
                repository.addToBookmark(uid, null, listId, null, option.code, amount).observe(this) { result ->
                    if (result != null) {
                        val state = result.state
                        if (state.success) {
                            FirebaseTracking.addToWishlist(DefaultScheduler.toTrackingItem(product), amount, option)
                            var openBookmarkId = bookmarkId
                            if (isNew) {
                                val bookmarks = result.data as List<*>?
                                openBookmarkId =
                                    if (ListUtils.isNotEmpty(bookmarks)) (bookmarks!![0] as Bookmark).id else null
                            }
                            val snackbar = Snackbar.make(
                                view,
                                LocalizationManager.localizeWithArgs("bookmarks_successfully_added", product!!.title)
                                    .toString(),
                                Snackbar.LENGTH_LONG
                            )
                            snackbar.setAction(LocalizationManager.localize("common_open").toString()) {
                                val intent = Intent(context, BookmarkListActivity::class.java)
                                    .putExtra("extra.code", openBookmarkId)
                                startActivityWithAnimation(intent)
                            }
                            snackbar.show()
                        } else {
                            // A failed result offers a retry that calls addToBookmark again with
                            // the same list id.
                            showErrorDialog(state.error) { action ->
                                if (action == DialogResult.RETRY) {
                                    addToBookmark(bookmarkId)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * SUBSCRIPTION_ID_NEW first creates a subscription, and createNewSubscription then calls back
     * here with the new code and isNewSubscription set to true. Any other code adds the selected
     * unit's material to that subscription. A new subscription opens directly, and an existing one
     * shows a snackbar with an open action.
     */
    private fun addToSubscription(subscriptionCode: String?, isNewSubscription: Boolean) {
        if (subscriptionCode != null && subscriptionCode == SUBSCRIPTION_ID_NEW) {
            createNewSubscription()
        } else if (subscriptionCode != null) {
            val controller = LabeledCommand(subscriptionCode, requireContext(), null)
            // Throws when no unit is selected, because selectedUnit is dereferenced with !!.
            val option = materialUnitSelectionAdapter!!.selectedUnit!!.option
            val codes = ArrayList<String>()
            codes.add(option.code)
            controller.loadCart(user, codes, "QEN")
                .observe(viewLifecycleOwner) { value ->
                    val callback = value as AbstractCartEntryController.Callback
                    if (callback.isSuccess) {
                        val openSubscription = Runnable {
                            startActivityWithAnimation(
                                ViewHelpers.subscriptionDetailsIntent(mActivity, subscriptionCode, isNewSubscription)
                            )
                        }
                        if (isNewSubscription) {
                            openSubscription.run()
                        } else {
                            val snackbar = Snackbar.make(
                                view!!,
                                LocalizationManager.localizeWithArgs("subscription_successfully_added", product!!.title)
                                    .toString(),
                                Snackbar.LENGTH_LONG
                            )
                            snackbar.setAction(LocalizationManager.localize("common_open").toString()) {
                                openSubscription.run()
                            }
                            snackbar.show()
                        }
                    } else {
                        showErrorDialog(callback.errors)
                    }
                }
        }
    }

    /**
     * Only a success that carries data goes on to add the article. A failure, or a success without
     * data, shows the error dialog, and RETRY starts the creation again.
     */
    private fun createNewSubscription() {
        subscriptionViewModel.createSubscriptionWithDefaultName().observe(viewLifecycleOwner) { result ->
            val state = result.state
            if (state.success) {
                val data = result.data
                if (data != null) {
                    addToSubscription((data as Subscription).code, true)
                    return@observe
                }
            }
            showErrorDialog(state.error) { action ->
                if (action == DialogResult.RETRY) {
                    createNewSubscription()
                }
            }
        }
    }

    /**
     * Uses the product's title and falls back to its name when the title is null.
     */
    private fun setTitle(product: Product?) {
        val context = context
        if (product != null && context != null) {
            title.text = product.title ?: product.name
        }
    }

    private fun setProductDetailsDeliveryTimeText(productDetailshippingTime: String?) {
        productDetailsDeliveryTime.display(StringUtils.isNotEmpty(productDetailshippingTime))
        productDetailsDeliveryTime.setTextSafe(productDetailshippingTime)
    }

    /**
     * Takes the first non-null of description, subTitle and productSubTitle. An empty but non-null
     * description therefore wins over a subtitle, for example description "" with subTitle "X"
     * shows nothing and hides the view.
     */
    private fun setSubtitle(product: Product?) {
        description.text = ""
        if (product != null) {
            description.text = product.description ?: product.subTitle ?: product.productSubTitle
        }
        description.display(!TextUtils.isEmpty(description.text))
    }

    /**
     * Each of the two texts is hidden on its own when it is null or empty.
     */
    private fun showCategory(categoryDescriptionText: String?, categoryBreakerText: String?) {
        categoryDescriptionView.text = if (StringUtils.isEmpty(categoryDescriptionText)) "" else categoryDescriptionText
        categoryDescriptionView.display(!StringUtils.isEmpty(categoryDescriptionText))
        categoryBreakerView.text = if (!StringUtils.isEmpty(categoryBreakerText)) categoryBreakerText else ""
        categoryBreakerView.display(!StringUtils.isEmpty(categoryBreakerText))
    }

    /**
     * The icons are loaded through the image request manager. The container is shown only if
     * setImages succeeded and shouldShowProductIconsContainer allows it, and in this class that
     * method always returns false.
     */
    private fun showProductIcons(icons: List<Image>) {
        val retriever = lazy(RetrieverProvider.instance)
        val requestManager = retriever.value.get(requireContext())
        val success = productIconContainer.setImages(requestManager, *icons.toTypedArray())
        productIconContainer.display(success && shouldShowProductIconsContainer())
    }

    open fun shouldShowProductIconsContainer(): Boolean {
        return false
    }

    /**
     * The layout is hidden for a null or empty list, but the teaser still receives the list, which
     * may be empty. Null entries are skipped, and each video becomes an entry that carries only
     * its URL.
     */
    open fun showProductVideos(videoDataList: List<VideoData>?) {
        productVideosLayout.display(videoDataList != null && videoDataList.isNotEmpty())
        val videoDatas = ArrayList<CMApplicationVideoData>()
        if (videoDataList != null) {
            for (video in videoDataList.filterNotNull()) {
                videoDatas.add(CMApplicationVideoData(null, null, null, null, video.url))
            }
        }
        productVideo.onVideoDatas(CMVideoDatas(videoDatas, null))
    }

    /**
     * Requires product to be set, because of product!!. The more-info button opens the
     * environmental strategy page, and both views are shown only for non-service products that
     * have responsible lines.
     */
    private fun setupEnvironmentalStrategyView() {
        val showResponsibleLines = !mActivity.isServiceProduct &&
            product!!.responsibleLines != null &&
            product!!.responsibleLines.isNotEmpty()
        environmentalGroupView.display(showResponsibleLines)
        environmentalGroupView.bindProduct(product, true)
        btnMoreInfoEnvironmentalStrategy.display(showResponsibleLines)
        btnMoreInfoEnvironmentalStrategy.setOnClickListener {
            startActivity(Intent(requireContext(), EnvironmentStrategyDetailActivity::class.java))
        }
    }

    /**
     * Blank text hides the section. Other text is rendered from HTML in legacy mode.
     */
    private fun setupAdditionalPricingInformation() {
        val product = product
        product?.let {
            val additionalPricingInformation = product.additionalPricingInformation
            val hasAdditionalPricingInformation = StringUtils.isNotBlank(additionalPricingInformation)
            productDetailsAdditionalPricingInformation.display(hasAdditionalPricingInformation)
            if (hasAdditionalPricingInformation) {
                productDetailsAdditionalPricingInformationText.text =
                    Html.fromHtml(additionalPricingInformation, Html.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    /**
     * The section shows the layout hint's title and text, and it is hidden when the product has no
     * hint or the hint is empty.
     */
    private fun setupPhoenixLayoutInfo() {
        val product = product
        product?.let {
            val phoenixLayoutInfo = product.phoenixLayoutInfo
            val hasPhoenixLayoutHints = phoenixLayoutInfo != null && phoenixLayoutInfo.isNotEmpty()
            productDetailsPhoenixLayoutHint.display(hasPhoenixLayoutHints)
            if (hasPhoenixLayoutHints) {
                productDetailsPhoenixLayoutHint.setText(phoenixLayoutInfo!!.title)
                productDetailsPhoenixLayoutHintText.text = phoenixLayoutInfo.text
            }
        }
    }

    /**
     * Joins the lines with newlines, replaces each HTML tag with a space, and trims control
     * characters and spaces at both ends. For example, ["<b>Hi</b>", "x"] becomes "Hi \nx".
     */
    open fun applyContent(content: List<String>, textView: TextView) {
        val builder = StringBuilder()
        for (s in content) {
            builder.append(s)
            builder.append('\n')
        }
        // Replaces HTML tags with spaces
        textView.text = builder.toString().replace("<[^>]*>".toRegex(), " ").trim { it <= ' ' }
    }

    /**
     * A logged-in user's own availability setting decides. Without a user the superclass decides.
     */
    override fun showStock(): Boolean {
        return if (user != null) {
            user!!.isShowProductAvailability
        } else super.showStock()
    }

    /**
     * All content setters run before the visibility scan below, which reads their results.
     * adjustDescriptionTitleVisibility sets the section titles before that scan.
     */
    open fun onProductDetails(data: ProductDetailsData) {
        showUniqueSellingPoints(data.digitalDescription)
        showCharacteristics(data.characteristics)
        val advantages = data.advantages
        if (hasContent(advantages, advantagesTitle)) {
            advantagesView.setBulletList(advantages)
        }
        // Each of these setters shows or hides its own section, and the scan below reads those
        // visibilities.
        showMainProductCharacteristics(data.mainCharacteristics)
        showTechnicalAttributes(data.technicalAttributes)
        showContent(data.advices, productDetailsAdvicesTitle, advicesView)
        showCategory(data.categoryDescription, data.breaker)
        showContent(data.applicationAreas, applicationAreasTitle, applicationAreasView)
        showContent(data.deliveryScope, productDetailsDeliveryScope, deliveryScopeView)
        showContent(data.manufacturerAdvices, productDetailsManufacturerAdvices, manufacturerAdvicesView)
        showContent(data.mainUsers, productDetailsMainUsers, mainUsersView)
        showFreeText(data.freeText)
        showTechnicalData(data)
        adjustDescriptionTitleVisibility(data)

        // To display detail titles
        var contentVisible = false
        val contentViews = arrayOf<View>(
            productDetailsAttributes, advantagesTitle, productDetailsAdvicesTitle, applicationAreasTitle,
            productDetailsDeliveryScope, productDetailsManufacturerAdvices, productDetailsMainUsers, freeTextView
        )
        // The details title is shown as soon as one content section is visible.
        for (view in contentViews) {
            if (view.visibility == View.VISIBLE) {
                contentVisible = true
                break
            }
        }
        // The details header is expanded as soon as it has something to show.
        detailsTitle.display(contentVisible)
        if (contentVisible) {
            detailsTitle.expand()
        }
        // The PDF of the details decides whether the share-and-PDF row is shown.
        adjustShareAndPdfContainer(data.productPdf)
    }

    /**
     * The title's visibility follows the content. The text is replaced only when there is content,
     * so a hidden section keeps its old text.
     */
    open fun showContent(content: List<String>?, title: View, contentView: TextView) {
        if (hasContent(content, title)) {
            applyContent(content!!, contentView)
        }
    }

    /**
     * Looks at most at the first 6 entries and drops those whose numeric value is 0. For example,
     * 8 entries with a zero at index 2 give the items from indices 0, 1, 3, 4 and 5. The list
     * stays visible even when every entry is dropped.
     */
    private fun showMainProductCharacteristics(mainCharacteristics: List<MainProductCharacteristic>?) {
        if (hasContent(mainCharacteristics, mainCharacteristicsList)) {
            val adapterContent = ArrayList<Any>()
            for (i in mainCharacteristics!!.indices) {
                if (i >= 6) {
                    break
                }
                if (mainCharacteristics[i].getNumericValue() != 0) {
                    adapterContent.add(MainCharacteristicItem(mainCharacteristics[i]))
                }
            }
            mainCharacteristicsAdapter.submitList(adapterContent)
        }
    }

    /**
     * Shows at most the first 6 attributes. For example, 9 attributes are cut to indices 0 to 5.
     */
    private fun showTechnicalAttributes(technicalAttributes: List<String>?) {
        if (hasContent(technicalAttributes, productDetailsTechnicalAttributes)) {
            val sublist = if (technicalAttributes!!.size > 6) {
                technicalAttributes.subList(0, 6)
            } else {
                technicalAttributes
            }
            technicalAttributesView.setBulletList(sublist)
        }
    }

    /**
     * Only the visibility of the section headers is set here. Each header follows its list:
     * non-empty shows it, and null or empty hides it.
     */
    private fun adjustDescriptionTitleVisibility(data: ProductDetailsData) {
        hasContent(data.characteristics, productDetailsAttributes)
        hasContent(data.mainUsers, productDetailsMainUsers)
        hasContent(data.manufacturerAdvices, productDetailsManufacturerAdvices)
        hasContent(data.deliveryScope, productDetailsDeliveryScope)
        hasContent(data.advices, productDetailsAdvicesTitle)
    }

    open fun showContentView(progress: TitleContentProgress) {
        progress.showContent()
    }

    /**
     * Throws when the context is null, because it is dereferenced with !!.
     */
    open fun getFilterAdapter(context: Context?, listener: FilterListener): FilterAdapter {
        return FilterAdapter(context!!, listener)
    }

    /*
    * Loads available references as replacement for the product.
    * */
    open fun loadSuccessorReplacements(articleNumber: String?, isService: Boolean) {
        if (!isService) {
            return
        }
        val apiClient = MainApplication.restClient!!
        val listener = ResponseCallback(this, articleNumber)
        apiClient.loadSuccessorReplacements(articleNumber, listener)
    }

    open fun getMaterialStockAndPriceReceiver(): NoOpBase {
        return ProductHeaderCallback(this)
    }

    /**
     * Runs when a unit is picked in the unit adapter. It posts a header price update for the
     * current amount, loads availability for that amount, hides the fly-out until new article
     * details come, and loads the energy label. The first document of the label becomes the
     * data-sheet link, and any other outcome clears it.
     */
    open fun refreshMaterialData(materialUnitSelection: MaterialVariantOptionItem, hasPricesAvailable: Boolean) {
        val materialData = materialUnitSelection.option
        if (hasPricesAvailable) {
            val binding = mActivity.views
            if (binding != null) {
                binding.loadingFrame.display(true)
            }
        }
        val amount = amountSelectionInput.getAmount()
        price.postHeaderUpdate(
            this, CompanyRepository.getInstance(context).salesCompany, user, materialData,
            MasterFragment.USE_NET_PRICE, amount.toInt(),
            VariantSelection(this, materialData, amount, hasPricesAvailable)
        )
        availabilityIncludingClickCollect.setQuantity(amount)
        availabilityIncludingClickCollect.loadAvailability(
            materialData, materialStockAndPriceReceiver,
            materialData.salesStatus
        )
        flyOutTitle.gone()
        var articleNumber = materialData.baseProduct

        // Removes bracketed parts like "[A]" from the article number
        if (StringUtils.isNotEmpty(articleNumber)) {
            // Removes each bracketed part, shortest match first. For example, "12345[A]" becomes
            // "12345", and "a[b]c[d]" becomes "ac".
            articleNumber = articleNumber!!.replace("\\[(.*?)\\]".toRegex(), "")
        }
        val productType = product!!.productType
        // Single-article products (type ONE) do not load article details.
        if (StringUtils.isNotEmpty(articleNumber) && ProductType.ONE.type != productType) {
            loadArticleDetails(articleNumber)
        }
        productViewModel.loadEnergyLabel(articleNumber).observe(this) { result ->
            if (result != null && result.state.success) {
                val data = result.data
                if (data != null) {
                    val energyLabel = data as EnergyLabelData
                    if (!energyLabel.documents.isEmpty()) {
                        adjustDataSheetContainer((energyLabel.documents[0] as SingleDocumentData).downloadURL)
                        return@observe
                    }
                }
            }
            adjustDataSheetContainer(null)
        }
    }

    /**
     * Buying is allowed when the company uses an anonymous cart, or when the user is logged in and
     * allowed to buy this product. The bookmark button needs only a selected product. The
     * subscription button also needs buying rights and an abo-capable article.
     */
    private fun updateAddToCartButton(productSelected: Boolean) {
        val user = user
        val anonymousCart = CompanyRepository.getInstance(activity).salesCompany.isUseAnonymousCart
        val canBuy = anonymousCart || !(CheckoutUtils.isAnonymousOrNull(user) || !user!!.canBuyProduct(product))
        val addToBookmark = productSelected && canBuy
        val canStillAddToSubscription = addToBookmark && isArticleAboCapable
        btnAddToBookmark.display(showBookmarkButton())
        btnAddToBookmark.isEnabled = productSelected
        btnAddToSubscription.isEnabled = canStillAddToSubscription
        // The condition holds for anonymous or null users, and for them both buttons follow only
        // the service-product flag.
        if (!!CheckoutUtils.isAnonymousOrNull(this.user)) {
            btnAddToBookmark.display(!mActivity.isServiceProduct)
            btnAddToSubscription.display(!mActivity.isServiceProduct)
        }
        // The add-to-cart button follows the same rule as adding to a bookmark.
        mActivity.secondLiveData.value = addToBookmark
    }

    private fun showFilter(product: Product?) {
        showFilter(product, true)
    }

    /**
     * When reloadVariants is true and the product has no variants, the variants are requested and
     * this method runs again with false once they arrive. Meanwhile the filters are shown as
     * loading. Without filter choices, every variant of the base product is selected at once.
     */
    private fun showFilter(product: Product?, reloadVariants: Boolean) {
        if (product == null) {
            return
        }
        var suggestArticle = false
        val variantsLoading: Boolean
        if (reloadVariants && (product.variantOptions == null || product.variantOptions.isEmpty())) {
            loadVariantsForProduct(product.baseProduct, ProductVariantHolder { showFilter(product, false) })
            variantsLoading = true
        } else {
            variantsLoading = false
        }
        val productFilter = this.productFilter
        if (productFilter != null && ListUtils.isNotEmpty(productFilter.filterChoices)) {
            if (this::mActivity.isInitialized && mActivity.searchFromSuggest) {
                suggestArticle = true
            }
            val allArticleIds = ArrayList<String>()
            // Throws if baseProduct is null. onProductInfoLoaded sets it before it calls here.
            for (option in baseProduct!!.variantOptions) {
                allArticleIds.add(option.plainCode)
            }
            // Articles not covered by any option of a choice get an extra "not specified" option
            for (filterChoice in productFilter.filterChoices) {
                val unassignedArticleIds = ArrayList(allArticleIds)
                for (filterOption in filterChoice.filterOptions) {
                    unassignedArticleIds.removeAll(filterOption.articleIds)
                }
                if (!unassignedArticleIds.isEmpty()) {
                    val notSpecifiedOption = FilterOption()
                    notSpecifiedOption.setLabel(
                        LocalizationManager.localize("product_details_filter_option_not_specified").toString()
                    )
                    notSpecifiedOption.setFilterChoice(filterChoice)
                    notSpecifiedOption.setActive(true)
                    notSpecifiedOption.setArticleIds(unassignedArticleIds)
                    val size = filterChoice.filterOptions.size
                    notSpecifiedOption.setIndex(size.toString())
                    filterChoice.filterOptions.add(size, notSpecifiedOption)
                }
            }
            // In suggest mode the preselected article is the searched product's plainCode, then
            // its code, then its articleId, whichever is first non-empty.
            val queriedProduct = mActivity.currentProduct.value as Product?
            var plainCode: String?
            if (suggestArticle && queriedProduct != null) {
                plainCode = if (StringUtils.isNotEmpty(queriedProduct.plainCode)) {
                    queriedProduct.plainCode
                } else {
                    queriedProduct.code
                }
                if (!StringUtils.isNotEmpty(plainCode)) {
                    plainCode = queriedProduct.articleId
                }
            } else {
                plainCode = ""
            }
            // Every option is linked back to its choice, including the "not specified" options
            // added above.
            for (filterChoice in productFilter.filterChoices) {
                if (ListUtils.isNotEmpty(filterChoice.filterOptions)) {
                    for (filterOption in filterChoice.filterOptions) {
                        filterOption.setFilterChoice(filterChoice)
                    }
                }
            }
            // A suggest search starts with only the searched article. A marketing search uses the
            // code with "[A]" removed, so "4711[A]" becomes "4711". Otherwise the set is empty,
            // which setFilters treats as no restriction.
            val articleIds: Set<String?> = if (suggestArticle) Collections.singleton(plainCode) else HashSet()
            setFilters(
                null,
                if (this::mActivity.isInitialized && mActivity.searchFromMarketing) {
                    Collections.singleton(plainCode!!.replace("[A]", ""))
                } else {
                    articleIds
                },
                variantsLoading
            )
        } else {
            val articleIds = HashSet<String>()
            for (option in baseProduct!!.variantOptions) {
                articleIds.add(option.plainCode)
            }
            updateSelection(articleIds, true)
        }
    }

    /**
     * The fly-out shows loading until the article details come back through
     * ArticleDetailsListener.
     */
    fun loadArticleDetails(articleNumber: String?) {
        flyOutTitle.showLoading()
        MainApplication.restClient!!.getArticleRowFlyout(ArticleDetailsListener(this, 0), articleNumber, true)
    }

    /**
     * Fetches one missing variant option. The ResponseHandler receives the holder callback that
     * updateSelection passes in.
     */
    private fun loadVariantForArticle(articleId: String?, callback: ProductVariantHolder) {
        MainApplication.restClient!!.getVariantOption(ResponseHandler(this, callback, 1), articleId, true)
    }

    /**
     * Fetches the whole product, so that its variant options can be used. The ResponseHandler
     * receives the holder callback that showFilter passes in.
     */
    private fun loadVariantsForProduct(productCode: String?, callback: ProductVariantHolder) {
        MainApplication.restClient!!.getProduct(ResponseHandler(this, callback, 0), productCode, true)
    }

    /**
     * Queues the info when product is not yet set. Otherwise it shows icons, the small energy
     * label and videos, sets the price from initialPrice, stores baseProduct and its filter,
     * starts the filter or single-article flow, copies descriptions, images and videos onto
     * product, and then sets up ratings, the environmental section, pricing notes and layout
     * hints.
     */
    private fun onProductInfoLoaded(productInfo: Product) {
        if (product == null) {
            mQueuedProductInfo = productInfo
            return
        }
        val icons = ArrayList<Image>(productInfo.icons)
        if (productInfo.smallEnergyLabel != null) {
            icons.add(productInfo.smallEnergyLabel)
        }
        showProductIcons(icons)
        showProductVideos(productInfo.videoDataList)
        if (initialPrice == null) {
            initialPrice = productInfo.priceInfoResponseData
        }
        if (initialPrice != null) {
            price.updatePrice(
                CompanyRepository.getInstance(context).salesCompany,
                user,
                initialPrice,
                MasterFragment.USE_NET_PRICE
            )
            setTaxToggleVisibility()
        }
        baseProduct = productInfo
        productFilter = productInfo.articleFilter
        // Any type other than "one" goes through the filter flow. A "one" product selects its
        // first variant directly, or, when it has none, hides the price and the tax toggle and
        // shows out of stock.
        if ("one" != baseProduct!!.productType) {
            showFilter(product)
        } else {
            val articleIds = HashSet<String>()
            val base: ProductBase? = baseProduct
            if (base != null && base.variantOptions != null && !base.variantOptions.isEmpty()) {
                articleIds.add((base.variantOptions[0] as VariantOption).plainCode)
                updateSelection(articleIds, true)
            } else {
                price.gone()
                taxToggle.gone()
                updateSelection(articleIds, true)
                availabilityIncludingClickCollect.showOutOfStock()
            }
        }
        val product = product!!
        product.setDescription(productInfo.description)
        product.setSubTitle(productInfo.subTitle)
        product.setImages(productInfo.images)
        product.setVideoDataList(productInfo.videoDataList)
        setSubtitle(product)
        ratingConstruction()
        setupEnvironmentalStrategyView()
        setupAdditionalPricingInformation()
        setupPhoenixLayoutInfo()
    }

    /**
     * The first pass resets each choice, then marks an option active if any of its article ids is
     * in articleIds, and marks the tapped option as selected. An empty articleIds set makes every
     * option active. The second pass intersects the ids of the selected option of each choice.
     * Prices are shown only when every choice has a selection.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setFilters(selected: FilterOption?, articleIds: Set<String?>, isLoading: Boolean) {
        val selectedArticleIds = HashSet<String?>(articleIds)
        var allFiltersDone = true
        for (filterChoice in productFilter!!.filterChoices) {
            filterChoice.activeOptions = 0
            // parseInt("-1") gives -1, which means that no option of the choice is selected.
            filterChoice.setSelected(Integer.parseInt("-1"))
            filterChoice.isLoading = isLoading
            var activeCount = 0
            var lastActive = 0
            for (filterOption in filterChoice.filterOptions) {
                filterOption.setSelected(false)
                filterOption.setActive(false)
                if (ListUtils.isEmpty(articleIds)) {
                    // No article restriction: every filter option is active
                    filterOption.setActive(true)
                    if (filterOption.isActive) {
                        filterChoice.activeOptions++
                        activeCount++
                        lastActive = Integer.parseInt(filterOption.index)
                    }
                    filterChoice.setSelected(Integer.parseInt("-1"))
                    continue
                }
                if (filterOption != selected) {
                    // The loop stops at the first matching id, so an option counts as active at
                    // most once per pass.
                    for (articleId in filterOption.articleIds) {
                        val contained = articleIds.contains(articleId)
                        filterOption.setActive(contained)
                        if (filterOption.isActive) {
                            filterChoice.activeOptions++
                            activeCount++
                            lastActive = Integer.parseInt(filterOption.index)
                        }
                        if (contained) {
                            break
                        }
                    }
                } else {
                    selected.index
                    filterOption.setSelected(true)
                    filterChoice.activeOptions++
                    filterChoice.setSelected(Integer.parseInt(filterOption.index))
                    filterOption.setActive(true)
                }
                // In suggest mode, the first active option found is recorded once as a user
                // selection, so that later filter taps include it.
                if (this::mActivity.isInitialized && mActivity.searchFromSuggest && filterOption.isActive
                    && !addSuggestArticleIds
                ) {
                    selectedFilterOptions.add(filterOption)
                    addSuggestArticleIds = true
                }
            }
            // When nothing is selected but only one option is still possible, that option is
            // selected automatically. For example, a Size choice where only M is active selects
            // M's index.
            if (filterChoice.getSelected() < 0 && activeCount == 1) {
                filterChoice.setSelected(lastActive)
            }
        }
        selectedArticleIds.clear()
        for (filterChoice in productFilter!!.filterChoices) {
            // Intersect the article ids of all selected filter options
            if (filterChoice.getSelected() >= 0) {
                // The selected value is used as a position in filterOptions, so each option's
                // index must match its position in the list.
                val articleIdsForFilterChoice = filterChoice.filterOptions[filterChoice.getSelected()].articleIds
                // The first selected choice seeds the set, and each further selected choice
                // narrows it with retainAll. For example, Color Red {A, B} and Size L {B, C} give
                // {B}.
                if (ListUtils.isEmpty(selectedArticleIds)) {
                    selectedArticleIds.addAll(articleIdsForFilterChoice)
                    continue
                }
                selectedArticleIds.retainAll(articleIdsForFilterChoice)
                continue
            }
            allFiltersDone = false
        }
        // The list is refreshed, and the selection updated, only after the view has been bound.
        if (this::filterList.isInitialized) {
            filterAdapter.filterChoices = productFilter!!.filterChoices
            filterList.adapter = filterAdapter
            filterAdapter.notifyDataSetChanged()
            updateSelection(selectedArticleIds, allFiltersDone)
        }
    }

    /**
     * Shows the plainCode of the activity's current product each time it changes.
     */
    private fun setQueryProductCode() {
        mActivity.currentProduct.observe(this) { queriedProduct: ProductBase? ->
            if (queriedProduct != null) {
                showArticleNumber(queriedProduct.plainCode)
            }
        }
    }

    /**
     * Drops the declined option and recomputes the article ids of the remaining selections. An
     * option stays active when no selection is left, or when it shares an id with the remaining
     * ones. The header then goes back to base-product level, and initDefaultDetails(true) loads
     * the product-level price again.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun filterDeclined(declinedOption: FilterOption) {
        declinedOption.label
        selectedFilterOptions.remove(declinedOption)
        val selectedArticleIds = getValidArticleIdsForSelection()
        for (filterChoice in productFilter!!.filterChoices) {
            for (filterOption in filterChoice.filterOptions) {
                filterOption.setSelected(declinedOption != filterOption && filterOption.isSelected)
                // The choice's selection is cleared only when the loop reaches the declined option
                // itself, and other choices keep theirs.
                filterChoice.setSelected(if (declinedOption == filterOption) -1 else filterChoice.getSelected())
                val articleNumbers: MutableList<String> = ArrayList(selectedArticleIds)
                articleNumbers.retainAll(filterOption.articleIds)
                filterOption.setActive(selectedFilterOptions.isEmpty() || articleNumbers.isNotEmpty())
            }
        }
        filterAdapter.filterChoices = productFilter!!.filterChoices
        filterList.adapter = filterAdapter
        filterAdapter.notifyDataSetChanged()
        updateSelection(null, false)
        updateAvailability(null, false)
        showArticleNumber(null)
        setTitle(baseProduct)
        showContentView(flyOutTitle)
        flyOutTitle.emptyText.visibility = View.VISIBLE
        flyOutTitle.content.visibility = View.GONE
        // once all the filters are undone, then reinitialize the default values
        initDefaultDetails(true)
    }

    /**
     * A null option adds nothing, and the filters are still recomputed from the options selected
     * so far.
     */
    override fun filterSelected(selected: FilterOption?) {
        if (selected != null) {
            selectedFilterOptions.add(selected)
        }
        setFilters(selected, getValidArticleIdsForSelection(), false)
    }

    private fun updateSelection(articleIds: Set<String?>?, showPrices: Boolean) {
        updateSelection(articleIds, showPrices, true)
    }

    /**
     * With showPrices true, articleIds must not be null. An article missing from baseProduct
     * triggers one variant load, and the retry passes false, so a second miss is skipped instead
     * of loading again. With showPrices false, the unit section is hidden and the bookmark and
     * cart actions are disabled.
     */
    private fun updateSelection(
        articleIds: Set<String?>?,
        showPrices: Boolean,
        loadExtraOptionIfNeeded: Boolean
    ) {
        val variantOptions: MutableList<VariantOption> = ArrayList()
        if (showPrices) {
            for (articleId in articleIds!!) {
                if (loadExtraOptionIfNeeded && (!baseProduct!!.hasVariantOption(articleId))) {
                    loadVariantForArticle(articleId, ProductVariantHolder { updateSelection(articleIds, true, false) })
                    return
                }
                for (option in baseProduct!!.variantOptions) {
                    if (option.plainCode == articleId) {
                        variantOptions.add(option)
                    }
                }
            }
            fillUnitSelection(variantOptions)
        } else {
            vpeSelectionContainer.gone()
            vpeSelectionContainerDivider.gone()
            updateAddToCartButton(false)
        }
        // The price toggle shows the filter prompt until prices may be shown.
        setPriceProgressToggle(!showPrices)
    }

    /**
     * Merges the materials of all given variants, sorted by salesUnit from smallest to largest, so
     * 10, 1 and 5 become 1, 5 and 10. The first material sets the section title and the article
     * number shown. An empty result with no product falls back to the number of the searched
     * product.
     */
    private fun fillUnitSelection(variantOptions: List<VariantOption?>) {
        val list = ArrayList<MaterialVariantOption?>()
        for (variantOption in variantOptions) {
            val materials = variantOption?.materials
            if (materials != null) {
                list.addAll(materials)
            }
        }
        // Sorting dereferences each entry with !!, so a null material in a variant's list throws
        // here.
        list.sortWith(Comparator.comparingLong { option: MaterialVariantOption? -> option!!.salesUnit })
        val ownProduct = product
        if (list.isEmpty() && ownProduct != null) {
            // Without variant materials the product's own material is the one unit to choose.
            list.add(MaterialVariantOption().apply {
                // Without any variant materials, the product itself is offered as the only unit,
                // with materialId falling back to code.
                code = ownProduct.materialId ?: ownProduct.code
                salesUnit = ownProduct.salesUnit
                contentUnit = ownProduct.contentUnit
                salesStatus = ownProduct.salesStatus
                baseProduct = ownProduct.baseProduct
            })
        }
        if (!list.isEmpty()) {
            val first = list[0]
            val contentUnit = if (first != null) first.contentUnit else ""
            vpeSelectionName.text =
                LocalizationManager.localizeWithArgs("material_unit_selection_title", contentUnit).toString()
            vpeSelectionContainer.visible()
            vpeSelectionContainerDivider.visible()
            vpeSelectionList.adapter = materialUnitSelectionAdapter
            val selectionList: MutableList<MaterialVariantOptionItem> = ArrayList()
            for (option in list) {
                selectionList.add(MaterialVariantOptionItem(option!!))
            }
            materialUnitSelectionAdapter!!.enqueueList(ArrayList(selectionList))
            if (first != null) {
                val articleNumber = first.baseProduct
                showArticleNumber(
                    if (StringUtils.isNotEmpty(articleNumber)) articleNumber.replace("\\[(.*?)\\]".toRegex(), "")
                    else articleNumber
                )
            }
        } else {
            setQueryProductCode()
            vpeSelectionContainer.gone()
            vpeSelectionContainerDivider.gone()
        }
        // The add-to-cart state is always updated as if a product were selected, even when no
        // units were found.
        updateAddToCartButton(true)
    }

    /**
     * Recalculates the price from the price data that is already loaded, without fetching it
     * again.
     */
    override fun onUseNetPriceChanged() {
        price.updatePrice(CompanyRepository.getInstance(context).salesCompany, user, price.priceInfo, MasterFragment.USE_NET_PRICE)
    }

    /**
     * Removes the price listener before the view goes, so it no longer calls back into this
     * fragment.
     */
    override fun onDestroyView() {
        price.setOnPricesListener(null)
        super.onDestroyView()
    }

    override fun onImageLoaded() {
        overlay.display(mActivity.isServiceProduct)
    }

    /**
     * For a normal product, the successor list is shown and cart, bookmark and subscription
     * actions are disabled. For a service product, the first reference target fills a summary card
     * with its own add-to-cart toggle, and tapping the card opens it. In both cases the warehouse
     * view then offers the first target as an alternative.
     */
    open fun onSuccessorReplacements(referenceDataList: ReferenceDataList?) {
        if (referenceDataList != null && referenceDataList.references != null && !referenceDataList.references.isEmpty()) {
            val references = referenceDataList.references
            if (!mActivity.isServiceProduct) {
                successorReplacements.visible()
                successorReplacementAdapter.setReferences(references)
                mActivity.secondLiveData.value = java.lang.Boolean.FALSE
                btnAddToBookmark.isEnabled = false
                btnAddToSubscription.isEnabled = false
            } else {
                // Any exception while building the service card is dropped, and the card then
                // stays as it is.
                try {
                    val targetProduct = references[0].target as Product?
                    if (targetProduct != null) {
                        successorReplacements.gone()
                        servicePageSuccessor.visible()
                        val servicePageProductImage: ThumbnailView =
                            servicePageSuccessor.findViewById(R.id.service_page_successor_product_image)
                        val servicePageProductName: TextViewFont =
                            servicePageSuccessor.findViewById(R.id.service_page_successor_product_name)
                        val servicePageProductNumber: TextViewFont =
                            servicePageSuccessor.findViewById(R.id.service_page_successor_product_number)
                        val servicePageProductPrice: PriceProgress =
                            servicePageSuccessor.findViewById(R.id.service_page_successor_product_price)
                        val servicePageProductPricePerUnit: TextViewFont =
                            servicePageSuccessor.findViewById(R.id.service_page_successor_product_price_per_unit)
                        val servicePageProductTaxInfo: TextView =
                            servicePageSuccessor.findViewById(R.id.service_page_successor_product_tax_info)
                        val servicePageReplacementToggle: AppCompatImageView =
                            servicePageSuccessor.findViewById(R.id.service_page_replacement_toggle)
                        val servicePageFooter =
                            servicePageSuccessor.findViewById<View>(R.id.service_page_successor_product_footer)
                        // The option's code, materialId or else articleId, is what the summary
                        // uses to look up the target's price.
                        val materialVariantOption = MaterialVariantOption()
                        materialVariantOption.setCode(
                            if (targetProduct.materialId != null) targetProduct.materialId else targetProduct.articleId
                        )
                        val retriever = lazy(RetrieverProvider.instance)
                        val requestManager = retriever.value.get(mActivity as Context)
                        bindProductSummary(
                            servicePageProductImage,
                            servicePageProductName,
                            servicePageProductNumber,
                            servicePageProductPricePerUnit,
                            targetProduct,
                            requestManager,
                            servicePageProductPrice,
                            servicePageProductTaxInfo,
                            CompanyRepository.getInstance(mActivity).salesCompany,
                            user,
                            this,
                            materialVariantOption
                        )
                        servicePageReplacementToggle.setOnClickListener {
                            addSuccessorToCart(servicePageFooter, servicePageReplacementToggle, targetProduct)
                        }
                        servicePageSuccessor.setOnClickListener {
                            FirebaseTracking.selectItem(DefaultScheduler.toTrackingItem(targetProduct), "", "")
                            startActivity(ProductDetailsActivity.createSuccessorIntent(requireContext(), targetProduct))
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
        }
        if (referenceDataList != null && referenceDataList.references != null && !referenceDataList.references.isEmpty()) {
            val wareHouseViewHolder = availabilityIncludingClickCollect.wareHouseViewHolder
            val target = (referenceDataList.references[0] as ReferenceData<*>).target as Product?
            if (target != null) {
                wareHouseViewHolder.showAlternativeProduct(target)
            }
        }
    }

    fun addSuccessorToCart(
        progressView: View,
        replacementToggle: AppCompatImageView,
        targetProduct: Product
    ) {
        // The toggle is made invisible rather than gone, so the layout keeps its place while the
        // progress view shows. One unit of the successor is added, and ChangeObserver observes the
        // result.
        progressView.visible()
        replacementToggle.invisible()
        OrderRepository.getInstance(context).addProduct(targetProduct, 1, user, null)
            .observe(viewLifecycleOwner, ChangeObserver(this, progressView, replacementToggle, 1))
    }

    /**
     * The successor's add-to-cart result: the toggle comes back, a success reports the
     * modification, an error offers a retry.
     */
    fun onSuccessorReplacementsResult(progressView: View, replacementToggle: AppCompatImageView, result: DataResult<CartModification?>?) {
        progressView.invisible()
        replacementToggle.visible()
        if (result != null) {
            val state = result.state
            if (state != null && state.success) {
                // Data may be null on success. The cart message then gets an empty modification
                // list.
                val modification = result.data as CartModification?
                val masterActivity = activity as? MasterActivity
                if (masterActivity != null) {
                    val cartHandler = masterActivity.navigationHelper
                    val modifications = ArrayList<CartModification>()
                    val modificationList = CartModificationList()
                    if (modification != null) {
                        modifications.add(modification)
                    }
                    modificationList.setCartModifications(modifications)
                    cartHandler.showMessage(null, true, CartModificationWrapper(modificationList))
                }
                FirebaseTracking.trackCartModification(modification)
                return
            }
        }
        // A null result, or one without a state, only restores the toggle and shows no error.
        if (result != null) {
            val state = result.state
            if (state != null) {
                showErrorDialog(state.error) { action ->
                    if (DialogResult.RETRY == action) {
                        // Retry clicks the toggle again, which adds the successor again.
                        replacementToggle.callOnClick()
                    }
                }
            }
        }
    }

    /**
     * Article rows fill the fly-out table. Otherwise the fly-out is hidden. The header title
     * changes to the article's title, the image slider moves to the article's image, the
     * subscription button follows the abo flag, and related sets are listed under a header item.
     * Null data only hides the fly-out.
     */
    open fun onArticleDetails(data: ArticleRowFlyoutData?) {
        if (data != null) {
            if (data.hasTableRows()) {
                articleTable.setSimpleTableData(Collections.singletonList(data.table))
                flyOutTitle.setText(LocalizationManager.localize("article_details_title").toString())
                showContentView(flyOutTitle)
            } else {
                flyOutTitle.gone()
            }
            title.text = data.title
            val articleNumberText = if (data.number != null) data.number.id else null
            val articleImagesFragment = childFragmentManager.findFragmentByTag("ProductImagesFragment")
            if (articleImagesFragment is ProductImagesFragment) {
                // Swipe to the article image in the product image slider
                articleImagesFragment.swipeToArticleImage(articleNumberText)
            }
            isArticleAboCapable = data.isAboCapable
            btnAddToSubscription.isEnabled = isArticleAboCapable
            val relatedSets = data.relatedSets
            if (hasContent(relatedSets, relatedSetsList)) {
                val adapterContent = ArrayList<Any>()
                adapterContent.add(
                    RelatedSetHeaderItem(LocalizationManager.localize("product_references_available_sets").toString())
                )
                for (set in relatedSets) {
                    adapterContent.add(RelatedSetItem(set))
                }
                relatedSetsAdapter.submitList(adapterContent)
            }
        } else {
            flyOutTitle.gone()
        }
    }

    /**
     * The adapter calls refreshMaterialData whenever a unit is chosen.
     */
    open fun getMaterialUnitSelectionAdapter(): MaterialUnitSelectionAdapter {
        return MaterialUnitSelectionAdapter(this::refreshMaterialData, true)
    }

    open fun onArticleDetailsError(error: ApiResult<*>) {
        postResponseError(error)
    }

    /**
     * Resets the header to product level: no article number, no data sheet, the product title and
     * subtitle, and the filter price prompt. For multi-article products the price loads at once
     * when there is price data or when findFirstAvailableMaterial is true, and otherwise it shows
     * the load-price prompt. For single-article products, availability is loaded for the selected
     * unit.
     */
    private fun initDefaultDetails(findFirstAvailableMaterial: Boolean) {
        if (product == null) {
            return
        }
        showArticleNumber(null)
        adjustDataSheetContainer(null)
        setTitle(product)
        setSubtitle(product)
        setPriceProgressToggle(true)
        price.setShowBrackets(true)
        if (ProductType.ONE.type != product!!.productType) {
            price.setOnPricesListener(ProductHeaderHolder(this))
            // The activity's current product is used when there is one, except for marketing
            // searches, which always use the product from the LiveData.
            val queriedProduct =
                if (this::mActivity.isInitialized && mActivity.currentProduct.value != null) {
                    mActivity.currentProduct.value as Product
                } else {
                    product
                }
            val effectiveProduct =
                if (this::mActivity.isInitialized && mActivity.searchFromMarketing) product else queriedProduct
            if (effectiveProduct!!.priceInfoResponseData == null && !findFirstAvailableMaterial) {
                price.showLoadPrice()
            } else {
                price.postPriceLoad(
                    CompanyRepository.getInstance(context).salesCompany,
                    user,
                    effectiveProduct,
                    null,
                    MasterFragment.USE_NET_PRICE
                )
            }
        } else {
            setTaxToggleVisibility()
            val materialData = materialUnitSelectionAdapter!!.selectedUnit
            if (materialData != null) {
                val product = product
                val variantOption = materialData.option
                if (product != null && baseProduct != null) {
                    // The selected unit's sales status is copied onto both product objects before
                    // availability is loaded for it.
                    product.setSalesStatus(variantOption.salesStatus)
                    baseProduct!!.setSalesStatus(variantOption.salesStatus)
                }
                availabilityIncludingClickCollect.loadAvailability(
                    variantOption, materialStockAndPriceReceiver,
                    variantOption.salesStatus
                )
            }
        }
        taxToggle.setOnClickListener { toggleTaxInfoAndPrice() }
        setTaxInfoAndToggle()
    }

    /**
     * Does nothing before product info has arrived. A service product with an option always loads
     * availability. An option with prices loads it only when stock may be shown and the code is
     * not CHOOSE_CODE or NO_MATERIAL_CODE. Every other case hides both availability and
     * successors.
     */
    open fun updateAvailability(option: MaterialVariantOption?, hasPricesAvailable: Boolean) {
        if (baseProduct == null) {
            return
        }
        if (mActivity.isServiceProduct && option != null) {
            availabilityIncludingClickCollect.loadAvailability(option, materialStockAndPriceReceiver, option.salesStatus)
        } else if (hasPricesAvailable && option != null && option.priceInfos != null) {
            if (!showStock()) {
                availabilityIncludingClickCollect.gone()
            } else if ("CHOOSE_CODE" != option.code && "NO_MATERIAL_CODE" != option.code) {
                availabilityIncludingClickCollect.loadAvailability(
                    option,
                    materialStockAndPriceReceiver,
                    option.salesStatus
                )
            }
        } else {
            availabilityIncludingClickCollect.gone()
            successorReplacements.gone()
        }
    }

    /**
     * Anonymous users always get the ANONYMOUS state. Logged-in users get FILTER until all filters
     * are chosen, and the logged-in state once they are.
     */
    private fun setPriceProgressToggle(showFilter: Boolean) {
        val state = if (CheckoutUtils.isAnonymousOrNull(user)) {
            PriceToggleState.ANONYMOUS
        } else if (showFilter) {
            PriceToggleState.FILTER
        } else {
            PriceToggleState.LOGGED_IN_AND_ALL_ARTICLE_FILTERS_SELECTED
        }
        priceProgressToggle.initialize(context, price, state, this)
    }

    /**
     * Flips the net-price flag that all screens share, stores it, updates the toggle label and
     * recalculates this price. The broadcast lets other screens pick up the change.
     */
    private fun toggleTaxInfoAndPrice() {
        MasterFragment.USE_NET_PRICE = !MasterFragment.USE_NET_PRICE
        NetPriceConfig.put(MasterFragment.USE_NET_PRICE, "USE_NET_PRICE")
        setTaxInfoAndToggle()
        // Recalculate the prices
        price.updatePrice(
            CompanyRepository.getInstance(context).salesCompany,
            user,
            price.priceInfo,
            MasterFragment.USE_NET_PRICE
        )

        // Notify the other screens so that they can refresh their price display
        LocalBroadcastManager.getInstance(requireContext())
            .sendBroadcast(Intent("BROADCAST_USE_NET_PRICE_CHANGED"))
    }

    /**
     * Intersects the article ids of the selected options in the order they were picked. For
     * example, Red {A, B} and then L {B, C} give {B}. No selection gives an empty set, which
     * setFilters treats as no restriction.
     */
    private fun getValidArticleIdsForSelection(): HashSet<String> {
        val articleIds = HashSet<String>()
        for (i in 0 until selectedFilterOptions.size) {
            val articleIdsFor = selectedFilterOptions.toTypedArray()[i].articleIds
            if (articleIdsFor != null) {
                if (i == 0) {
                    articleIds.addAll(articleIdsFor)
                } else {
                    articleIds.retainAll(articleIdsFor)
                }
            }
        }
        return articleIds
    }

    /**
     * Throws unless the root fragment has a view, because that view is dereferenced with !!. The
     * product_details_nsv scroll view is looked up from that view.
     */
    open fun getRatingTextViewOnClickListener(): View.OnClickListener {
        val nestedScrollView = getRootFragment().view!!.findViewById<NestedScrollView>(R.id.product_details_nsv)
        return View.OnClickListener {
            nestedScrollView.smoothScrollTo(0, ratingTeaser.top)
        }
    }

    /**
     * Stops any previous manager before it creates a new one. Non-service products load the rating
     * overview and the first 3 ratings, and service products get no rating manager.
     */
    private fun ratingConstruction() {
        ratingDataManager?.stop()
        ratingDataManager = null
        if (!mActivity.isServiceProduct) {
            ratingDataManager =
                RatingDataManagerImpl(
                    MainApplication.restClient!!,
                    Arrays.asList<RatingView>(ratingOverview, ratingTeaser),
                    user,
                    product!!
                )

            ratingDataManager!!.loadRatingOverview(getRatingTextViewOnClickListener())
            ratingDataManager!!.loadRatingList(3)
        }
    }

    /**
     * The label names the price mode the user would switch to, not the one shown now.
     */
    private fun setTaxInfoAndToggle() {
        val stringToSet =
            if (MasterFragment.USE_NET_PRICE) "product_details_toggle_to_gross_price" else "product_details_toggle_to_net_price"
        taxToggle.setTextByKey(stringToSet)
    }

    /**
     * The toggle is shown only when the sales company shows other prices and has a net/gross
     * toggle. Without an application instance its visibility is left unchanged.
     */
    private fun setTaxToggleVisibility() {
        val taxToggle = taxToggle
        val application = MainApplication.appInstance
        if (application != null) {
            val company = CompanyRepository.getInstance(application).salesCompany
            val showOtherPrices = company.isShowOtherPrices
            val hasShowNetGrossToggle = company.hasShowNetGrossToggle()
            taxToggle.display(showOtherPrices && hasShowNetGrossToggle)
        }
    }

    /**
     * Only child fragments that implement Refreshable are refreshed.
     */
    override fun refresh() {
        val fragments: List<Fragment> = childFragmentManager.fragments
        for (f in fragments) {
            if (f is Refreshable) {
                f.refresh()
            }
        }
    }

    companion object {
        private const val BOOKMARK_ID_NEW = "BOOKMARK.ID.NEW"
        private const val SUBSCRIPTION_ID_NEW = "SUBSCRIPTION.ID.NEW"
        /**
         * The number of grid columns that UnitSpanSizeLookup divides among the unit items.
         */
        private const val COLUMN_COUNT = 12

        /** Opens the details of a successor product. */
        @JvmStatic
        fun openSuccessorProduct(fragment: ProductHeaderFragment, successor: Product?, view: View) {
            fragment.startActivity(ProductDetailsActivity.createIntent(view.context, successor!!))
        }

        /** ClickDispatcher kind 25: a tap on the price's load prompt loads the product's price. */
        @JvmStatic
        fun runOnClick(holder: ProductHeaderHolder, view: View) {
            // Uses the fragment's whole product and the current net-price flag, the same call that
            // initDefaultDetails makes when it loads the price directly.
            val fragment = holder.fragment
            fragment.price.postPriceLoad(CompanyRepository.getInstance(view.context).salesCompany, fragment.user,
                fragment.product, null, MasterFragment.USE_NET_PRICE)
        }

        /** ClickDispatcher2 kind 2: the snackbar's open action after adding to a bookmark list. */
        @JvmStatic
        fun openBookmarkList(fragment: ProductHeaderFragment, context: Context, bookmarkId: String?, view: View) {
            fragment.startActivityWithAnimation(Intent(context, BookmarkListActivity::class.java).putExtra("extra.code", bookmarkId))
        }

        /** ProductHeaderCallback kind 0: the bookmark list picked in the dialog. */
        @JvmStatic
        fun addToBookmarkFromDialog(fragment: ProductHeaderFragment, option: DialogOption) = fragment.addToBookmark(option.key)

        /** ProductHeaderCallback: the subscription picked in the dialog. */
        @JvmStatic
        fun onSubscriptionDialogSelected(fragment: ProductHeaderFragment, option: DialogOption) = fragment.addToSubscription(option.key, false)

        /** ProductHeaderCallback: RETRY after a failed new subscription tries again. */
        @JvmStatic
        fun createSubscriptionOnRetry(fragment: ProductHeaderFragment, result: DialogResult?) {
            if (result == DialogResult.RETRY) fragment.createNewSubscription()
        }

        /** Scrolls the product page down to the rating teaser. */
        @JvmStatic
        fun scrollToRatingTeaser(fragment: ProductHeaderFragment, scrollView: NestedScrollView?, view: View) {
            scrollView?.smoothScrollTo(0, fragment.ratingTeaser.top)
        }

        /** A price the price view has loaded (PriceProgress.notifyListener). */
        @JvmStatic
        fun onInitialPriceLoaded(fragment: ProductHeaderFragment, loadedPrice: PriceInfoResponseData?) {
            // Overwrites the stored initial price with whatever the price view loaded, null
            // included, and rechecks the tax toggle's visibility.
            fragment.initialPrice = loadedPrice
            fragment.setTaxToggleVisibility()
        }
    }
}
