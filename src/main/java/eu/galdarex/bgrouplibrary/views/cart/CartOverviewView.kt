/*
 * Shows an order's price summary as label/value rows and switches between that breakdown, a
 * sync-loading state and a sync status area. inflateViews looks up every row view once.
 * bindSummary then routes each SummaryItem of a SummaryData through bindSummaryItem, which picks
 * the shown text (price, asterisk, no-prices text or hidden-prices placeholder) and the row's
 * visibility. SAP individual prices get rows built at bind time, and showLoading hides the
 * breakdown and the status in favour of the loading container.
 */
package eu.galdarex.bgrouplibrary.views.cart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.util2.AppUtils.Companion.getColorInt
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.order.SummaryData
import eu.galdarex.bgrouplibrary.data.order.SummaryItem
import eu.galdarex.bgrouplibrary.data.order.enums.SapSyncStatus
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable
import util.ListUtils
import text.StringUtils
import app.util.AppUtils
import app.view.util.ViewHelpers.Companion.setGone
import app.view.util.ViewHelpers.Companion.setPaddingDp
import app.view.util.ViewHelpers.Companion.setVisible
import app.view.util.ViewHelpers.Companion.setVisibleOrGone

open class CartOverviewView : FrameLayout {
    private var summary: SummaryData? = null
    /**
     * This only records the last bind's flag; the rows themselves are bound with the bindSummary
     * parameter directly.
     */
    var asteriskEnabled: Boolean = false
    /**
     * All lateinit views are assigned only by inflateViews; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    open lateinit var container: LinearLayout
    open lateinit var articlesNameText: TextView
    open lateinit var articlesPriceText: TextView
    open lateinit var discountsNameText: TextView
    open lateinit var discountsPriceText: TextView
    open lateinit var vatNameText: TextView
    open lateinit var vatPriceText: TextView
    open lateinit var smallVolumesNameText: TextView
    open lateinit var smallVolumesPriceText: TextView
    open lateinit var packagingNameText: TextView
    open lateinit var packagingPriceText: TextView
    open lateinit var vatForChargesNameText: TextView
    open lateinit var vatForChargesPriceText: TextView
    open lateinit var deliveryNameText: TextView
    open lateinit var deliveryPriceText: TextView
    open lateinit var expressNameText: TextView
    open lateinit var expressPriceText: TextView
    open lateinit var totalNameText: TextViewFont
    open lateinit var totalPriceText: TextViewFont
    open lateinit var sapPricesContainer: LinearLayout
    open lateinit var syncContainer: ViewGroup
    open lateinit var loadingContainer: ViewGroup
    open lateinit var noteFont: TextViewFont
    lateinit var detailsContainer: ViewGroup
    open lateinit var priceDetailsContainer: ViewGroup
    lateinit var statusContainer: ViewGroup
    lateinit var syncStatusMessage: TextView
    lateinit var titleLabel: AppCompatTextView
    // The timed-out sync's message and its retry button, inside statusContainer.
    lateinit var statusText: TextView
    lateinit var retryButton: ButtonLocalizable

    companion object {
        /**
         * Fills one label/value pair from summaryItem and hides the pair when the item is null.
         * The last write wins: first the formatted price, with " *" added when asteriskEnabled;
         * then the no-prices text in net price mode; and finally, for a user with isHidePrices and
         * a non-null salesCompany, the hidden-prices placeholder unless net price mode is on. For
         * example, a formatted "12.50" with the asterisk becomes "12.50 *". It lives in the
         * companion so inflated rows and SAP rows built at runtime follow the same rules.
         */
        fun bindSummaryItem(
            salesCompany: SalesCompany?,
            user: User?,
            summaryItem: SummaryItem?,
            customLabel: TextView,
            customValue: TextView,
            asteriskEnabled: Boolean
        ) {
            // A null item leaves both texts as they were; only the visibility calls below react to
            // it.
            summaryItem?.let {
                customLabel.text = it.name
                if (asteriskEnabled) {
                    // Net price mode replaces the price whether or not the asterisk is enabled.
                    customValue.text = if (AppUtils.isNetPriceMode()) {
                        LocalizationManager.localize("tss_mode_no_prices").toString()
                    } else {
                        it.formatted + " *"
                    }
                } else {
                    customValue.text = if (AppUtils.isNetPriceMode()) {
                        LocalizationManager.localize("tss_mode_no_prices").toString()
                    } else {
                        it.formatted
                    }
                }
            }

            // If user has hide_prices user property enabled, display "hidden prices" placeholder instead of order price
            if (salesCompany != null && user != null && user.isHidePrices) {
                // The placeholder text takes the sales company's currency symbol as its argument.
                val placeholder = LocalizationManager.localizeWithArgs(
                    "hide_prices_placeholder", salesCompany.currencySymbol
                ).toString()
                // This runs even for a null item, but in that case the value is hidden just below.
                customValue.text = if (AppUtils.isNetPriceMode()) {
                    LocalizationManager.localize("tss_mode_no_prices").toString()
                } else {
                    placeholder
                }
            }

            (customValue.parent as? View)?.let {
                setVisibleOrGone(it, summaryItem != null)
            }
            setVisibleOrGone(customValue, summaryItem != null)
            setVisibleOrGone(customLabel, summaryItem != null)
        }
    }

    /**
     * This constructor does not inflate, so inflateViews must be called before bindSummary or
     * showLoading, or the lateinit fields throw.
     */
    constructor(context: Context) : super(context) {}
    /**
     * Construction from XML attributes inflates right away.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateViews(context)
    }

    private fun setSapPadding(view: View) {
        // Only the SAP rows built in bindSummary get this 2 dp top padding.
        setPaddingDp(view, 0f, 2f, 0f, 0f)
    }

    private fun setSapTextValues(view: TextView) {
        view.setTextColor(getColorInt(R.color.dark_gray1, context))
    }

    /**
     * Attaches view_cart_overview directly to this FrameLayout and caches its children in the
     * lateinit fields. Every id below is expected to exist in that layout.
     */
    fun inflateViews(context: Context) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_cart_overview, this /* root */, true /* attach to root */)
        container = view.findViewById(R.id.root_overview)
        articlesPriceText = view.findViewById(R.id.overview_out_of_stock_text)
        articlesNameText = view.findViewById(R.id.overview_out_of_stock_label)
        discountsPriceText = view.findViewById(R.id.overview_valuediscounted_text)
        discountsNameText = view.findViewById(R.id.overview_valuediscounted_label)
        vatPriceText = view.findViewById(R.id.overview_vat_text)
        vatNameText = view.findViewById(R.id.overview_vat_label)
        smallVolumesPriceText = view.findViewById(R.id.overview_small_volume_text)
        smallVolumesNameText = view.findViewById(R.id.overview_small_volume_label)
        packagingPriceText = view.findViewById(R.id.overview_packaging_charge_text)
        packagingNameText = view.findViewById(R.id.overview_packaging_surcharge_label)
        vatForChargesPriceText = view.findViewById(R.id.overview_vat_for_charges_text)
        vatForChargesNameText = view.findViewById(R.id.overview_vat_for_charges_label)
        // The total row's ids say "without VAT", but bindSummary may put the gross total here. The
        // label text comes from the chosen item's name.
        totalPriceText = view.findViewById(R.id.overview_total_without_vat_text)
        totalNameText = view.findViewById(R.id.overview_total_without_vat_label)
        deliveryPriceText = view.findViewById(R.id.overview_delivery_text)
        deliveryNameText = view.findViewById(R.id.overview_delivery_label)
        expressPriceText = view.findViewById(R.id.overview_express_text)
        expressNameText = view.findViewById(R.id.overview_express_label)
        sapPricesContainer = view.findViewById(R.id.overview_prices_sap_container)
        syncContainer = view.findViewById(R.id.overview_sync_container)
        loadingContainer = view.findViewById(R.id.loading_container)
        titleLabel = view.findViewById(R.id.overview_title_label)
        noteFont = view.findViewById(R.id.overview_asterisk_note)
        priceDetailsContainer = view.findViewById(R.id.overview_price_details)
        detailsContainer = view.findViewById(R.id.overview_details)
        statusContainer = view.findViewById(R.id.overview_status)
        syncStatusMessage = view.findViewById(R.id.overview_sync_status_message)
        statusText = view.findViewById(R.id.overview_status_text)
        retryButton = view.findViewById(R.id.overview_retry_button)
    }

    /**
     * Binds summary into the rows. containerBackgroundId is a colour resource id, resolved with
     * ContextCompat.getColor. With articlesOnly, only the articles row is bound and
     * priceDetailsContainer keeps its current visibility; otherwise the details are shown and
     * every row is bound. A null summary binds nothing, so earlier texts and SAP rows stay. Only
     * the articles and total rows receive asteriskEnabled; all other rows pass false.
     */
    fun bindSummary(
        salesCompany: SalesCompany?,
        user: User?,
        summary: SummaryData?,
        // container background color
        containerBackgroundId: Int,
        asteriskEnabled: Boolean,
        articlesOnly: Boolean,
        showSyncMessage: Boolean
    ) {
        this.summary = summary
        this.asteriskEnabled = asteriskEnabled
        container.setBackgroundColor(ContextCompat.getColor(container.context, containerBackgroundId))
        if (articlesOnly) {
            summary?.let {
                val outOfStockPrice = it.totalPriceOfArticles
                val label = articlesNameText
                val value = articlesPriceText
                bindSummaryItem(
                    salesCompany,
                    user,
                    outOfStockPrice,
                    label,
                    value,
                    asteriskEnabled
                )
            }
        } else {
            // The details are shown before binding, but each row inside still hides itself when
            // its item is null.
            setVisible(priceDetailsContainer)
            summary?.let {
                val outOfStockPrice = it.totalPriceOfArticles
                var label = articlesNameText
                var value = articlesPriceText
                bindSummaryItem(
                    salesCompany,
                    user,
                    outOfStockPrice,
                    label,
                    value,
                    asteriskEnabled
                )
                val totalDiscounts = it.totalDiscounts
                label = discountsNameText
                value = discountsPriceText
                bindSummaryItem(salesCompany, user, totalDiscounts, label, value, false)
                val vat = it.vat
                label = vatNameText
                value = vatPriceText
                bindSummaryItem(salesCompany, user, vat, label, value, false)
                val smallVolumesCost = it.smallVolumesCost
                label = smallVolumesNameText
                value = smallVolumesPriceText
                bindSummaryItem(
                    salesCompany, user, smallVolumesCost, label, value, false
                )
                val packagingCosts = it.packagingCosts
                label = packagingNameText
                value = packagingPriceText
                bindSummaryItem(
                    salesCompany, user, packagingCosts, label, value, false
                )
                val vatForCharges = it.vatForCharges
                label = vatForChargesNameText
                value = vatForChargesPriceText
                bindSummaryItem(
                    salesCompany, user, vatForCharges, label, value, false
                )
                val deliveryCosts = it.deliveryCosts
                label = deliveryNameText
                value = deliveryPriceText
                bindSummaryItem(
                    salesCompany, user, deliveryCosts, label, value, false
                )

                // sap individual prices
                sapPricesContainer.removeAllViews()
                // The old rows were just removed, so repeated binds do not stack rows. The
                // container is gone when the list is empty.
                val showSapIndividualPrices = ListUtils.isNotEmpty(it.sapIndividualPrices)
                setVisibleOrGone(sapPricesContainer, showSapIndividualPrices)
                if (showSapIndividualPrices) {
                    for (sapPrice in it.sapIndividualPrices) {
                        // Each SAP price gets a new RelativeLayout row, with the label aligned to
                        // the start and the value to the end, both vertically centred.
                        val sapRowContainer = RelativeLayout(context)
                        sapRowContainer.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // label and value are reused here to hold the freshly created
                        // TextViewFonts rather than the layout's views.
                        label = TextViewFont(context, null)
                        val labelParams = RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        labelParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                        labelParams.addRule(RelativeLayout.CENTER_VERTICAL)
                        label.setLayoutParams(labelParams)
                        setSapPadding(label)
                        setSapTextValues(label)
                        value = TextViewFont(context, null)
                        val valueParams = RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        valueParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                        valueParams.addRule(RelativeLayout.CENTER_VERTICAL)
                        value.setLayoutParams(valueParams)
                        setSapPadding(value)
                        setSapTextValues(value)
                        sapRowContainer.addView(label)
                        sapRowContainer.addView(value)
                        sapPricesContainer.addView(sapRowContainer)
                        // The row is bound after it is attached, so a null sapPrice hides the
                        // whole row through the value's parent.
                        bindSummaryItem(
                            salesCompany, user, sapPrice, label, value, false
                        )
                    }
                }

                // determine which total price value to show
                val totalPriceWithoutVat = it.totalPriceWithoutVat
                val showEffectiveVat = it.isShowEffectiveVAT
                // If the net total is null or not positive, the gross totalPrice is used.
                // Otherwise showEffectiveVat picks gross over net. For example, a net value of 0
                // shows totalPrice, while a net value of 100 with showEffectiveVat false shows
                // totalPriceWithoutVat.
                var totalPriceToShow = if (totalPriceWithoutVat == null || totalPriceWithoutVat.value <= 0) {
                    // fall back on the total price when the price without VAT is missing or not positive
                    it.totalPrice
                } else {
                    if (showEffectiveVat) {
                        it.totalPrice // total gross price
                    } else {
                        it.totalPriceWithoutVat // total net price
                    }
                }
                // Like the articles row, the total row passes the caller's asteriskEnabled.
                bindSummaryItem(
                    salesCompany,
                    user,
                    totalPriceToShow,
                    totalNameText,
                    totalPriceText,
                    asteriskEnabled
                )

                // express delivery cost
                val expressDelivery = it.extraExpressDeliveryCost
                label = expressNameText
                value = expressPriceText
                bindSummaryItem(
                    salesCompany, user, expressDelivery, label, value, false
                )
                val sapSyncStatusMessage = it.sapSyncStatusMessage
                // The message shows only when all three hold: the status is SYNC_LIMIT_EXCEEDED,
                // the message is non-empty and showSyncMessage is set. Otherwise it is cleared and
                // gone, so a message from an earlier bind does not linger.
                if (SapSyncStatus.SYNC_LIMIT_EXCEEDED == it.sapSyncStatus
                    && StringUtils.isNotEmpty(sapSyncStatusMessage)
                    && showSyncMessage
                ) {
                    syncStatusMessage.setText(sapSyncStatusMessage)
                    setVisible(syncStatusMessage)
                } else {
                    syncStatusMessage.setText("")
                    setGone(syncStatusMessage)
                }
            }
        }
    }

    /** The timed-out sync status and the sync row, which a retry hides again. */
    val primaryPanel: View get() = statusContainer
    /**
     * This is syncContainer, which showLoading makes visible and nothing in this class hides
     * again.
     */
    val secondaryPanel: View get() = syncContainer

    /** Back to the sync-loading look while the checkout synchronises again. */
    fun refresh() = showLoading()

    /**
     * Hides the breakdown and the status area, then shows the sync and loading containers with a
     * localised title. bindSummary makes the breakdown visible again but does not touch
     * syncContainer or loadingContainer.
     */
    fun showLoading() {
        setGone(priceDetailsContainer)
        // SAP sync: hide status message when showing sync loading
        setGone(statusContainer)
        setVisible(syncContainer)
        // The title is looked up on every call, so loading_title must exist inside
        // loadingContainer for the next line to work.
        val title = loadingContainer.findViewById<AppCompatTextView>(R.id.loading_title)
        title.text = LocalizationManager.localize("checkout_summary_sync_loading_message").toString()
        setVisible(loadingContainer)
    }
}
