/*
 * Binds recycler rows in one of two modes, fixed by the constructor: shared cart product rows
 * drawn with a Glide manager, or order history entry rows whose settings come from the hosting
 * OrderDetailActivity. Each mode claims one view type for its own row class and passes every other
 * row to ListItemAdapter. In mode 1 an entry row also fills a nested list of reject reasons and
 * complaint data through the holder's pool adapter. In mode 0, onLoadFailed ids "addAll" and
 * "saveBookmark" start cart and bookmark actions on the SharedEntriesActivity reached through
 * hostActivity.
 */
package app.addresses.adapter

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.bgroup.delegates.MultiCallbackHandler
import app.cart.checkout.isSpecialMaterial
import app.checkout2.ComplaintItem
import app.checkout2.TextEntryItem
import app.consent.ui.ClickDispatcher2
import app.dispatch.ViewStringHelpers
import app.list.ListItemAdapter
import app.list.ListItem
import app.orderapproval.adapter.OrderHistoryEntryItem
import address.DispatchClickListener
import recycler.BaseViewHolder
import app.ui3.FunctionObserver
import app.ui4.ActivityCallback
import app.ui6.BookmarkPresenter
import app.util.CloseableHandle
import androidx.core.content.ContextCompat as ColorUtils
import text.StringUtils
import app.support.DecoderSupport
import app.view.util.ViewHelpers
import com.bumptech.glide.RequestManager
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.SharedEntriesActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity
import eu.galdarex.bgrouplibrary.data.SharedCartEntry
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.TrackingManager
import imageutil.DefaultScheduler
import org.joda.time.DateTime
import org.joda.time.base.BaseDateTime

/**
 * Adapter for shared cart products (mode 0) or order detail entries (mode 1),
 * delegates calls to super adapter for other view types
 */
open class OrderEntriesAdapter : ListItemAdapter {

    // 0: shared cart products, 1: order detail entries
    @JvmField val mode: Int
    /**
     * Set to the OrderDetailActivity in mode 1. The mode 0 constructor leaves it null, and
     * handleId and ProductRowClickListener cast it to MultiCallbackHandler and do nothing while it
     * is null.
     */
    @JvmField var hostActivity: Any? = null
    /**
     * Holds the EntryActionListener in mode 1 and the RequestManager in mode 0. Binding casts it
     * to the type that matches the mode.
     */
    @JvmField val source: Any?

    constructor(context: OrderDetailActivity, listener: EntryActionListener?) : super() {
        mode = 1
        hostActivity = context
        source = listener
    }

    constructor(glideManager: RequestManager) : super() {

        mode = 0
        source = glideManager
    }

    /**
     * Type 300 marks ProductItem rows in mode 0 and 109 marks OrderHistoryEntryItem rows in mode
     * 1. These values must match onCreateViewHolder. Other items keep the base adapter's type.
     */
    override fun getItemViewType(index: Int): Int = when (mode) {
        // For example, in mode 0 a ProductItem at index 2 yields 300, while a header row at index
        // 0 keeps whatever type the base adapter gives it.
        0 -> if (items[index] is ProductItem) 300 else super.getItemViewType(index)
        else -> if (items[index] is OrderHistoryEntryItem) 109 else super.getItemViewType(index)
    }

    /**
     * Creation depends on mode and on the type from getItemViewType. Mode 0 inflates
     * item_shared_entry into a ProductViewHolder that receives this adapter, so its click listener
     * can reach hostActivity. Mode 1 inflates product_list_item into a BookmarkPresenter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when(mode) {
        0 -> when {
            viewType != 300 -> super.onCreateViewHolder(parent, viewType)
            else -> ProductViewHolder(
                this,
                LayoutInflater.from(parent.context).inflate(R.layout.item_shared_entry, parent, false)
            )
        }
        else -> if (viewType == 109) {
            BookmarkPresenter(
                LayoutInflater.from(parent.context).inflate(R.layout.product_list_item, parent, false)
            )
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Binding dispatches first on mode and then on holder class. A holder created by the base
     * adapter is therefore bound by the base adapter.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (mode) {
            0 -> {
                when {


                    holder !is ProductViewHolder -> super.onBindViewHolder(holder, position)

                    else -> {
                        holder.apply {
                            // This cast holds because type 300 is only given to positions holding
                            // a ProductItem.
                            val item = items[position] as ProductItem
                            // Stored on the holder so ProductRowClickListener can read the item
                            // when the row is clicked.
                            product = item
                            val base = item.product
                            // A missing product gives an empty code and name, and further down a
                            // placeholder thumbnail.
                            val name = if (base != null) base.name else ""
                            val code = if (base != null) base.code else ""
                            val color = ColorUtils.getColor(itemView.context, R.color.consent_primary)
                            subtitleView.setTextColor(color)
                            titleView.text = code
                            subtitleView.text = name
                            val amount = item.quantity
                            // A quantity of exactly 1 shows no label. Any other value, 0 included,
                            // shows the localized amount text; for example, 3 is passed into
                            // scanner_offline_scan_amount.
                            val amountLabel = if (amount != 1) {
                                LocalizationManager.localizeWithArgs("scanner_offline_scan_amount", amount).toString()
                            } else {
                                ""
                            }
                            priceView.text = amountLabel


                            if (base != null) {
                                // The cast matches the mode 0 constructor, which stores the
                                // RequestManager in source.
                                thumbnail.loadImage(source as RequestManager, base.firstImage)
                            } else {
                                thumbnail.showDrawable(thumbnail.getPlaceholderDrawable(thumbnail.context))
                            }


                            val available = item.available
                            // An unavailable item shows the add icon and removes the progress bar.
                            // An available item keeps the icon invisible but still taking its
                            // space, and shows the progress bar.
                            val addVisibility = if (!available) View.VISIBLE else View.INVISIBLE
                            imageView.visibility = addVisibility
                            val progressVisibility = if (!available) View.GONE else View.VISIBLE
                            progressBar.visibility = progressVisibility
                            val selectable = item.selectable
                            // The selectable flag drives enablement, tint and alpha together. A
                            // non-selectable icon is disabled, tinted with the indicator
                            // background colour and drawn at 60% opacity.
                            imageView.isEnabled = selectable

                            imageView.setColorFilter(ColorUtils.getColor(itemView.context, if (selectable) R.color.tab_icon_selected else R.color.progress_button_indicator_background))

                            imageView.alpha = if (selectable) 1.0f else 0.6f
                        }
                    }
                }
            }
            else -> {
                when {
                    holder !is BookmarkPresenter -> super.onBindViewHolder(holder, position)
                    else -> {
                        // Mode 1 reads its display settings from the host activity on every bind,
                        // so changes there take effect when rows are rebound.
                        val context = hostActivity as OrderDetailActivity
                        val company = context.getSalesCompany2()
                        val user = context.getOrderUser()
                        val requestManager = context.glideManager
                        val entryItem = items[position] as OrderHistoryEntryItem


                        val ksmEnabled = context.ksmEnabled
                        val showPositionComments = context.showPositionComments
                        val ksm = context.ksm
                        val shouldRefresh = context.shouldRefresh
                        val showPrices = context.showPrices


                        val entry = entryItem.entry
                        val onlineVisible = entry.isOnlineVisible
                        // A temporary Product carrying only stock and material number, with sales
                        // status cleared, lets the holder's availability view be reused for an
                        // order entry.
                        val product = Product()
                        product.stock = entry.stock
                        product.plainCode = entry.materialNumber
                        product.salesStatus = null

                        // The third argument tells whether the entry has stock data at all.
                        holder.bindAvailability(product, shouldRefresh, entry.stock != null, false)



                        // The badge tint follows online visibility, while its enabled state and
                        // visibility follow the item's selectable flag. INVISIBLE keeps the row
                        // layout from shifting.
                        val color = ColorUtils.getColor(holder.itemView.context, if (onlineVisible) R.color.tab_icon_selected else R.color.cart_empty_text)



                        holder.badge.setColorFilter(color)

                        val enabled = entryItem.selectable

                        holder.badge.isEnabled = enabled

                        holder.badge.visibility = if (enabled) View.VISIBLE else View.INVISIBLE



                        holder.thumbnail.loadUrl(requestManager, entry.thumbnail?.url)


                        holder.title.text = entry.materialNumber

                        // Special materials show the localized shipping costs text instead of the
                        // article description, and also reveal holder.image.
                        holder.subtitle.text = if (entry.isSpecialMaterial()) {

                            LocalizationManager.localize("product_details_shipping_costs").toString()


                        } else {


                            entry.articleDescription
                        }



                        ViewHelpers.setVisibleOrGone(holder.image, entry.isSpecialMaterial())


                        // Position, ordered amount and package unit each go through their own
                        // localized format with one argument.
                        holder.sku.text = LocalizationManager.localizeWithArgs("checkout_entry_number", entry.position).toString()


                        holder.priceLabel.text = LocalizationManager.localizeWithArgs("product_details_amount", entry.amountOrdered).toString()


                        holder.quantityLabel.text = LocalizationManager.localizeWithArgs("cart_toast_package_unit", entry.vpe).toString()


                        // Gifts never show unit or total price, and neither is shown when
                        // showPrices is off. setPrice still runs while the view is hidden.
                        ViewHelpers.setVisibleOrGone(holder.price, showPrices && !entry.isGift)


                        holder.price.setPrice(company, user, "checkout_net_price", entry.basePrice, null)


                        ViewHelpers.setVisibleOrGone(holder.quantity, showPrices && !entry.isGift)




                        // For users with hidden prices, the total shows a placeholder built from
                        // the company currency symbol instead of the entry's total.
                        if (user.isHidePrices) {

                            ViewStringHelpers.setLocalizedText(
                                "checkout_total_price",
                                arrayOf<Any?>(LocalizationManager.localizeWithArgs("hide_prices_placeholder", company.currencySymbol).toString()),
                                holder.quantity
                            )



                        } else {


                            ViewStringHelpers.setLocalizedText(
                                "checkout_total_price",
                                arrayOf<Any?>(entry.totalPrice.formattedValue),
                                holder.quantity
                            )



                        }




                        // oldPrice is reused to show the cost center label, only when ksm is
                        // enabled and the entry is not a gift.
                        ViewHelpers.setVisibleOrGone(holder.oldPrice, ksmEnabled && !entry.isGift)
                        // ksm gives how many cost levels are joined into the label.
                        val costCenterLabel = if (ksmEnabled) getCostLevelLabel(entry, ksm) else ""
                        holder.oldPrice.text = costCenterLabel






                        // Savings and the divider are always hidden for order entries.
                        holder.savings.visibility = View.GONE

                        // The comment shows only when position comments are enabled, the comment
                        // has text and the entry is not a gift. The text is assigned either way.
                        val hasComment = showPositionComments && StringUtils.hasText(entry.comment) && !entry.isGift
                        ViewHelpers.setVisibleOrGone(holder.discount, hasComment)


                        holder.discount.text = entry.comment


                        holder.divider.visibility = View.GONE


                        // A badge click dispatches code 11 and a row click dispatches code 9. Both
                        // pass the entry to the listener given to the constructor.
                        val dispatch = source as EntryActionListener
                        holder.badge.setOnClickListener(ClickDispatcher2(holder, dispatch, entry, 11))


                        holder.itemView.setOnClickListener(DispatchClickListener(9, dispatch, entry))



                        // Nested rows are an optional reject reason text followed by one
                        // ComplaintItem per complaint record, in that order.
                        val entryItems = ArrayList<ListItem>()
                        val holderItemView = holder.container
                        val holderPool = holder.pool

                        // Only holders that have both a container and a nested recycler get the
                        // list. A container without a recycler is hidden and its pool emptied
                        // below.
                        if (holderItemView != null) {


                            val holderRefundEntryComplaintData = holder.recycler
                            if (holderRefundEntryComplaintData != null) {
                                // The layout manager and adapter are assigned again on every bind,
                                // so a recycled holder always points at its own pool.
                                holderRefundEntryComplaintData.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
                                holderRefundEntryComplaintData.adapter = holderPool

                                val rejectReason = entry.rejectReason
                                if (StringUtils.hasValue(rejectReason)) {
                                    entryItems.add(TextEntryItem(rejectReason) as ListItem)
                                }
                                val refundEntryComplaintData = entry.entryComplaintData

                                if (refundEntryComplaintData != null && !refundEntryComplaintData.isEmpty()) {
                                    val iterator = refundEntryComplaintData.iterator()
                                    while (true) {
                                        if (iterator.hasNext()) {
                                            val data = iterator.next()
                                            entryItems.add(ComplaintItem(data) as ListItem)
                                        } else
                                            break
                                    }

                                    // The row listener is set as the pool's tag only when
                                    // complaint data exists.
                                    holderPool.tag = context.rowListener
                                }

                                // The container shows only if at least one nested row was built.
                                // For example, a reject reason with no complaints gives one row
                                // and a visible container.
                                holderPool.enqueueList(entryItems)
                                ViewHelpers.setVisibleOrGone(holderItemView, entryItems.isNotEmpty())



                                // Returning here skips the fallback below, which would otherwise
                                // hide the container that was just filled.
                                return
                            }
                        }
                        // Reached when the container exists but the recycler does not. Emptying
                        // the pool clears rows left over from an earlier bind.
                        if (holderItemView != null) {
                            ViewHelpers.setGone(holderItemView)
                            holderPool.enqueueList(ArrayList<ListItem>())
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the cost center label of an entry for the given number of cost levels
     * (cost center, cost object, purchase reason).
     */
    /** Appends one row at the end of the list. */
    fun addSingle(item: ListItem) {
        // After adding, the new row's index is size minus one. A list of 4 rows grows to 5 and
        // notifies index 4, so only that row is animated in.
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /**
     * Levels build up in order: ksm 1 gives the cost center name, 2 appends the cost object, and 3
     * appends the purchase reason, each joined by a comma and a space. If any level up to ksm is
     * missing or empty, the no-cost-center text is returned instead of a partial label. With ksm 0
     * or below the result is null. Example: ksm 2 with cost center A and cost object B gives "A,
     * B".
     */
    private fun getCostLevelLabel(entry: OrderHistoryDetail.Entry, ksm: Int): String? {
        val costCenterBooking = entry.costCenterBooking
        var name: String?
        if (ksm > 0) {
            if (costCenterBooking == null) {
                return LocalizationManager.localize("cost_center_no_cost_center").toString()
            }
            if (costCenterBooking.costCenter == null
                || StringUtils.isEmpty(costCenterBooking.costCenter.name)
            ) {
                return LocalizationManager.localize("cost_center_no_cost_center").toString()
            }
            name = costCenterBooking.costCenter.name
        } else {
            name = null
        }
        if (ksm > 1) {
            // Non-null here because ksm above 1 also passed the ksm above 0 branch, which returns
            // on a null booking.
            val booking = costCenterBooking!!
            if (booking.costObject == null || StringUtils.isEmpty(booking.costObject.name)) {
                return LocalizationManager.localize("cost_center_no_cost_center").toString()
            }
            name = "$name, ${booking.costObject.name}"
        }
        // Values above 3 behave the same as 3.
        return if (ksm > 2) {
            val booking = costCenterBooking!!
            if (booking.purchaseReason != null && !StringUtils.isEmpty(booking.purchaseReason.name)) {
                "$name, ${booking.purchaseReason.name}"
            } else {
                LocalizationManager.localize("cost_center_no_cost_center").toString()
            }
        } else {
            name
        }
    }


    /**
     * Only mode 0 acts. The id names the action, and any id other than the two handled is ignored.
     */
    private fun handleId(id: String) {
        when(mode) {
            0 -> {
                val context = hostActivity as MultiCallbackHandler?
                if (context != null) {
                    val addAll: Boolean = id == "addAll"
                    // Both actions work on the SharedEntriesActivity that the handler's target
                    // must be.
                    val delegate: SharedEntriesActivity = context.target as SharedEntriesActivity
                    if (addAll) {
                        // Nothing is sent when there are no pending entries. Otherwise addAllItem
                        // shows its progress, its row is updated, and all entries go out in one
                        // request with origin "URL".
                        if (ViewHelpers.isNotEmptyList(delegate.pendingEntries as List<SharedCartEntry>)) {
                            val addAllItem = delegate.addAllItem
                            addAllItem.isLoading = true
                            val adapter = delegate.mAdapter
                            adapter.updateItem(addAllItem)
                            val repository = OrderRepository.getInstance(delegate)
                            val orderEntries = ArrayList<OrderEntry>()
                            for (entry in delegate.pendingEntries as List<SharedCartEntry>) {
                                val orderEntry = OrderEntry()
                                orderEntry.setProduct(entry.product)
                                // Each pending entry becomes an order entry with its product, its
                                // amount as a Long, and origin URL.
                                orderEntry.setQuantity(entry.amount.toLong())
                                orderEntry.setOrigin("URL")
                                orderEntries.add(orderEntry)
                            }
                            // observeForever has no lifecycle owner, so the callback runs on every
                            // emission regardless of the activity's state.
                            repository.addEntriesWithCostCenter(
                                orderEntries,
                                delegate.currentUser,
                                null
                            ).observeForever(FunctionObserver(3, ActivityCallback(delegate, 0)))
                        }
                    } else if (id == "saveBookmark") {
                        val activity = delegate

                        val bookmarkRepository = BookmarkRepository.getInstance(activity.getApplicationContext()) as BookmarkRepository


                        val bookmarkEntries = mutableListOf<BookmarkRepository.MoreAddAllEntry>()

                        // A null list still opens the dialog, just with no entries.
                        val pendingEntries = delegate.pendingEntries
                        if (pendingEntries != null) {
                            val iterator = pendingEntries.iterator()
                            while (iterator.hasNext()) {
                                val product: TrackingManager.Product
                                val data = iterator.next() as SharedCartEntry
                                val code = data.getCode()
                                val amount = data.getAmount()
                                // With a product, the tracking product is derived from it and its
                                // quantity is the amount, or 1 when the amount is 0 or negative.
                                // Without a product, a tracking product is created from the code
                                // and amount alone.
                                if (data.getProduct() != null) {
                                    product = DefaultScheduler.toTrackingProduct(data.getProduct())
                                    product.setQuantity(if (data.getAmount() > 0) data.getAmount().toLong() else 1L)
                                } else {
                                    product = TrackingManager.Product.create(data.getCode(), "", "", 0.0, data.getAmount().toLong(), 1L)
                                }
                                val entry = BookmarkRepository.MoreAddAllEntry(code, amount, product)
                                bookmarkEntries.add(entry)
                            }
                        }

                        // The suggested name is the current date and the current time, each
                        // formatted by DateUtils, joined with a dash and passed into
                        // bookmark_create_bookmark_default_name.
                        val time: BaseDateTime = DateTime()
                        val fallback = DateUtils.formatDateTime(activity, time.millis, 131092) +
                            " - " +
                            DateUtils.formatDateTime(activity, time.millis, 1)


                        // The entries are collected before the dialog opens, so they reflect
                        // pendingEntries at the moment of the click.
                        DecoderSupport.showTextInputDialog(
                            delegate,
                            LocalizationManager.localize("bookmark_name_entry_title").toString(),
                            LocalizationManager.localizeWithArgs("bookmark_create_bookmark_default_name", fallback).toString(),
                            CloseableHandle(bookmarkRepository, delegate, bookmarkEntries, 5)
                        )
                    }
                }
            }
        }
    }

    /**
     * Final so subclasses keep this routing. This callback serves as the action hook for mode 0,
     * and mode 1 ignores it.
     */
    final override fun onLoadFailed(id: String) {
        when(mode) {
            0 -> handleId(id)
        }
    }
}
