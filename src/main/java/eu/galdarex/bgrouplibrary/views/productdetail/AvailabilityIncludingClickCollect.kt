/*
 * Shows a product variant's stock in two rows: delivery (warehouse) and store pick-up (click and
 * collect). setup fills the AvailabilityViewModel with store, user, lifecycle owner and flags, and
 * it is expected before any load, since every load observes on that lifecycle owner.
 * loadAvailability or loadOrderEntryAvailability stores the variant, callback and sales code in
 * the model, starts a load and sends the answer to handleStockResult. handleStockResult resolves a
 * StockStatus and passes it to showStockInfo, which binds both PriceViewHolders through
 * applyStockStatus; a failed answer shows the reload button instead. Picking a store in the
 * pick-up address fragment changes the model's point of service and loads the stock again for the
 * stored variant.
 */
package eu.galdarex.bgrouplibrary.views.productdetail

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import availability.resolveStockStatus
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.product.MaterialStock
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.Stock
import eu.galdarex.bgrouplibrary.data.product.data.DummyPointOfServiceForClickAndCollect
import eu.galdarex.bgrouplibrary.data.store.PointOfService
import eu.galdarex.bgrouplibrary.data.store.PointOfServiceList
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.extensions.bgroup.AvailabilityDTO
import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupAddressFragment
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable
import app.view.util.getLayoutInflater
import app.view.util.setGone
import app.view.util.setVisible
import app.view.util.setBackgroundColorRes
import app.view.util.setVisibleOrGone
import app.product.adapter.PriceViewHolder
import orderpricing.AvailabilityViewModel
import app.productdetail.PickupAddressEditListener
import api.ApiResult
import app.listeners.NoOpBase
import app.listeners.StockStatus
import app.listeners.VariantOptionEntry

open class AvailabilityIncludingClickCollect(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    var loadingAnimationBackgroundColor: Int? = null
    var dividerColor: Int? = null
    /**
     * Defaults to false because DEFAULT_FLAG is 0; it is only passed on to loadOrderEntryStock.
     */
    var skipPriceLoading: Boolean = DEFAULT_FLAG != 0

    lateinit var reload: ButtonLocalizable
    /**
     * Receives the pick-up address fragment through onAddressEdited; while it is null,
     * showPickupAddressFragment does nothing.
     */
    private var fragmentManager: PickupAddressEditListener? = null
    /**
     * When set, it replaces stockChangedObserver as the observer of store changes, so this view no
     * longer reloads stock on its own after a store is picked.
     */
    var outsidePosChangerListener: Observer<DataResult<*>>? = null
    private val availabilityViewModel: AvailabilityViewModel by lazy { AvailabilityViewModel() }
    val wareHouseViewHolder: PriceViewHolder by lazy { PriceViewHolder(findViewById<ViewGroup>(R.id.wareHouse)) }
    val clickAndCollectViewHolder: PriceViewHolder by lazy { PriceViewHolder(findViewById<ViewGroup>(R.id.pickup)) }
    /**
     * Reloads with the variant, callback and code stored in the model by the last load, so a store
     * change refreshes the same variant.
     */
    private val stockChangedObserver = Observer<DataResult<*>> {
        loadAvailability(availabilityViewModel.option, availabilityViewModel.callback, availabilityViewModel.stockLevelCode)
    }
    /**
     * Holds the availability_panel layout, which is shown while a load is pending and hidden once
     * any answer arrives.
     */
    private val container: RelativeLayout?
    val stockDescriptionObservers: MutableLiveData<Any> = MutableLiveData<Any>()
    /**
     * Shows the panel and hides both rows while the points of service load. It then hides the
     * panel again and restores the rows, keeping the pick-up row hidden while showPosAvailability
     * is true. Finally it hands a fragment built from the list to the listener.
     */
    private val pickupClickListener = View.OnClickListener {
        container.setVisible()
        clickAndCollectViewHolder.parent.setVisibleOrGone(false)
        wareHouseViewHolder.parent.setVisibleOrGone(false)
        availabilityViewModel.loadPointsOfService().observe(availabilityViewModel.lifecycleOwner) { result ->
            setContainerVisible(false)
            clickAndCollectViewHolder.parent.setVisibleOrGone(!availabilityViewModel.showPosAvailability)
            wareHouseViewHolder.parent.setVisibleOrGone(true)
            // A result without data yields a null fragment, so nothing is shown.
            showPickupAddressFragment(result?.data?.let { createPickupAddressFragment(it, false) })
        }
    }

    companion object {
        /**
         * Because this is 0, every "DEFAULT_FLAG != 0" in the class evaluates to false.
         */
        const val DEFAULT_FLAG = 0

        /** The reload button's action: loads the stock of the last variant again. */
        @JvmStatic
        fun resetAndObserve(view: AvailabilityIncludingClickCollect) {
            val model = view.availabilityViewModel
            view.loadAvailability(model.option, model.callback, model.stockLevelCode)
        }

        /** A store chosen in the pick-up address screen; the stock is loaded again for it. */
        @JvmStatic
        fun onStoreSelected(view: AvailabilityIncludingClickCollect, service: PointOfService?) {
            val model = view.availabilityViewModel
            // Observes the change the same way createPickupAddressFragment does: the outside
            // listener if one is set, otherwise the local reload.
            model.changePointOfService(service).observe(model.lifecycleOwner, view.outsidePosChangerListener ?: view.stockChangedObserver)
        }

        /** A stock answer for the last variant. */
        @JvmStatic
        fun onStockLoaded(view: AvailabilityIncludingClickCollect, result: DataResult<*>?) {
            // Reuses the option, callback and code stored by the last load.
            val model = view.availabilityViewModel
            @Suppress("UNCHECKED_CAST")
            view.handleStockResult(result as DataResult<MaterialStock>?, model.option, model.callback, model.stockLevelCode)
        }

        /** A stock answer for the given variant. */
        @JvmStatic
        fun applyStockResult(view: AvailabilityIncludingClickCollect, result: DataResult<*>?, option: MaterialVariantOption?, callback: NoOpBase?, salesStatus: String?) {
            @Suppress("UNCHECKED_CAST")
            view.handleStockResult(result as DataResult<MaterialStock>?, option, callback, salesStatus)
        }
    }

    init {
        val inflater = getLayoutInflater()
        // Inflates into this view; the panel and then the reload button are added after it, so
        // both are drawn on top.
        inflater.inflate(R.layout.availability, this)
        val panel = RelativeLayout(context).apply {
            // MATCH_PARENT in both directions, so the panel covers the whole view.
            layoutParams = LayoutParams(-1, -1)
            inflater.inflate(R.layout.availability_panel, this)
        }
        container = panel
        addView(panel)
        reload = ButtonLocalizable(context, null, 0).apply {
            setTextByKey("common_reload")
            setGone()
        }
        addView(reload, LayoutParams(-2, -2).apply {
            // CENTER_IN_PARENT: the reload button sits in the middle, above the panel.
            addRule(13)
        })
        // The panel stays visible from construction until the first answer.
        setContainerVisible(true)
    }

    internal fun createPickupAddressFragment(list: PointOfServiceList, forClickAndCollect: Boolean): EditPickupAddressFragment {
        // With no store chosen, the fragment gets a DummyPointOfServiceForClickAndCollect, which
        // showStockInfo counts as no selected store.
        val service = availabilityViewModel.pointOfService
        return EditPickupAddressFragment.newInstance(
            service ?: DummyPointOfServiceForClickAndCollect(),
            list,
            { selected: PointOfService? ->
                availabilityViewModel.pointOfService = selected
                // The selection is stored first, so the reload and showStockInfo see the new
                // store.
                availabilityViewModel.changePointOfService(availabilityViewModel.pointOfService)
                    .observe(availabilityViewModel.lifecycleOwner, outsidePosChangerListener ?: stockChangedObserver)
            },
            null,
            null,
            null,
            false,
            forClickAndCollect,
            true,
            null
        )
    }

    /**
     * Resolves a status from a copy of the stock and shows it. For example, a successful answer
     * whose status resolves to SPECIAL, with the stock check on and description "x", passes "x" as
     * the special text. That text then replaces the delivery text.
     */
    private fun handleStockResult(
        result: DataResult<MaterialStock>?,
        option: MaterialVariantOption?,
        callback: NoOpBase?,
        salesStatus: String?
    ) {
        // Runs for every answer, failures included, so the panel never stays up.
        setContainerVisible(false)
        setVisibleOrGone(!availabilityViewModel.isHidden)
        if (result != null) {
            val materialStock = result.data
            // Data only counts when the state is successful; otherwise execution falls through to
            // the reload button.
            if (materialStock != null && result.state.success) {
                reload.setGone()
                // A temporary Product carries the stock, variant code and sales code into
                // resolveStockStatus.
                val product = Product()
                product.stock = materialStock.stock
                product.plainCode = option?.code
                product.salesStatus = salesStatus
                val dto = AvailabilityDTO(true, product)
                val stockDescription = materialStock.stock?.stockDescription
                val status = resolveStockStatus(dto)
                // The special text is used only for SPECIAL status with the stock check on and a
                // non-blank description.
                if (status != null) {
                    showStockInfo(
                        status,
                        stockDescription,
                        materialStock.stockAtPointOfService,
                        if (StockStatus.SPECIAL == status && !availabilityViewModel.skipStockCheck &&
                            stockDescription != null && stockDescription.isNotBlank()
                        ) stockDescription else null
                    )
                } else {
                    // When resolveStockStatus gives no status, the stock's own level key is used
                    // and no special text is passed.
                    val fallbackStatus = StockStatus.fromKey(materialStock.stock?.stockLevelStatus)
                    showStockInfo(
                        fallbackStatus,
                        materialStock.stock?.stockDescription,
                        materialStock.stockAtPointOfService,
                        null
                    )
                }
                // The callback hears back only when both option and callback are present; the
                // order entry path passes null, so it never gets a callback.
                if (option != null && callback != null) {
                    callback.onResponseReceived(ApiResult.create(VariantOptionEntry(option, materialStock.isSuccessorAvailable), false))
                }
                return
            }
        }
        // Reached on a null result, null data or an unsuccessful state.
        reload.setVisible()
    }

    internal fun showPickupAddressFragment(fragment: EditPickupAddressFragment?) {
        if (fragment != null) {
            fragmentManager?.onAddressEdited(fragment, fragment.javaClass.simpleName)
        }
    }

    fun applyLoadingAnimationBackground() {
        // Copied to a local so that the null check allows the smart cast.
        val n = loadingAnimationBackgroundColor
        if (n != null) {
            val group = container?.getChildAt(0) as? ViewGroup
            if (group != null) {
                group.setBackgroundColorRes(n)
            }
        }
    }

    fun setup(
        service: PointOfService?,
        user: User?,
        department: Department?,
        readOnly: Boolean,
        lifecycleOwner: LifecycleOwner,
        listener: PickupAddressEditListener?,
        isHidden: Boolean,
        skipStock: Boolean?,
        showPos: Boolean
    ) {
        availabilityViewModel.pointOfService = service
        availabilityViewModel.user = user
        availabilityViewModel.department = department
        availabilityViewModel.isReadOnly = readOnly
        availabilityViewModel.lifecycleOwner = lifecycleOwner
        fragmentManager = listener
        availabilityViewModel.isHidden = isHidden
        availabilityViewModel.skipStockCheck = skipStock ?: (DEFAULT_FLAG != 0)
        // True when showPos is set, or when there is no user, or when the user's flag is off. For
        // example, showPos false plus a user whose flag is on gives false. A true value hides the
        // pick-up row in showStockInfo.
        availabilityViewModel.showPosAvailability = showPos || !(user != null && user.isShowProductPosAvailability())
    }

    fun loadAvailability(option: MaterialVariantOption?, callback: NoOpBase?, stockLevelCode: String?) {
        availabilityViewModel.option = option
        availabilityViewModel.callback = callback
        availabilityViewModel.stockLevelCode = stockLevelCode
        // Replaced on every call, so the reload button always repeats the latest load.
        reload.setOnClickListener {
            loadAvailability(option, callback, stockLevelCode)
        }
        availabilityViewModel.loadMaterialStock(option?.code, "1")
            .observe(availabilityViewModel.lifecycleOwner) { result ->
                handleStockResult(result, option, callback, stockLevelCode)
            }
    }

    fun loadOrderEntryAvailability(
        option: MaterialVariantOption?,
        stockLevelCode: String?,
        bannerViewHolder: Any?,
        entry: OrderEntry?
    ) {
        // Unlike loadAvailability, this shows the panel itself and clears the stored callback, so
        // later store-change reloads also run without one.
        setContainerVisible(true)
        availabilityViewModel.option = option
        availabilityViewModel.callback = null
        availabilityViewModel.stockLevelCode = stockLevelCode
        reload.setOnClickListener {
            loadOrderEntryAvailability(option, stockLevelCode, bannerViewHolder, entry)
        }
        availabilityViewModel.loadOrderEntryStock(entry, skipPriceLoading)
            .observe(availabilityViewModel.lifecycleOwner) { result ->
                handleStockResult(result, option, null, stockLevelCode)
            }
    }

    fun setQuantity(count: Long?) {
        // count must not be null, because the !! throws on null.
        var quantity = count!!.toLong()
        // Zero is stored as 1 and other values are kept: 0 → 1, 5 → 5.
        availabilityViewModel.quantity = if (quantity.toInt() == 0) 1L else quantity
    }

    /**
     * Forcing code "90" makes applyStockStatus bind OUT_OF_STOCK, and showPosAvailability set to
     * true hides the pick-up row.
     */
    fun showOutOfStock() {
        availabilityViewModel.showPosAvailability = true
        availabilityViewModel.stockLevelCode = "90"
        val status = StockStatus.OUT_OF_STOCK
        showStockInfo(status, null, null, null)
        applyStockStatus(status, null, wareHouseViewHolder, null) { availabilityViewModel.getDeliveryText(status) }
        // Passes false, hiding the panel.
        setContainerVisible(DEFAULT_FLAG != 0)
    }

    fun setContainerVisible(z: Boolean) {
        container?.setVisibleOrGone(z)
    }

    fun showStockInfo(status: StockStatus?, description: String?, stock: Stock?, specialDescription: String?) {
        // When the model's hideOnEmpty is set, the whole view is hidden and nothing is bound.
        if (availabilityViewModel.hideOnEmpty.value) {
            setGone()
            return
        }
        applyLoadingAnimationBackground()
        var h = wareHouseViewHolder
        h.titleView.value.text = LocalizationManager.localize("stock_delivery_title").toString() + ":"
        var pickUpViewHolder = clickAndCollectViewHolder
        pickUpViewHolder.titleView.value.text = LocalizationManager.localize("stock_pickup_title").toString() + ":"
        // Pick-up is hidden for "S" variants and when point of service availability is off
        val posHidden = availabilityViewModel.showPosAvailability ||
            availabilityViewModel.option?.code?.startsWith("S") == true
        // The extra bottom margin on the delivery row is applied only while the pick-up row is
        // hidden.
        val margin = if (posHidden) context.resources.getDimension(R.dimen.clickAndCollectHeaderDistance).toInt() else 0
        (h.parent.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = margin
        pickUpViewHolder.parent.setVisibleOrGone(!posHidden)
        applyStockStatus(status, description, h, null) { specialDescription ?: availabilityViewModel.getDeliveryText(status) }

        // True only for a real selected store, so the store details and "change location" show
        // instead of "choose location".
        val clickable = availabilityViewModel.pointOfService != null && availabilityViewModel.pointOfService !is DummyPointOfServiceForClickAndCollect
        val spannableString = SpannableString(LocalizationManager.localize("stock_choose_location").toString()).apply { setSpan(UnderlineSpan(), 0, length, 0) }

        // "Choose location" without a selected store, "change location" and the store details with one
        pickUpViewHolder.availabilityView.value.text = spannableString
        pickUpViewHolder.availabilityView.value.setVisibleOrGone(!clickable)
        pickUpViewHolder.getPriceView().setVisibleOrGone(clickable)
        val changeLocation = SpannableString(LocalizationManager.localize("stock_change_location").toString()).apply { setSpan(UnderlineSpan(), 0, length, 0) }
        pickUpViewHolder.descriptionView.value.text = changeLocation
        pickUpViewHolder.descriptionView.value.setVisibleOrGone(clickable)
        pickUpViewHolder.storeView.value.setVisibleOrGone(clickable)

        // Click handlers and pick-up status are set only when point of service availability is
        // shown, that is, when the flag is false.
        if (!availabilityViewModel.showPosAvailability) {
            pickUpViewHolder.descriptionView.value.setOnClickListener(pickupClickListener)
            pickUpViewHolder.availabilityView.value.setOnClickListener(pickupClickListener)
            // The pick-up row's status comes from the stock at the selected store, not from the
            // warehouse status.
            val pickupStatus = StockStatus.fromKey(stock?.stockLevelStatus)
            if (clickable) {
                applyStockStatus(pickupStatus, stock?.stockDescription, pickUpViewHolder, availabilityViewModel.pointOfService) {
                    availabilityViewModel.getPickupText(pickupStatus)
                }
            }
        }
        // Goes through the setVisibility override, so hideOverride can still hide the view.
        setVisibleOrGone(!availabilityViewModel.isHidden)
    }

    /**
     * The sales code decides the order of checks. "90" always binds OUT_OF_STOCK. Codes "10", "80"
     * or "81" with SPECIAL status and a description bind IN_STOCK when the stock check is skipped;
     * otherwise the description is written in the SPECIAL colour. For example, code "80", SPECIAL,
     * description "x" and the check on show "x" without calling bind. textProvider is only invoked
     * by bind.
     */
    fun applyStockStatus(status: StockStatus?, description: String?, holder: PriceViewHolder, service: PointOfService?, textProvider: () -> String?) {
        // Sales status "90" is always shown as out of stock
        if ("90" == availabilityViewModel.stockLevelCode) {
            holder.bind(textProvider, StockStatus.OUT_OF_STOCK, service)
        } else if (("10" == availabilityViewModel.stockLevelCode || "80" == availabilityViewModel.stockLevelCode || "81" == availabilityViewModel.stockLevelCode) && status === StockStatus.SPECIAL && description !== null) {
            if (availabilityViewModel.skipStockCheck) {
                holder.bind(textProvider, StockStatus.IN_STOCK, service)
            } else if (status === StockStatus.SPECIAL) {
                holder.getPriceView().text = description
                holder.getPriceView().setTextColor(holder.resolveColor(status))
            }
        } else if (availabilityViewModel.skipStockCheck) {
            if (status === StockStatus.SPECIAL && description !== null) {
                holder.getPriceView().text = description
                holder.getPriceView().setTextColor(holder.resolveColor(status))
            } else {
                // A description given directly wins over the provider's text.
                val provider: () -> String? = if (description !== null) { { description } } else textProvider
                holder.bind(provider, status, service)
            }
        } else {
            holder.bind(textProvider, status, service)
        }
    }

    fun setStockDescriptionChangerListener(listener: Observer<Any>?) {
        if (listener != null) {
            // A null listener is ignored; a non-null one is removed automatically with the model's
            // lifecycle owner.
            stockDescriptionObservers.observe(availabilityViewModel.lifecycleOwner, listener)
        }
    }

    override fun setVisibility(visibility: Int) {
        // With the stock check skipped, hideOverride is ignored; otherwise it forces GONE whatever
        // visibility was requested.
        if (availabilityViewModel.skipStockCheck) {
            super.setVisibility(visibility)
        } else {
            super.setVisibility(if (availabilityViewModel.hideOverride.value) View.GONE else visibility)
        }
    }
}
