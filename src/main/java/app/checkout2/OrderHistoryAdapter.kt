/*
 * Renders order history rows. OrderHistoryItem entries get view type 11 and an EntryViewHolder
 * inflated from the order history layout; every other row is left to the base adapter. Binding
 * fills the card with the order code, the total or a hide-prices placeholder, and the placed date.
 * It also sets the localized status text and icon, a selection checkbox for orders that need
 * approval, and optional customer order id and order type lines. Colours and icon tint are chosen
 * per status, and the base bind still runs afterwards for every holder.
 */
package app.checkout2

import eu.galdarex.bgrouplibrary.R

import android.content.res.ColorStateList
import android.view.ViewGroup
import app.dispatch.ViewStringHelpers
import android.support.v4.media.session.ColumnIndexUtils.formatDate
import android.view.LayoutInflater
import app.bgroup.delegates.MultiCallbackHandler
import app.cart.checkout.getOrderTypeLabel
import app.cart.checkout.getStatusIconRes
import app.cart.checkout.getStatusTextRes
import app.cart.checkout.needsApproval
import app.common.ViewUtils.dpToPxInt
import app.list.ListItemAdapter
import app.support.DecoderSupport.Companion.loadDrawable
import app.view.util.setGone
import app.view.util.setTextOrHide
import app.view.util.setVisibleOrGone
import app.view.util.setVisible
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import androidx.core.content.ContextCompat as ColorUtils
import text.StringUtils

/**
 * List adapter for order history lists.
 */
internal class OrderHistoryAdapter(
    val salesCompany: SalesCompany?,
    val user: User?
) : ListItemAdapter() {
    var selectionCallback: MultiCallbackHandler? = null

    /**
     * A load failure gets no handling in this adapter.
     */
    override fun onLoadFailed(reason: String) {}

    // view type of the order history rows
    override fun getItemViewType(position: Int): Int =
        if (items[position] is OrderHistoryItem) 11
        else super.getItemViewType(position)

    /**
     * The view is inflated without attaching it to the parent, so that RecyclerView can add it
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == 11)
            EntryViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.order_history_view_holder, parent, false))
        else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is EntryViewHolder) {
            // This cast holds as long as only OrderHistoryItem rows get view type 11, which is
            // what getItemViewType above ensures.
            val item = items[position] as OrderHistoryItem
            holder.cardView.apply {
                val context = context

                // Inside this block, it refers to the adapter, so user and salesCompany are read
                // from it.
                this@OrderHistoryAdapter.let {
                    holder.item = item
                    // Uses the bound position. Only the first
                    // and last rows get rounded corners and 16dp outer margins; inner rows are 1dp
                    // apart. Example: with 3 rows, row 0 gets top 16 and bottom 1, and row 2 gets
                    // top 1 and bottom 16; a single row gets 16 on both sides.
                    val atTop = position == 0
                    val atBottom = position == holder.adapter.items.size - 1
                    // Only two corner flags are set: topRight on the first row and bottomLeft on
                    // the last row. A single row gets both.
                    topRight = atTop
                    bottomLeft = atBottom
                    val lp = layoutParams as ViewGroup.MarginLayoutParams
                    lp.topMargin = dpToPxInt(context, if (atTop) 16f else 1f)
                    lp.bottomMargin = dpToPxInt(context, if (atBottom) 16f else 1f)
                    // Assigning layoutParams back is what makes the changed margins take effect,
                    // because setting layout params requests a new layout.
                    layoutParams = lp
                    holder.headerView.text = item.order.code
                    // The localized placeholder with the company's currency symbol shows only when
                    // the user hides prices and a sales company is known. A null user, or a null
                    // company, shows the formatted total instead.
                    holder.nameView.text =
                        if (it.user?.isHidePrices == true && it.salesCompany != null)
                            LocalizationManager.localizeWithArgs(
                                "hide_prices_placeholder",
                                it.salesCompany.currencySymbol
                            ).toString()
                        else item.order.total.formattedValue
                    holder.codeView.text = formatDate(context, item.order.placed)
                    val statusText =
                        LocalizationManager.localize("order_history_order_detail_status").toString() + item.order?.statusDisplay
                    // priceView gets the status label and the status colour from the checkout
                    // helpers; the CANCELLED branch below recolours it.
                    holder.priceView.apply {
                        text = statusText
                        setTextColor(ColorUtils.getColor(context, item.order?.status.getStatusTextRes()))
                    }
                    val drawable = loadDrawable(
                        resId = item.order?.status.getStatusIconRes(),
                        context = context
                    )
                    holder.imageView.apply {
                        setImageDrawable(drawable)
                        // COMPLETED and TEST_ORDER tint the icon and grey the text views.
                        // CANCELLED uses the error colour on the icon and on the text views,
                        // including priceView. Any other status clears the tint and greys the
                        // text.
                        when (item.order?.status) {
                            "COMPLETED", "TEST_ORDER" -> {
                                imageTintList =
                                    ColorStateList.valueOf(ColorUtils.getColor(context, R.color.textSecondary))
                                EntryViewHolder.setTextColors(
                                    context,
                                    R.color.textSecondary,
                                    holder.headerView,
                                    holder.subtitleView,
                                    holder.codeView,
                                    holder.nameView,
                                    holder.entryNumberView,
                                    holder.totalView
                                )
                            }
                            "CANCELLED" -> {
                                imageTintList =
                                    ColorStateList.valueOf(ColorUtils.getColor(context, R.color.errorText))
                                EntryViewHolder.setTextColors(
                                    context,
                                    R.color.errorText,
                                    holder.headerView,
                                    holder.priceView,
                                    holder.subtitleView,
                                    holder.codeView,
                                    holder.nameView,
                                    holder.entryNumberView,
                                    holder.totalView
                                )
                            }
                            else -> {
                                // Clearing the tint matters because holders are recycled. A view
                                // last bound to a completed or cancelled order would otherwise
                                // keep that tint.
                                imageTintList = null
                                EntryViewHolder.setTextColors(
                                    context,
                                    R.color.textSecondary,
                                    holder.headerView,
                                    holder.subtitleView,
                                    holder.codeView,
                                    holder.nameView,
                                    holder.entryNumberView,
                                    holder.totalView
                                )
                            }
                        }
                        // always show status icon except for CREATED orders.
                        setVisibleOrGone(item.order?.status != "CREATED")
                    }
                    // Whether the order needs approval decides between the checkbox-and-purchaser
                    // layout and the deliveries layout.
                    val isHoldOrder = item.order.needsApproval()
                    holder.checkBox.let { checkbox ->
                        holder.subtitleView.apply {
                            if (isHoldOrder) {
                                checkbox.setVisible()
                                // The checkbox is only written when its state differs from
                                // item.selected.
                                if (item.selected && !checkbox.isChecked)
                                    checkbox.isChecked = true
                                else if (!item.selected && checkbox.isChecked)
                                    checkbox.isChecked = false

                                if (!item.order.purchaserName.isNullOrEmpty()) {
                                    setVisible()
                                    ViewStringHelpers.setFormattedText(
                                        "order_history_purchaser",
                                        arrayOf<Any?>(item.order.purchaserName),
                                        this
                                    )
                                } else {
                                    // Hidden lines are also emptied, so a recycled row shows no
                                    // text left over from the previous order.
                                    setGone()
                                    text = ""
                                }
                            } else {
                                // Orders that don't need approval are forced unselected both on
                                // screen and in the item itself. So a row that stops needing
                                // approval also drops its selected flag.
                                checkbox.isChecked = false
                                item.selected = false
                                checkbox.setGone()
                                // The deliveries line appears only for more than one delivery, and
                                // a null count counts as 0. For example, 3 deliveries shows the
                                // localized text with 3, while 1 leaves text1 empty and hides the
                                // view.
                                val text1 =
                                    if ((item.order?.deliveries
                                            ?: 0) > 1
                                    ) LocalizationManager.localizeWithArgs(
                                        "order_history_order_deliveries",
                                        item.order?.deliveries ?: 0
                                    ).toString() else ""
                                if (StringUtils.isNotBlank(text1)) {
                                    setVisible()
                                    text = text1
                                } else {
                                    setGone()
                                    text = ""
                                }
                            }
                        }
                    }
                    item.order.customerOrderId.let { number ->
                        holder.entryNumberView.apply {
                            // The customer order id is shown, or the view hidden, by
                            // setTextOrHide.
                            setTextOrHide(number)
                        }
                        holder.totalView.let { totalView ->
                            item.order.orderType?.let {
                                totalView.apply {
                                    setVisible()
                                    ViewStringHelpers.setFormattedText(
                                        "order_history_order_type",
                                        arrayOf<Any?>(getOrderTypeLabel(item.order?.orderType)),
                                        this
                                    )
                                }
                            } ?: totalView.apply {
                                setGone()
                                text = ""
                            }
                        }

                    }
                }
            }
        }
        // The base bind runs for every holder, including after an EntryViewHolder has been filled
        // above.
        super.onBindViewHolder(holder, position)
    }
}
