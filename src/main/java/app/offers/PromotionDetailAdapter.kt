/*
 * Displays one promotion as a header row, one row for each entry and a footer row, picking the
 * holder type from the item's class. Each entry row starts a material lookup on the IO dispatcher
 * and observes its LiveData through the activity's lifecycle; materialLookups keeps the current
 * lookup for each holder so that a rebind detaches the previous one. handleAction works on the
 * entries last given to setPromotion: it either adds all of them to the cart one request at a time
 * or opens the bookmark-name dialog for them. It does nothing while no entries are set.
 */
package app.offers

import android.support.v4.media.session.ColumnIndexUtils
import eu.galdarex.bgrouplibrary.R

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.address.adapter.CallbackAdapter
import app.cart.checkout.getValidityText
import app.cart.checkout.TrackingProductMapper
import app.common.MainApplication
import app.ui4.ItemAdapter
import app.dispatch.ViewStringHelpers.setFormattedText
import app.handlers.OnClickDispatcher
import app.image2.RetrieverProvider
import app.productdetail.ActionClickListener
import app.ui3.FunctionObserver
import extensions.unsafeLazy
import app.view.util.setVisible
import app.view.util.getLayoutInflater
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.activities.offers.PromotionDetailActivity
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import eu.galdarex.bgrouplibrary.data.product.Price
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.data.product.MaterialStock
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.tools.BookmarkConversion
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import orders.ApprovalViewModel
import strings.StringUtils
import util.toImageSource

/**
 * Adapter for the promotion detail screen: header, promotion entries and footer.
 */
class PromotionDetailAdapter(private val activity: PromotionDetailActivity, private val user: User?) : ItemAdapter() {

    /** The shown promotion's entries, which the add-all and bookmark actions work on. */
    private var entries: List<CrmPromotionData.CrmPromotionWsDTO.Entry>? = null

    /** The material lookup currently observed for each entry row holder. */
    private val materialLookups = mutableMapOf<BaseViewHolder, MutableLiveData<DataResult<MaterialStock>?>>()

    /**
     * Only stores the entries and leaves the adapter's items untouched, so the rows shown and the
     * entries used by handleAction are set separately.
     */
    fun setPromotion(entries: List<CrmPromotionData.CrmPromotionWsDTO.Entry>?) {
        this.entries = entries
    }

    /**
     * Types 12, 13 and 14 must match the cases in onCreateViewHolder; any other item falls back to
     * the base adapter's type.
     */
    override fun getItemViewType(position: Int): Int {
        if (items[position] is DetailHeaderItem) {
            return 12
        }

        if (items[position] is PromotionItem) {
            return 13
        }

        if (items[position] is DetailFooterItem) {
            return 14
        }

        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(baseHolder: BaseViewHolder, position: Int) {

        // Fetched on every bind; the company supplies the currency symbol for the net price and is
        // also handed to the stock callback and the price view.
        val company = CompanyRepository.getInstance(activity).salesCompany

        if (baseHolder is DetailHeaderViewHolder) {
            val headerItem = items[position] as DetailHeaderItem

            // A null promotion or start date gives a null format argument instead of a formatted
            // date.
            setFormattedText("offer_list_cell_title", arrayOf<Any?>(
                headerItem.promotion?.startDate?.let {
                    ColumnIndexUtils.formatDate(MainApplication.appInstance, it.value)
                }
            ), baseHolder.titleView.value)
            baseHolder.validityView.value.text = headerItem.promotion?.let { promotion -> promotion.getValidityText() }
            setFormattedText("offer_detail_article_count", arrayOf<Any?>(headerItem.promotion?.entryCount.toString()), baseHolder.entryCountView.value)
        } else if (baseHolder is PromotionViewHolder) {

            val item = items[position] as PromotionItem
            val ctx = baseHolder.itemView.context as PromotionDetailActivity
            baseHolder.progressBar.value.setVisible()

            val pricingViewModel = CallbackAdapter(ctx).getViewModel(ApprovalViewModel::class.java)
            // Every PromotionItem bound here must carry an entry; a null entry throws at this
            // line.
            val entryResponse: CrmPromotionData.CrmPromotionWsDTO.Entry = item.entry!!

            val materialCode = entryResponse.materialCode
            // The lookup and the amount label both use the material's minimum order quantity,
            // which the lookup receives as text.
            val quantity = entryResponse.material.minOrderQuantity.toString()
            val materialLookup = MutableLiveData<DataResult<MaterialStock>?>()
            // put returns the lookup stored earlier for this holder, if any; removing its
            // observers stops a recycled holder from being updated by a lookup started for an
            // earlier position.
            materialLookups.put(baseHolder, materialLookup)?.removeObservers(ctx)
            // The lookup runs on the IO dispatcher inside the view model's scope, so the bind
            // returns at once and the result arrives through materialLookup.
            pricingViewModel.viewModelScope.launch(Dispatchers.IO) {
                pricingViewModel.lookupMaterial(materialCode, quantity, materialLookup)
            }

            // Observed with the activity as lifecycle owner, so updates stop once the activity is
            // destroyed; the callback receives this bind's holder and entry.
            materialLookup.observe(ctx, FunctionObserver(14, PromotionStockCallback(baseHolder, entryResponse, ctx, company, user)))

            baseHolder.imageView.value.text = entryResponse.materialCode
            baseHolder.priceView.value.text = entryResponse.label
            baseHolder.availabilityView.value.text = LocalizationManager.localizeWithArgs("checkout_entry_number", entryResponse.position.toString()).toString()

            if (entryResponse.thumbnail != null) {
                baseHolder.footerView.value.loadUrl(
                    unsafeLazy(RetrieverProvider).value.get(ctx as Context),
                    entryResponse.thumbnail.url.toImageSource()
                )
            }

            baseHolder.accentView.value.text = LocalizationManager.localizeWithArgs("checkout_total_price", entryResponse.totalPrice.formattedValue).toString()
            setFormattedText("product_details_amount", arrayOf<Any?>(entryResponse.material.minOrderQuantity.toString()), baseHolder.backgroundView.value)

            baseHolder.checkView.value.text = LocalizationManager.localizeWithArgs("product_details_package_unit", entryResponse.material.salesUnit).toString()

            // Net price for this row: the text joins the formatted base price with the company's
            // currency symbol, and the value is built from the base value's string form, so a
            // value that prints as 12.5 becomes exactly 12.5.
            val price = Price().apply {
                formattedValue = LocalizationManager.localizeWithArgs(
                    "checkout_net_price", entryResponse.basePrice.formattedValue, company.currencySymbol
                ).toString()
                value = BigDecimal(entryResponse.basePrice.value.toString())
                currencyIso = entryResponse.basePrice.currencyIso
            }

            baseHolder.quantityView.value.apply {
                // The same Price object is passed to the action listener below, so the price shown
                // and the price used by the action are identical.
                setPrice(company, user, null, price, "cart_no_price")
            }

            // Clicks on the image view and the price view dispatch the entry with the same code,
            // so both views act alike.
            baseHolder.imageView.value.setOnClickListener(OnClickDispatcher(entryResponse, 17))
            baseHolder.priceView.value.setOnClickListener(OnClickDispatcher(entryResponse, 17))

            baseHolder.headerView.value.setOnClickListener(
                ActionClickListener(baseHolder, entryResponse, price, user, ctx, 1)
            )

        } else if (baseHolder is DetailFooterViewHolder) {
            val footerItem = items[position] as DetailFooterItem
            val clickListener = OnClickDispatcher(this, 16)

            setFormattedText(
                "offer_detail_total_price",
                arrayOf<Any?>(footerItem.promotion?.entryCount),
                baseHolder.totalPriceView.value
            )

            baseHolder.sumView.value.text = footerItem.promotion?.sum?.run {
                formattedValue
            }

            // The enabled state is set from footerItem.enabled on every bind, so a recycled footer
            // cannot keep an old state. Clicks go through a dispatcher that carries this adapter.
            baseHolder.buttonView.value.apply {
                isEnabled = footerItem.enabled
                setOnClickListener(clickListener)
            }

        } else {
            super.onBindViewHolder(baseHolder, position)
        }
    }

    /**
     * Each layout is inflated with attachToRoot false because the RecyclerView attaches the row
     * itself. Unknown types go to the base adapter, and a null result from it throws at the !!.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            12 -> {
                val itemView = parent.getLayoutInflater().inflate(R.layout.item_offer_detail_header, parent, false)
                return DetailHeaderViewHolder(
                    itemView
                )
            }
            13 -> {
                val itemView = parent.getLayoutInflater().inflate(R.layout.item_offer_detail, parent, false)
                return PromotionViewHolder(
                    itemView
                )
            }
            14 -> {
                val itemView = parent.getLayoutInflater().inflate(R.layout.item_offer_detail_footer, parent, false)
                return DetailFooterViewHolder(
                    itemView
                )
            }
            else -> return super.onCreateViewHolder(parent, viewType)!!
        }
    }


    override fun handleAction(action: String) {

        // Any other action string is ignored. Either action also does nothing when no entries have
        // been set.
        if (action == "detail_add_all_to_cart") {
            entries?.let { entries ->
                activity.showLoading(false)

                val repo = OrderRepository.getInstance(activity)

                // Each promotion entry becomes an order entry for its minimum order quantity.
                // Unlike the row's price, the net price text here uses the user's currency symbol,
                // which is null when the user or the currency is missing.
                entries.map { orderEntry ->
                    OrderHistoryDetail.Entry().apply {
                        val currencySymbol = (user?.currency?.symbol)
                        materialNumber = orderEntry.materialCode
                        amountOrdered = orderEntry.material.minOrderQuantity
                        articleDescription = orderEntry.label
                        totalPrice = Price().apply {
                            formattedValue = LocalizationManager.localizeWithArgs(
                                "checkout_net_price", orderEntry.basePrice.formattedValue, currencySymbol
                            ).toString()
                            value = BigDecimal(orderEntry.basePrice.value.toString())
                            this.currencyIso = orderEntry.basePrice.currencyIso
                        }
                        articleNumber = orderEntry.number.id
                        productCategory = orderEntry.productCategory
                    }
                }.forEachIndexed { index, entry ->
                    if (index > 0) {
                        // From the second entry on, the current thread pauses 50 ms before each
                        // request, so three entries give two pauses, 100 ms in all. An exception
                        // from the sleep is swallowed and the loop continues.
                        try {
                            // short pause between consecutive add requests
                            Thread.sleep(TimeUnit.MILLISECONDS.toMillis(50))
                        } catch (e: Exception) {
                        }
                    }

                    val department = user?.department
                    // Each request's LiveData is observed with the activity as owner. The callback
                    // gets this entry's index and the last index; for three entries those are 0, 1
                    // and 2 against 2.
                    repo.addReorderEntry(entry, user)
                        .observe(activity, FunctionObserver(14, CartAddedCallback(index, entries.size - 1, activity)))
                }
                return
            }
        } else if (action == "detail_convert_to_bookmark") {
            entries?.let { entries ->
                val rootView = activity.findViewById<View>(R.id.rootLayout)
                val listener = BookmarkDialogListener(activity, 24)
                // Each entry becomes a bookmark item holding its code, its minimum order quantity
                // and its tracking product, copied into an ArrayList for the dialog.
                val products = entries.map { entry ->
                    BookmarkRepository.MoreAddAllEntry(
                        entry.materialCode,
                        entry.material.minOrderQuantity,
                        TrackingProductMapper.toTrackingProduct(entry)
                    )
                }

                val activity = activity
                BookmarkConversion.showBookmarkNameDialog(activity, activity, rootView, user, ArrayList(products), listener)
            }
        }
    }
}
