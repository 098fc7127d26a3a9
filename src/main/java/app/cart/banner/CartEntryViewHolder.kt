/*
 * Binds one cart order entry to a RecyclerView row: product image, code and name, stock status,
 * prices, subscription pause controls, comment, cost center hint, replacement products, and gift
 * and loyalty markers. bindEntry resets the cart-specific views and calls bindProduct, which
 * stores the entry in the entry field. bindAvailability then sets the stock messages, the real
 * quantity, the observers and the click handlers. bindClickCollect instead hides the amount, price
 * and stock sections and hands the entry to the click-and-collect view. liveData must be assigned
 * before any bind, and clicks leave through listener objects that carry this holder and an integer
 * code.
 */
package app.cart.banner

import eu.galdarex.bgrouplibrary.R
import android.content.res.ColorStateList
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import eu.galdarex.bgrouplibrary.repository.DataResult
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.addresses.adapter.BaseItemViewHolder
import app.addresses.adapter.ActionClickListener as ViewHolderClickListener
import app.cart.bindings.CartObserver
import app.cart.checkout.LoadMode
import app.cart.checkout.hasSalesStatus
import app.cart.checkout.isStockProblem
import app.cart.helpers.bindProductItem
import app.common.MainApplication
import app.common.ViewUtils
import app.dispatch.CallbackDispatcher
import app.dispatch.ViewStringHelpers
import app.listeners.ActionClickListener
import app.listeners.StockStatus
import app.product.adapter.MaterialUnitSelectionAdapter
import app.ui3.FragmentSpanSizeLookup
import app.ui3.ResultObserver
import app.ui4.ResultHandler2
import app.ui6.ProgressViews
import androidx.core.content.ContextCompat as ColorUtils
import app.util2.AppUtils
import app.view.util.ViewHelpers.Companion.setGone
import app.view.util.ViewHelpers.Companion.setViewsVisibility
import app.view.util.ViewHelpers.Companion.setViewsVisibleOrInvisible
import app.view.util.ViewHelpers.Companion.setVisible
import app.view.util.ViewHelpers.Companion.setVisibleOrGone
import app.view.util.ViewHelpers.Companion.setVisibleOrInvisible
import com.bumptech.glide.RequestManager
import com.google.android.material.button.MaterialButton
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.store.PointOfService
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.extensions.bgroup.AvailabilityDTO
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.LocalizationManager.localize
import eu.galdarex.bgrouplibrary.tools.LocalizationManager.localizeWithArgs
import eu.galdarex.bgrouplibrary.views.AvailabilityStatusView
import eu.galdarex.bgrouplibrary.views.BasicPriceTextView
import eu.galdarex.bgrouplibrary.views.CartAmountButtonView
import eu.galdarex.bgrouplibrary.views.CartCommentInput
import eu.galdarex.bgrouplibrary.views.CustomProgressBar
import eu.galdarex.bgrouplibrary.views.PriceProgress
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.ThumbnailView
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import eu.galdarex.bgrouplibrary.views.productdetail.AvailabilityIncludingClickCollect
import address.DispatchClickListener
import java.util.ArrayList
import java.util.Arrays

/**
 * Holds the row views for one cart entry. The flags fix, for the holder's lifetime, whether the
 * comment section, the click-and-collect view and the pause section can appear.
 */
class CartEntryViewHolder(
        itemView: View,
        val listener: CartEntryListener, val commentEnabled: Boolean,
        val showClickCollect: Boolean, val showPause: Boolean
) : BaseItemViewHolder(itemView) {

    // Normale Elemente
    val thumbnail: ThumbnailView = itemView.findViewById(R.id.product_thumbnail)
    val codeView: TextViewFont = itemView.findViewById(R.id.product_code)
    @JvmField
    val nameView: TextView = itemView.findViewById(R.id.product_name)
    val descriptionView: TextViewFont = itemView.findViewById(R.id.product_description)
    @JvmField
    val recyclerView: RecyclerView = itemView.findViewById(R.id.attributes_list)
    val cartAmountLabel: TextViewFont = itemView.findViewById(R.id.cart_amount_label)
    val cartAmountButton: CartAmountButtonView = itemView.findViewById(R.id.cart_amount_button)
    val availabilityStatusView: AvailabilityStatusView = itemView.findViewById(R.id.availability_status_view)
    val deleteButton: ImageView = itemView.findViewById(R.id.cart_entry_delete_button)
    val errorText: AppCompatTextView = itemView.findViewById(R.id.error_text)
    val localizedLabel: TextViewLocalizable = itemView.findViewById(R.id.localized_label)
    val basePriceView: BasicPriceTextView = itemView.findViewById(R.id.base_price_view)
    val grossPriceView: BasicPriceTextView = itemView.findViewById(R.id.gross_price_view)
    val totalPriceView: BasicPriceTextView = itemView.findViewById(R.id.total_price_view)
    val totalGrossPriceView: BasicPriceTextView = itemView.findViewById(R.id.total_gross_price_view)
    @JvmField
    val priceContainer: ViewGroup = itemView.findViewById(R.id.cart_progress_container)
    @JvmField
    val statusLabel: TextView = itemView.findViewById(R.id.status_label)
    val commentToggle: View = itemView.findViewById(R.id.comment_section)
    val commentText: TextView = itemView.findViewById(R.id.comment_value)
    val commentInput: CartCommentInput = itemView.findViewById(R.id.comment_input)
    val costCenterIcon: AppCompatImageView = itemView.findViewById(R.id.cost_center_icon)
    val clickCollectView: AvailabilityIncludingClickCollect = itemView.findViewById(R.id.click_and_collect_view)
    val giftView: View = itemView.findViewById(R.id.cart_gift_container)
    val giftIcon: AppCompatImageView = itemView.findViewById(R.id.gift_icon)
    val loyaltyIcon: AppCompatImageView = itemView.findViewById(R.id.loyalty_icon)

    // Elemente, die unter bestimmten Bedingungen ausgeblendet werden
    val amountSection: View = itemView.findViewById(R.id.amount_section)
    val stockSection: View = itemView.findViewById(R.id.stock_section)
    val variantSection: View = itemView.findViewById(R.id.material_variant_view)
    @JvmField
    val unitTitleView: TextView = variantSection.findViewById(R.id.unit_selection_title)
    val priceSection: View = itemView.findViewById(R.id.totalprice_view_section)
    val pauseSection: View = itemView.findViewById(R.id.subscription_section_view)
    /**
     * Both subscription views are found inside pauseSection, so hiding that section also hides the
     * status and the button.
     */
    val subscriptionStatus: TextView = pauseSection.findViewById(R.id.subscription_status)
    val pauseButton: MaterialButton = pauseSection.findViewById(R.id.subscription_button)
    val replacementContainer: LinearLayout = itemView.findViewById(R.id.replacement_product_container)

    @JvmField
    val tag: String = CartEntryViewHolder::class.java.simpleName
    /**
     * Set by bindProduct on every bind. bindAvailability and the loyalty call read it back, so it
     * must be bound before they run.
     */
    @JvmField
    var entry: OrderEntry? = null
    /**
     * Read as a CostCenterManagement in isCostCenterSelectionComplete and observed in
     * bindAvailability. It must be assigned before either runs, or the lateinit access throws.
     */
    lateinit var liveData: MutableLiveData<Any?>
    /**
     * Keeps the observer from the last bindAvailability so that it can be removed before a new one
     * is registered on the same liveData.
     */
    private var costCenterObserver: Observer<Any?>? = null

    /**
     * The amount button and the comment input each get their own EntryChangeListener wrapping this
     * holder and the row listener, so edits in either reach listener together with the holder.
     */
    init {
        cartAmountButton.setListener(EntryChangeListener(this, listener))
        commentInput.setListener(EntryChangeListener(this, listener))
    }

    /**
     * Created once per holder. Its dispatcher is built with code 24, this holder and the row
     * listener, so callbacks from the adapter come back tagged with that code.
     */
    @JvmField
    val priceLoader: MaterialUnitSelectionAdapter =
        MaterialUnitSelectionAdapter(
            CallbackDispatcher(24, this, listener),
            false
        )

    /**
     * Gross prices count as available only when the price toggle is enabled for this context and
     * the current gross price has non-blank formatted text. For example, a formatted value of "  "
     * yields false, and a null priceInfo, current or gross also yields false.
     */
    fun isGrossPriceAvailable(priceInfo: PriceInfoResponseData?): Boolean {
        if (PriceProgress.shouldShowPriceToggle(itemView.getContext())) {

            // Kontrollera att priset inte är null eller tomt
            val priceFormatted = if (priceInfo?.current?.gross != null) priceInfo.current.gross.formatted else null
            return priceFormatted != null && !priceFormatted.isBlank()
        }
        return false
    }

    /**
     * Bind the layouts of an [OrderEntry]-view to the given values.
     * If isOnline is set, the stock status of the provided product is considered.
     */
    fun bindProduct(imageLoader: RequestManager,
                    company: SalesCompany,
                    orderEntry: OrderEntry,
                    user: User?, isOnline: Boolean) {
        // Stored before anything else so that later binds and listeners see the entry that this
        // row now shows.
        entry = orderEntry

        val product = orderEntry.product
        // Prefers firstImage and falls back to mainImage. If both are null, loadUrl receives a
        // null URL.
        val image = if (product.firstImage != null) product.firstImage else product.mainImage
        thumbnail.loadUrl(imageLoader, image?.mediumUrl)


        // Anpassa texten efter tillgänglig information
        codeView.text = if (TextUtils.isEmpty(product.code)) product.materialId else product.code
        nameView.text = if (TextUtils.isEmpty(product.name)) product.description else product.name
        // Bestäm om produkten är slut i lager
        val orderOutOfStock = if (isOnline) {
            val stock = AppUtils.getProductStock(orderEntry.product)
            if (stock == null) {
                true
            } else {
                val status = StockStatus.fromKey(stock.stockLevelStatus)
                (StockStatus.OUT_OF_STOCK.key == status.key)
            }
        } else {
            false
        }
        var statusList = ""
        if (availabilityStatusView != null) {
            availabilityStatusView.statusText.setGravity(Gravity.START)
            availabilityStatusView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END)
            // Shown only when online. The status text below is set regardless, so it is ready if
            // the view becomes visible.
            setVisibleOrGone(availabilityStatusView, isOnline)

            // Set availability status view text
            val stock = AppUtils.getProductStock(product)
            if (stock != null) {
                // Null status and description are replaced with empty strings before setStatus.
                // When there is no stock record at all, setStatus is not called and the view is
                // not updated here.
                val status = if ((stock.stockLevelStatus == null)) "" else stock.stockLevelStatus
                val description = if ((stock.stockDescription == null)) "" else stock.stockDescription
                availabilityStatusView.setStatus(StockStatus.fromKey(status), description)
            }
        }

        val prices = orderEntry.priceInfos
        // Resets the amount to 1 on every product bind. bindAvailability later writes the real
        // quantity.
        cartAmountButton.setAmount(1, false, false)
        setVisible(deleteButton)

        // Creates a fresh 12-column grid manager on each bind. Column widths per item come from
        // FragmentSpanSizeLookup built with this holder and 2.
        val newly = GridLayoutManager(itemView.getContext(), 12)
        newly.spanSizeLookup = FragmentSpanSizeLookup(this, 2)
        recyclerView.setLayoutManager(newly)

        // Set price info
        basePriceView.setPriceInfo(company, user, null, prices)
        setVisible(basePriceView)
        setVisibleOrGone(localizedLabel, prices != null && prices.current != null)
        if (prices == null) {
            basePriceView.setPrice(company, user, null, orderEntry.basePrice, null)
            setVisibleOrGone(localizedLabel, (orderEntry.basePrice != null))
        }
        totalPriceView.setPrice(company, user, null, orderEntry.totalPrice, null)
        // The line total is hidden whenever orderOutOfStock is true, which can only happen for
        // online binds.
        setVisibleOrGone(totalPriceView, !orderOutOfStock)
        grossPriceView.setPriceInfoText(company, user, "cart_grossvalue", prices, if (prices != null) prices.currentGrossFormatted else statusList)
        totalGrossPriceView.setPrice(company, user, "cart_grossvalue", orderEntry.totalPriceGross, null)
        // One check drives both gross views, so the unit gross price and the total gross price are
        // always shown or hidden together.
        val showGross = isGrossPriceAvailable(prices)
        setVisibleOrGone(grossPriceView, showGross)
        setVisibleOrGone(totalGrossPriceView, showGross)

        // Bind subscription pause status & button
        val colorRes = if (orderEntry.isPaused) R.color.order_warning else R.color.success_foreground
        subscriptionStatus.setTextColor(subscriptionStatus.getResources().getColor(colorRes, null))
        subscriptionStatus.setText(
            localize(
                if (orderEntry.isPaused) "subscription_status_paused"
                else "subscription_status_active"
            ).toString()
        )

        val icon = if (orderEntry.isPaused) R.drawable.ic_play_arrow_24px else R.drawable.ic_pause_24px
        // The icon size is converted from 24 dp to pixels for the current display density. The
        // tint is forced to white regardless of the button's theme.
        pauseButton.setIconSize(ViewUtils.dpToPxInt(itemView.getContext(), 24.0f))
        pauseButton.setIconTint(ColorStateList.valueOf(ColorUtils.getColor(itemView.getContext(), R.color.white)))
        pauseButton.setIconResource(icon)
        pauseButton.setText(
            localize(
                if (orderEntry.isPaused)
                    "subscription_unpause"
                else "subscription_pause"
            ).toString()
        )
        // Clicks on the pause button are routed through ActionView with this holder and code 0.
        val actionClick = ActionView(this, 0)
        pauseButton.setOnClickListener(actionClick)
        // The whole pause section depends only on the constructor flag, not on the entry.
        setVisibleOrGone(pauseSection, showPause)
    }

    /**
     * Reads ksm from the CostCenterManagement held in liveData. A null value or a ksm of 0 means
     * no cost center is required, so the result is true. Otherwise the entry's cost center must be
     * present and report isSelectionComplete(ksm). For example, ksm 2 with a null cost center
     * gives false.
     */
    fun isCostCenterSelectionComplete(costCenter: CostCenter?): Boolean {
    val ksm = (liveData.value as CostCenterManagement?)?.ksm ?: 0
    var complete = false
    if (ksm != 0) {
        if (costCenter != null && costCenter.isSelectionComplete(ksm)) {
            complete = true
        }
    } else {
        complete = true
    }
    return complete
    }


    /**
     * The listener parameter here is an AppInfoViewHolder and shadows the constructor's listener
     * inside this method.
     */
    fun bindClickCollect(salesCompany: SalesCompany, user: User?, position: Int, imageLoader: RequestManager,
            orderEntry: OrderEntry, isAvailabilityVisible: Boolean, pos: PointOfService?, observer: LifecycleOwner,
            allocationUserDepartment: Department?, clickCollectOutsidePosChanger: CartObserver?, noCache: Boolean,
            checkoutActivity: CheckoutActivity?, listener: AppInfoViewHolder?, showStock: Boolean) {
        if (clickCollectView != null) {
            // Hides the amount, price, stock and variant sections and the localized label, so only
            // the click-and-collect view carries availability for this row.
            setViewsVisibleOrInvisible(ArrayList<View?>(
                        Arrays.asList<View?>(amountSection, (priceSection), stockSection, variantSection, localizedLabel))
                , false)
            // availability visibility is passed inverted as the fourth argument. The constructor's
            // showClickCollect flag is passed last.
            clickCollectView.setup(
                pos,
                user,
                allocationUserDepartment,
                !isAvailabilityVisible,
                observer, checkoutActivity, false, noCache, showClickCollect
            )
            // The CartObserver is cast unchecked to an observer of DataResult. Whatever is passed
            // must actually accept DataResult values when the view calls it.
            @Suppress("UNCHECKED_CAST")
            clickCollectView.outsidePosChangerListener = clickCollectOutsidePosChanger as Observer<DataResult<*>>?
            clickCollectView.loadingAnimationBackgroundColor = R.color.cart_loading_background
            clickCollectView.applyLoadingAnimationBackground()
            clickCollectView.dividerColor = R.color.cart_divider
            // showStock is written into skipPriceLoading, so a true showStock suppresses price
            // loading in the click-and-collect view.
            clickCollectView.skipPriceLoading = showStock
            val product = orderEntry.getProduct()
            val variant = MaterialVariantOption()
            if (product != null) {
                // The variant code falls back to materialId when code is null. With no product, no
                // availability load is started at all.
                variant.code = if (product.code != null) product.code else product.materialId
                // The callback receives the company, user, entry, position, image loader,
                // lifecycle owner and AppInfoViewHolder, so it has what it needs to rebind this
                // row once availability arrives.
                clickCollectView.loadOrderEntryAvailability(
                    variant,
                    product.salesStatus,
                    AvailabilityLoadCallback(this, salesCompany, user, orderEntry, isAvailabilityVisible, position, imageLoader, observer, listener),
                    orderEntry
                )
            }
        }
    }


    /**
     * Entry point for a normal row: it resets the cost center, replacement, gift and amount views,
     * then delegates the product, price and pause binding to bindProduct, which also sets the
     * entry field.
     */
    fun bindEntry(imageLoader: RequestManager,
                  company: SalesCompany,
                  orderEntry: OrderEntry,
                  user: User?,
                  isOnline: Boolean) {
        // Visa ikonen om kostnadsställets val inte är komplett
        val isSelectionComplete = isCostCenterSelectionComplete(orderEntry.costCenter)
        setVisibleOrGone(costCenterIcon, !isSelectionComplete)
        // Hide the replacement and gift views
        setVisibleOrGone(replacementContainer, false)
        setVisibleOrGone(giftView, false)
        // Gifts and giveaways keep the space for the amount label and button but hide both, so the
        // quantity cannot be changed.
        val isGiftOrGiveAway = orderEntry.isGift || orderEntry.isGiveAway
        setVisibleOrInvisible(cartAmountLabel, !isGiftOrGiveAway)
        setVisibleOrInvisible(cartAmountButton, !isGiftOrGiveAway)
        bindProduct(imageLoader, company, orderEntry, user, isOnline)

        // Anonymous or missing users get the base price aligned to the start. Logged-in users keep
        // whatever gravity the view already has.
        if (user == null || user.isAnonymous) {
            basePriceView?.gravity = Gravity.START
        }
    }

    /**
     * Runs after bindEntry and fills in the availability-dependent parts of the row: stock
     * messages, the real quantity, the cost center observer, the comment and delete handlers,
     * replacement rows and, when isActive is true, the gift and loyalty markers.
     */
    fun bindAvailability(orderEntry: OrderEntry,
                         isAvailabilityVisible: Boolean,
                         user: User?,
                         position: Int,
                         imageLoader: RequestManager,
                         observer: LifecycleOwner,
                         company: SalesCompany,
                         viewHolder: AppInfoViewHolder?,
                         isActive: Boolean
                         ) {


        val priceView = totalPriceView
        val clickCollectView = clickCollectView
        val replacementContainer = replacementContainer
        val comment = commentToggle
        val amountView = cartAmountButton
        val availabilityView = availabilityStatusView
        val errorText = errorText
        // Both stock checks below use the same flag, so isUnavailable and stockPartial are only
        // ever computed together.
        val isOnline = isAvailabilityVisible


        // Kontrollera om produkten är slut i lager
        var isUnavailable = false
        // Same rule as orderOutOfStock in bindProduct: a missing stock record or an OUT_OF_STOCK
        // key marks the entry unavailable.
        if (isOnline) {
            val stock = AppUtils.getProductStock(orderEntry.product)
            if (stock == null) {
                isUnavailable = true
            } else {
                val status = StockStatus.fromKey(stock.stockLevelStatus)
                if (StockStatus.OUT_OF_STOCK.key == status.key) {
                    isUnavailable = true
                }
            }
        }


        // Replacements chain
        val replacements = orderEntry.isStockProblem()
        var stockPartial = false // Variable to hold the stock status (partial availability of the product)

        if (isAvailabilityVisible) {
            // Kontrollera tillgänglighet av lager
            val stock = AppUtils.getProductStock(orderEntry.product)
            // A missing stock record also counts as partial. The LOW_STOCK comparison ignores
            // case, so for example "lowstock" and "LOWSTOCK" match the same key.
            stockPartial = if (stock == null) {
                true
            } else {
                val status = stock.stockLevelStatus
                StockStatus.LOW_STOCK.key.equals(status, ignoreCase = true)
            }
        }

        // Telefonnummer till kundtjänsten
        val customerSupportPhone = LocalizationManager.localize("cart_item_availability_phone").toString()

        // Hämta produkttillgänglighetsinformation för denna ordningsposition
        val product = orderEntry.product

        // The product's variant option is requested again on every bind. The result goes to ResultHandler2 with tag
        // 3.
        val proffet = ResultHandler2(3, this, product)
        MainApplication.restClient!!.getVariantOption(proffet, product.plainCode, false)

        // Inte en anonym användare
        if (user != null && !user.isAnonymous) {

            // The availability status is derived from the product alone, wrapped in an
            // AvailabilityDTO with true.
            val stockStatus = AppUtils.getAvailabilityStatus(AvailabilityDTO(true, product))

            if (stockStatus != null && isAvailabilityVisible) {
                setVisible(availabilityView)
                setVisible(clickCollectView)
                availabilityView?.setStatus(stockStatus, null)
                // The no-info error is shown only when this row's context is a CheckoutActivity
                // whose current fragment is a CartFragment. Any other context yields false.
                val currentFragment = errorText?.context?.let {
                    if(it is CheckoutActivity){
                        it.currentFragment is CartFragment
                    }else{
                        false
                    }
                } ?: false

                if (currentFragment) {
                    // A grey no-info status produces the error text unless the product's sales
                    // status is "10".
                    if (StockStatus.NO_INFO_AVAILABLE == stockStatus && product.salesStatus != "10") {
                        errorText?.text = localize("cart_stock_status_grey_noInfoAvailable_error_message").toString()
                        setVisible(errorText)
                    } else {
                        setGone(errorText)
                    }
                } else {
                    setGone(errorText)
                }
            } else {
                // These branches are tested in order and the first match wins. For example, a
                // missing stock record sets both isUnavailable and stockPartial, but the
                // unavailable branch is chosen because it is checked first.
                if (!orderEntry.hasSalesStatus("90") && !isUnavailable) {
                    errorText?.text = ""

                    setGone(errorText)
                    availabilityView?.updateStatusText(((null as String?)))
                } else if (isUnavailable) {

                    // Produkten är slut i lager.

                    // Särskild text för försäljningsstatus 80, 81 och 90
                    errorText?.text = if (orderEntry.hasSalesStatus("80") || orderEntry.hasSalesStatus("81") || orderEntry.hasSalesStatus("90")) {
                        localize("cart_entry_hint_sales_status_81").toString()
                    } else
                        Html.fromHtml(
                            localizeWithArgs(
                                "cart_item_not_available",
                                if (!TextUtils.isEmpty(customerSupportPhone))
                                    String.format("<a href='tel:%s'>%s</a>", customerSupportPhone, customerSupportPhone)
                                else ("")
                            ).toString()
                        )
                    setVisible(errorText)

                    availabilityView?.updateStatusText(((null as String?)))
                } else if (stockPartial) {
                    // Produkten är endast delvis tillgänglig
                    errorText?.text = Html.fromHtml(
                        localizeWithArgs(
                            "cart_item_partial_available",
                            if (!TextUtils.isEmpty(customerSupportPhone))
                                "<a href='tel:$customerSupportPhone'>$customerSupportPhone</a>"
                            else (""),
                        ).toString()
                    )
                    setVisible(errorText)

                    // Display the partially available count
                    val stockInfo = AppUtils.getProductStock(product)
                    if (stockInfo != null) {
                        val statusText =
                            localizeWithArgs(
                                "cart_item_partial_available_count", stockInfo.stockLevel,
                                orderEntry.quantity
                            ).toString()
                        availabilityView?.updateStatusText(statusText)
                    }
                } else {
                    // Produkten är tillgänglig.
                    errorText?.text = ""

                    setGone(errorText)
                    availabilityView?.updateStatusText(((null as String?)))
                }
            }

            // Writes the real quantity that bindProduct reset to 1. The third argument is false
            // here and true in the anonymous branch.
            amountView.setAmount(orderEntry.quantity, stockPartial, false)
        } else {
            // För anonyma användare

            setGone(errorText)
            setGone(availabilityView)
            setGone(clickCollectView)
            setGone(priceView)

            // Reads the quantity from the entry field rather than orderEntry, so bindProduct must
            // have run first, or the null assertion throws.
            amountView.setAmount(entry!!.quantity, stockPartial, true)
        }

        // Update the cost center selection status

        costCenterObserver?.let { liveData.removeObserver(it) }
        val newObserver = ResultObserver(11, this, orderEntry)
        costCenterObserver = newObserver
        liveData.observe(observer, newObserver)
        setVisibleOrGone(comment, commentEnabled)

        // The comment toggle gets a click handler even when commentEnabled is false, in which case
        // the toggle is hidden.
        comment.setOnClickListener(ActionView(this, 1))

        // Kommentarsfält
        if (commentEnabled) {
            // An empty or null comment shows the localized placeholder instead. The input receives
            // the raw comment and the adapter position as its tag.
            commentText.text = if ((orderEntry.comment != null) && !orderEntry.comment.isEmpty()) orderEntry.comment else localize("checkout_entry_comment").toString()
            commentInput.entry = orderEntry
            commentInput.setText(orderEntry.comment)
            commentInput.setTag(position)
        }
        // Deleting goes through DispatchClickListener with code 3 and this entry.
        deleteButton.setOnClickListener(DispatchClickListener(3, this, orderEntry))

        // Display replacements if there are any
        setVisibleOrGone(replacementContainer, replacements)
        // The container is cleared before any rows are added, so rebinding the same holder does
        // not stack up duplicate replacement rows.
        if (replacements && replacementContainer != null) {
            replacementContainer!!.removeAllViews()
            var i = 0
            // One row per successor replacement; each element is cast to Product.
            while (i < orderEntry.successorReplacements.size) {
                val replacement = orderEntry.successorReplacements[i] as Product
                // Each row is inflated without a parent and attached later by addView, so the
                // layout params come from addView rather than from the container.
                val replacementView = LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.cart_replacement_item, null, false)
                val viewHolder =
                    ProgressViews(replacementView)

                // Hide the label on all entries except the first one
                val label = viewHolder.headerLabel.`value` as TextView?
                if (i > 0) {
                    setGone(label)
                }

                // A replacement that already carries priceInfos is bound in PRICE_INFOS mode.
                // Otherwise it is bound in PRODUCT mode.
                val loadingOption = if (replacement.priceInfos != null) LoadMode.PRICE_INFOS else LoadMode.PRODUCT
                // Each replacement row shares this row's error text and availability view. The
                // original product is passed last, alongside the replacement.
                bindProductItem(
                    errorText,
                    availabilityView,
                    viewHolder.thumbnail.`value` as ThumbnailView?,
                    viewHolder.codeText.`value` as TextViewFont?,
                    viewHolder.nameText.`value` as TextViewFont?,
                    replacement,
                    imageLoader,
                    viewHolder.progressBar.`value` as CustomProgressBar,
                    viewHolder.priceProgress.`value` as PriceProgress?,
                    viewHolder.priceText.`value` as TextView?,
                    company,
                    user,
                    label,
                    loadingOption,
                    orderEntry.product
                )
                (viewHolder.replaceButton.`value` as AppCompatImageView?)!!.setOnClickListener(ActionClickListener(
                    this,
                    replacement,
                    orderEntry,
                    viewHolder,
                    4
                ))
                // Add the replacement-click listener
                (viewHolder.itemLayout.`value` as RelativeLayout?)!!.setOnClickListener(
                    DispatchClickListener(
                        2,
                        this,
                        replacement
                    )
                )
                // Rows are appended in list order, so the first successor is the one that keeps
                // its header label.
                replacementContainer!!.addView(replacementView)
                i++
            }
        }
        // Gift and loyalty markers are applied only for active binds. On inactive binds they keep
        // the state set earlier, with giftView already hidden by bindEntry.
        if (isActive) {
            applyGiftVisibility(orderEntry, giftView, giftIcon, deleteButton, viewHolder,
                grossPriceView, basePriceView, localizedLabel, priceView, totalGrossPriceView, amountView, comment)
            applyLoyaltyVisibility(entry, loyaltyIcon)
        }
    }

    companion object {
        const val ZERO = 0

        @JvmStatic
        fun applyGiftVisibility(
            entry: OrderEntry?,
            giftView: View,
            giftIcon: AppCompatImageView?,
            targetSalesStatus: View?,
            itemDetailInfoList: AppInfoViewHolder?,
            vararg vasViews: View
        ) {
            val isValidGift = entry != null && entry.isExcludedFromGift
            if (isValidGift) {
                if (giftIcon != null) {
                    giftIcon.setOnClickListener(ExclusionHintClickListener(
                        giftIcon,
                        1
                    ))
                }
                setVisible(giftView)
            } else {
                setGone(giftView)
            }
            // The map is keyed by view, so a view passed twice in vasViews is recorded only once.
            val viewVisibility = mutableMapOf<View, Int>()
            for (giftView in vasViews) {
                viewVisibility[giftView] = giftView.visibility
            }
            if (entry != null && entry.isGift || entry!!.isGiveAway) {
                // Without a gift remover the delete button gets no gift action.
                if (targetSalesStatus != null && itemDetailInfoList != null) {
                    targetSalesStatus.setOnClickListener(ViewHolderClickListener(
                        itemDetailInfoList,
                        3
                    ))
                }
                setViewsVisibility(false, viewVisibility.keys)
            } else {
                for ((key, value) in viewVisibility) {
                    key.visibility = value
                }
            }
        }

        @JvmStatic
        fun applyLoyaltyVisibility(entry: OrderEntry?, loyaltyIcon: AppCompatImageView?) {
            val isValidLoyalty = entry != null && entry.isExcludedFromLoyaltyProgram
            if (isValidLoyalty) {
                if (loyaltyIcon != null) {
                    loyaltyIcon.setOnClickListener(
                        ExclusionHintClickListener(loyaltyIcon, 0))
                }
                setVisible(loyaltyIcon)
            } else {
                setGone(loyaltyIcon)
            }
        }
    }
}
