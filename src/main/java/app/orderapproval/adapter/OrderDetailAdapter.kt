/*
 * An order detail list adapter that adds three row kinds on top of the base adapter: an info
 * section with nested entries, an entries section, and a footer with actions. getItemViewType maps
 * each item class to a code, and onCreateViewHolder builds the matching holder. onBindViewHolder
 * then casts the item at that position back to its class. Any other item goes to the base adapter
 * at all three steps. Every info holder receives the same infoAdapter instance for its nested
 * list.
 */
package app.orderapproval.adapter

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.addresses.adapter.ActionClickListener
import app.addresses.adapter.OrderEntriesAdapter
import app.binding.OrderEntriesBinding
import app.checkout2.AbstractOrderDetailAdapter
import app.core3.ComponentResolver
import recycler.BaseViewHolder
import text.StringUtils
import app.ui4.ItemAdapter
import app.view.util.setHighlightedText
import app.view.util.setVisibleOrGone
import icon.IconPosition
import address.DispatchClickListener
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

open class OrderDetailAdapter(activity: OrderDetailActivity, open val infoAdapter: ItemAdapter, open val callbacks: OrderEntriesAdapter) : AbstractOrderDetailAdapter() {

    /**
     * These codes must match the ones handled in onCreateViewHolder. Other items fall through to
     * the base adapter.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            // Example: an OrderDetailInfoItem at position 0 yields 101, so onCreateViewHolder
            // builds a DetailInfoViewHolder and onBindViewHolder casts items[0] back to
            // OrderDetailInfoItem.
            item is OrderDetailInfoItem -> 101
            item is DetailEntriesItem -> 102
            item is DetailFooterItem -> 103
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The holder's class picks the branch. Each cast relies on getItemViewType having chosen
        // that holder for the item at this position.
        when(holder) {
            is DetailInfoViewHolder -> {
                (items[position] as OrderDetailInfoItem).let { infoItem ->
                    holder.titleView.text = infoItem.title
                    holder.subtitleView.text = infoItem.subtitle
                    infoItem.orderType.also { orderType ->
                        if(StringUtils.hasText(orderType)) {
                            holder.typeView.also { view ->
                                view.visibility = View.VISIBLE
                                // The order type is highlighted inside the localized sentence in
                                // the accent color. A tap sends action 14 for this item through
                                // ActionClickListener.
                                view.setHighlightedText(LocalizationManager.localizeWithArgs("order_history_order_type_return_details", orderType).toString(), orderType,
                                        R.color.red_acc_color, true)
                                view.setOnClickListener(ActionClickListener(infoItem, 14))
                            }
                        } else {
                            holder.typeView.visibility = View.GONE
                        }
                    }
                    // The divider follows the item's visible flag.
                    holder.dividerView.setVisibleOrGone(infoItem.visible)
                    // The info entries are handed to the nested list's adapter.
                    holder.adapter.enqueueList(infoItem.entries)
                }
            }
            is DetailEntriesViewHolder -> {
                (items[position] as DetailEntriesItem).let { entriesItem ->
                    holder.titleView.text = entriesItem.title
                    holder.adapter.enqueueList(entriesItem.entryItems)
                }
            }
            is FooterViewHolder -> {
                (items[position] as DetailFooterItem).let { footerItem ->
                    holder.submitButton.value.setOnClickListener(DispatchClickListener(8, holder, footerItem))
                    holder.detailButton.setOnClickListener(FooterActionClickListener(footerItem, 0))

                    // Each action button gets its listener even when hidden. It is visible only
                    // when actions is non-null and its flag is true, so a null actions hides all
                    // three.
                    holder.returnButton.value.also { view ->
                        view.setOnClickListener(FooterActionClickListener(footerItem, 1))
                        view.setVisibleOrGone(footerItem.actions?.retoure == true)
                    }

                    holder.complaintButton.value.also { view ->
                        view.setOnClickListener(FooterActionClickListener(footerItem, 2))
                        view.setVisibleOrGone(footerItem.actions?.complaint == true)
                    }

                    holder.repairButton.value.also { view ->
                        view.setOnClickListener(FooterActionClickListener(footerItem, 3))
                        view.setVisibleOrGone(footerItem.actions?.repair == true)
                    }

                    // The styling is reapplied on every bind: right-hand icon at size 16, heading
                    // text style, and accent color filter.
                    holder.detailButton.apply {
                        setImageResource(R.drawable.ic_documents_right)
                        setIconSize(16)
                        setTextAppearance(R.style.Heading2TextStyle)
                        setIconPosition(IconPosition.RIGHT)
                        // The span runs from 0 to the full length, so the whole order number is
                        // underlined.
                        setText(SpannableString(footerItem.orderNumber).also { underlined ->
                            underlined.setSpan(UnderlineSpan(), 0, underlined.length, 0)
                        })
                        setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.red_acc_color))
                    }
                }
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    /**
     * The codes here must match those returned by getItemViewType. Any other code is built by the
     * base adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when(viewType) {
        101 -> DetailInfoViewHolder(infoAdapter, ComponentResolver.inflate(LayoutInflater.from(parent.context), parent, false))
        102 -> DetailEntriesViewHolder(callbacks, OrderEntriesBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        103 -> FooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order_approval_footer, parent, false))
        else -> super.onCreateViewHolder(parent, viewType)
    }

    /**
     * Load failures are ignored here, and because the method is final, subclasses cannot change
     * that.
     */
    final override fun onLoadFailed(message: String) {}
}
