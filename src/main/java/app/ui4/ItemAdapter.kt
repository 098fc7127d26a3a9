package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.list.AdapterHost
import app.list.ListItemAdapter
import app.dispatch.ArticlesBinding
import app.orderapproval.adapter.ArticleListItem
import app.orderapproval.adapter.ExpandableHeaderViewHolder
import app.orderapproval.adapter.InvoiceOrderItem
import app.orderapproval.adapter.OrderDetailBoxHeaderItem
import app.orderapproval.adapter.OrderDetailKeyValueItem
import app.orderapproval.adapter.PartialDeliveryItem
import app.subscription.ClickDispatcher
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.R
import recycler.BaseViewHolder
import results.ResultHolder

/**
 * A list adapter over ListItem rows that ignores load failures. Subclasses add their own rows and
 * may react to the actions their rows send.
 */
open class ItemAdapter : ListItemAdapter {

    /** Which screen's list this is (1 debug information, 3 order detail info); 0 when not given. */
    var kind = 0

    constructor() : super()

    constructor(kind: Int) : super() {
        this.kind = kind
    }

    constructor(host: AdapterHost) : super(host)

    override fun onLoadFailed(s: String?) {
        handleAction(s!!)
    }

    // Label/value rows (ResultHolder, the order detail's key/value rows), department rows
    // (SubsidiaryItem) and the order detail's box header, invoice, partial delivery and more/less
    // information rows on top
    // of the rows ListItemAdapter draws.
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ResultHolder, is OrderDetailKeyValueItem -> RESULT_ROW
        is SubsidiaryItem -> SUBSIDIARY_ROW
        is OrderDetailBoxHeaderItem, is InvoiceOrderItem, is PartialDeliveryItem -> TEXT_ROW
        is ArticleListItem -> EXPANDABLE_HEADER_ROW
        else -> super.getItemViewType(position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        RESULT_ROW -> BaseViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_label_value, viewGroup, false))
        SUBSIDIARY_ROW -> BaseViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_subsidiary, viewGroup, false))
        EXPANDABLE_HEADER_ROW -> ExpandableHeaderViewHolder(ArticlesBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false), this)
        TEXT_ROW -> BaseViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_order_detail_box_header, viewGroup, false))
        else -> super.onCreateViewHolder(viewGroup, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        if (item is ResultHolder) {
            holder.itemView.findViewById<TextView>(R.id.labelView).text = item.label
            holder.itemView.findViewById<TextView>(R.id.valueView).text = item.value
        } else if (item is OrderDetailKeyValueItem) {
            holder.itemView.findViewById<TextView>(R.id.labelView).text = item.key
            holder.itemView.findViewById<TextView>(R.id.valueView).text = item.value
        } else if (item is OrderDetailBoxHeaderItem) {
            // the order's number and status above its details
            val order = item.detail?.order
            (holder.itemView as TextView).text = listOfNotNull(order?.orderNumber ?: order?.code, order?.status?.formattedValue).joinToString(" · ")
            holder.itemView.isActivated = item.highlighted
            holder.itemView.setOnClickListener(null)
        } else if (item is InvoiceOrderItem) {
            (holder.itemView as TextView).text = LocalizationManager.localize("order_detail_invoice").toString()
            holder.itemView.setOnClickListener(item.listener)
            holder.itemView.isActivated = false
        } else if (item is PartialDeliveryItem) {
            (holder.itemView as TextView).text = LocalizationManager.localize("order_detail_partial_delivery").toString()
            holder.itemView.setOnClickListener(item.partialDeliveryState)
            holder.itemView.isActivated = false
        } else if (item is ArticleListItem && holder is ExpandableHeaderViewHolder) {
            // the order detail's more/less information switch over its address rows
            holder.collapseItem = item
            holder.bindCollapseText()
        } else if (item is SubsidiaryItem) {
            holder.itemView.findViewById<TextView>(R.id.subsidiaryName).text = item.department.name
            holder.itemView.findViewById<View>(R.id.subsidiaryCheck).visibility = if (item.selected) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener(ClickDispatcher(9, item, item.department))
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    open fun handleAction(action: String) {
    }

    /** Search text typed over the list; lists without a search ignore it. */
    open fun setSearchText(str: String?) {
    }

    companion object {
        const val RESULT_ROW = 230
        const val SUBSIDIARY_ROW = 231
        const val TEXT_ROW = 232
        const val EXPANDABLE_HEADER_ROW = 233
    }
}
