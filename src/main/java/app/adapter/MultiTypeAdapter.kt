/*
 * Turns list items into rows in one of three modes picked by the constructor's type: 0 for keyed,
 * product and three-option selection rows, 1 for invoice rows, and any other value for complaint
 * and text-entry rows. getItemViewType maps an item's class to a numeric code, onCreateViewHolder
 * uses the same mode and code to inflate a layout and build a holder, and onBindViewHolder checks
 * the holder's class, casts the item and fills the views. All three methods read type and must
 * agree on the codes, because 101 and 102 mean different holders in mode 0 and in the fallback
 * mode. Anything no branch matches is handed to ListItemAdapter.
 */
package app.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.checkout2.ComplaintItem
import app.checkout2.ComplaintViewHolder
import app.checkout2.HeaderHolder
import app.checkout2.TextEntryItem
import app.dispatch.ArticlesBinding
import app.dispatch.ViewStringHelpers
import app.invoice.ui.InvoiceClickListener
import app.invoice.ui.InvoiceItem
import app.invoice.ui.InvoiceViewHolder
import app.list.ListItemAdapter
import app.util2.AppUtils
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.chemical.RiskIndicatorView
import recycler.BaseViewHolder
import app.chemical.risk.RiskIndicatorLevel

/**
 * type is a val, so the mode cannot change after rows have been created with one mode's codes.
 */
class MultiTypeAdapter(
    val type: Int
) : ListItemAdapter() {
    /**
     * Holds any value for callers. The selection-row binding reads a tag through item.adapter and
     * casts it to OptionKey?, so when that adapter is this one, anything other than an OptionKey
     * or null stored here makes that cast throw.
     */
    var tag: Any? = null

    override fun getItemViewType(position: Int): Int {
        when (type) {
            0 -> {
                return when {
                    // The branches are tested top to bottom, so an item that matches an earlier
                    // class gets that code even if it is also a KeyedItem, which is tested last.
                    items[position] is DualKeyItem -> 100
                    items[position] is NamedKeyedItem -> 102
                    items[position] is FlaggedKeyItem -> 103
                    items[position] is PersonalProtectiveItem -> 104
                    items[position] is ProductItem -> 105
                    items[position] is ArticleGroupItem -> 106
                    items[position] is KeyedItem -> 101
                    else -> super.getItemViewType(position)
                }
            }

            // Mode 1 recognises only InvoiceItem. Any other item drops out of the when and reaches
            // the super call at the end.
            1 -> {
                if (items[position] is InvoiceItem) {
                    // 483 has to match the code onCreateViewHolder checks in mode 1, or invoice
                    // rows get the base holder.
                    return 483
                }
            }

            else -> {
                // This branch covers every type other than 0 and 1. It reuses codes 101 and 102
                // for different classes than mode 0 does.
                val item = items[position]
                return when {
                    item is ComplaintItem -> 101
                    item is TextEntryItem -> 102
                    else -> super.getItemViewType(position)
                }
            }
        }
        // Reached only in mode 1 for items that are not InvoiceItem, because the other branches
        // always return.
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (type) {
            0 -> {
                // Dispatch goes by holder class, and each cast assumes the holder was created for
                // that item's view type. If the codes in getItemViewType and onCreateViewHolder
                // drift apart, these casts throw ClassCastException.
                if (holder is SecondaryViewHolder) {
                    val item = items[position] as DualKeyItem
                    val lazyFirst = holder.lazyFirst
                    (lazyFirst.value as AppCompatTextView).setText(item.key)
                    val lazySecond = holder.lazySecond
                    // The label is shown as a risk level with the medium indicator level passed as
                    // the fixed third argument.
                    RiskIndicatorView.setRiskLevel(lazySecond.value as RiskIndicatorView, item.label, RiskIndicatorLevel.IndicatorLevelMedium)
                    return
                }

                if (holder is SwitchesBinding) {
                    val item = items[position] as NamedKeyedItem
                    (holder.lazyFirst.value as AppCompatTextView).setText(item.title)
                    (holder.lazySecond.value as AppCompatTextView).setText(item.tag)
                    return
                }

                if (holder is TripleViewHolder) {
                    val item = items[position] as FlaggedKeyItem
                    (holder.lazyFirst.value as AppCompatTextView).setText(item.text)

                    // The container is tinted light grey, and the icon below gets a warning
                    // drawable when flag is set and a location pin otherwise, tinted dark grey.
                    ViewHelpers.setBackgroundTintRes(holder.lazySecond.value as ViewGroup, R.color.materialLightGrey)
                    (holder.lazyThird.value as AppCompatImageView).setBackgroundResource(
                        if (item.flag) R.drawable.ic_warning else R.drawable.ic_baseline_location_on_24
                    )
                    ViewHelpers.setBackgroundTintRes(holder.lazyThird.value as AppCompatImageView, R.color.darkGray)
                    return
                }

                if (holder is SingleViewHolder) {
                    val item = items[position] as KeyedItem
                    (holder.lazyFirst.value as AppCompatTextView).setText(item.key)
                    return
                }

                if (holder is SimpleViewHolder) {
                    holder.bind(items[position] as PersonalProtectiveItem)
                    return
                }

                if (holder is ProductViewHolder) {
                    holder.bind(items[position] as ProductItem)
                    return
                }

                // Only SelectionRowHolder continues past this point. Every other holder gets the
                // base binding.
                if (holder !is SelectionRowHolder) {
                    super.onBindViewHolder(holder, position)
                    return
                }

                val item = items[position] as ArticleGroupItem
                // The three headers come from localization keys each time the row binds. labelOne
                // gets the protective text, labelTwo the first-aid text and labelThree the waste
                // text.
                holder.labelTwo.setText(LocalizationManager.localize("chemical_riskassessment_details_header_supportive_products_first_aid").toString())
                holder.labelOne.setText(LocalizationManager.localize("chemical_riskassessment_details_header_supportive_products_protective").toString())
                holder.labelThree.setText(LocalizationManager.localize("chemical_riskassessment_details_header_supportive_products_waste").toString())

                // The adapter's tag holds the currently selected option, if any
                val tag = item.adapter.tag as OptionKey?
                val states = item.states ?: emptyMap()

                // With a selected option, that option is highlighted and the other two are styled
                // by their flag in states, where a missing flag counts as false. For example, tag
                // TWO with states {ONE: true} highlights group two and styles group one with true
                // and group three with false. In every call, group one is paired with iconTwo and
                // group two with iconOne, and that pairing must be kept when editing.
                if (tag != null) {
                    // The else arm covers THREE and any other OptionKey value.
                    when (tag) {
                        OptionKey.ONE -> {
                            holder.applyHighlight(holder.optionOneGroup, holder.labelOne, holder.iconTwo, holder.subGroup)
                            holder.applyStyle(holder.optionTwoGroup, holder.labelTwo, holder.iconOne, holder.extraGroup, states.get(OptionKey.TWO) ?: false)
                            holder.applyStyle(
                                holder.optionThreeGroup,
                                holder.labelThree,
                                holder.iconThree,
                                holder.footerGroup,
                                states.get(OptionKey.THREE) ?: false
                            )
                        }

                        OptionKey.TWO -> {
                            holder.applyHighlight(holder.optionTwoGroup, holder.labelTwo, holder.iconOne, holder.extraGroup)
                            holder.applyStyle(holder.optionOneGroup, holder.labelOne, holder.iconTwo, holder.subGroup, states.get(OptionKey.ONE) ?: false)
                            holder.applyStyle(
                                holder.optionThreeGroup,
                                holder.labelThree,
                                holder.iconThree,
                                holder.footerGroup,
                                states.get(OptionKey.THREE) ?: false
                            )
                        }

                        else -> {
                            holder.applyHighlight(holder.optionThreeGroup, holder.labelThree, holder.iconThree, holder.footerGroup)
                            holder.applyStyle(holder.optionOneGroup, holder.labelOne, holder.iconTwo, holder.subGroup, states.get(OptionKey.ONE) ?: false)
                            holder.applyStyle(holder.optionTwoGroup, holder.labelTwo, holder.iconOne, holder.extraGroup, states.get(OptionKey.TWO) ?: false)
                        }
                    }
                    // bindOptions runs after the styling in both branches, so it sees the views
                    // already styled.
                    holder.bindOptions(item)
                } else {
                    // Without a selection, all three options are styled first, then the item's own
                    // holder option is highlighted, and finally disabled options are reset. That
                    // order lets a disabled flag override the highlight.
                    holder.applyStyle(holder.optionOneGroup, holder.labelOne, holder.iconTwo, holder.subGroup, states.get(OptionKey.ONE) ?: false)
                    holder.applyStyle(holder.optionTwoGroup, holder.labelTwo, holder.iconOne, holder.extraGroup, states.get(OptionKey.TWO) ?: false)
                    holder.applyStyle(holder.optionThreeGroup, holder.labelThree, holder.iconThree, holder.footerGroup, states.get(OptionKey.THREE) ?: false)

                    // A null or unmatched value leaves every option with the style applied just
                    // above.
                    when (item.holder) {
                        OptionKey.ONE -> holder.applyHighlight(holder.optionOneGroup, holder.labelOne, holder.iconTwo, holder.subGroup)
                        OptionKey.TWO -> holder.applyHighlight(holder.optionTwoGroup, holder.labelTwo, holder.iconOne, holder.extraGroup)
                        OptionKey.THREE -> holder.applyHighlight(holder.optionThreeGroup, holder.labelThree, holder.iconThree, holder.footerGroup)
                        else -> {}
                    }

                    // index is the entry's position in the map's iteration order, not its key.
                    // Positions 0 to 2 reset options one to three, and entries beyond the third
                    // are ignored.
                    states.values.forEachIndexed { index, isEnabled ->
                        if (!isEnabled) {
                            if (index == 0) {
                                holder.applyNormal(holder.optionOneGroup, holder.labelOne, holder.iconTwo, holder.subGroup)
                            } else if (index == 1) {
                                holder.applyNormal(holder.optionTwoGroup, holder.labelTwo, holder.iconOne, holder.extraGroup)
                            } else if (index == 2) {
                                holder.applyNormal(holder.optionThreeGroup, holder.labelThree, holder.iconThree, holder.footerGroup)
                            }
                        }
                    }
                    holder.bindOptions(item)
                }
            }

            1 -> {
                if (holder is InvoiceViewHolder) {
                    val item = items[position] as InvoiceItem
                    val invoice = item.invoice

                    // The order views and the order button are shown only when the invoice number
                    // starts with '1', and a null number hides them. The blank checks below run
                    // later and decide the final visibility of the order label and order date, so
                    // this call settles only btnOrder.
                    ViewHelpers.setViewsVisibility(
                        invoice.invoiceNumber?.let { it.startsWith('1') } ?: false,
                        listOf(holder.binding.orderIdLabel, holder.binding.invoiceTime, holder.binding.btnOrder)
                    )

                    // Each field text is built from a localized template filled with the invoice
                    // value.
                    holder.binding.invoiceId.setText(LocalizationManager.localizeWithArgs("invoice_number_title", invoice.invoiceNumber).toString())
                    holder.binding.invoiceDay.setText(LocalizationManager.localizeWithArgs("invoice_date_title", invoice.invoiceDateFormatted).toString())
                    holder.binding.invoiceMonth.setText(LocalizationManager.localizeWithArgs("invoice_type_title", invoice.documentTypeDisplay).toString())

                    val orderNumberView = holder.binding.orderIdLabel
                    val orderNumber = invoice.orderNumber
                    // A null or blank order number hides the label. Otherwise the label gets text
                    // and is made visible again, which matters because the row may be recycled.
                    if (orderNumber.isNullOrBlank()) {
                        ViewHelpers.setGone(orderNumberView)
                    } else {
                        orderNumberView.setText(LocalizationManager.localizeWithArgs("invoice_order_number_title", orderNumber).toString())
                        ViewHelpers.setVisible(orderNumberView)
                    }

                    val orderDateView = holder.binding.invoiceTime
                    val orderDate = invoice.orderDateFormatted
                    if (orderDate.isNullOrBlank()) {
                        ViewHelpers.setGone(orderDateView)
                    } else {
                        orderDateView.setText(LocalizationManager.localizeWithArgs("invoice_order_date_title", orderDate).toString())
                        ViewHelpers.setVisible(orderDateView)
                    }

                    holder.binding.invoiceYear.setText(invoice.invoiceAmountFormatted)
                    // Both buttons get an InvoiceClickListener built from the same item and
                    // holder, with the two arguments passed in opposite order.
                    holder.binding.btnOrder.setOnClickListener(InvoiceClickListener(item, holder))
                    holder.binding.btnInvoice.setOnClickListener(InvoiceClickListener(holder, item))

                    // These flags are set from the holder's adapter position and the adapter's
                    // item count. With 3 items, position 0 gets topRight and position 2 gets
                    // bottomLeft, and a single row gets both.
                    holder.binding.root.topRight = holder.getAdapterPosition() == 0
                    holder.binding.root.bottomLeft = holder.getAdapterPosition() == holder.adapter.items.size - 1
                    return
                }

                super.onBindViewHolder(holder, position)
            }

            else -> {
                if (holder is ComplaintViewHolder) {
                    // mItem is set first because the reason and number below are read through it.
                    holder.mItem = items[position] as ComplaintItem
                    // A fresh binding is created on every bind and stored on the holder as
                    // actionButton.
                    val viewBinding = ArticlesBinding.bind(holder.itemView)
                    holder.actionButton = viewBinding
                    val reason = holder.mItem.data.complaintReason
                    val number = holder.mItem.data.complaintNumber
                    // With no complaint number, the click listener is cleared so a recycled row
                    // does not keep the previous row's handler.
                    if (number.isNullOrBlank()) {
                        (viewBinding.textView as TextView).text = reason
                        (viewBinding.textView as TextView).setOnClickListener(null)
                    } else {
                        val target = viewBinding.textView as TextView
                        // The whole reason is passed as both the text and the part to highlight,
                        // so all of it is drawn in the accent colour, and the holder receives
                        // clicks.
                        ViewHelpers.setHighlightedText(
                            target,
                            reason,
                            reason,
                            R.color.colorAccent,
                            true
                        )
                        (viewBinding.textView as TextView).setOnClickListener(holder)
                    }
                    return
                }

                if (holder is HeaderHolder) {
                    val listener = items[position] as TextEntryItem
                    // The item is stored on the holder before its data is written into the text
                    // view.
                    holder.listener = listener
                    val binding = ArticlesBinding.bind(holder.itemView)
                    val target = binding.textView as TextView
                    target.text = holder.listener.data
                    return
                }

                super.onBindViewHolder(holder, position)
            }
        }
    }

    /**
     * Each code here must mirror getItemViewType for the same mode. A code with no branch falls
     * back to the base holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (type) {
            0 -> {
                return when (viewType) {
                    100 -> SecondaryViewHolder(
                        AppUtils.getLayoutInflater(parent.getContext()).inflate(R.layout.item_secondary, parent, false)
                    )
                    101 -> SingleViewHolder(
                        AppUtils.getLayoutInflater(parent.getContext()).inflate(R.layout.item_dual_button, parent, false)
                    )
                    102 -> SwitchesBinding(
                        AppUtils.getLayoutInflater(parent.getContext()).inflate(R.layout.item_unterguppe, parent, false)
                    )
                    103 -> TripleViewHolder(
                        AppUtils.getLayoutInflater(parent.getContext()).inflate(R.layout.item_triple, parent, false)
                    )
                    // Codes 104 and 105 inflate the same layout but wrap it in different holders.
                    104 -> SimpleViewHolder(
                        AppUtils.getLayoutInflater(parent.getContext()).inflate(R.layout.item_risk_personal_data, parent, false)
                    )
                    105 -> ProductViewHolder(
                        AppUtils.getLayoutInflater(parent.getContext()).inflate(R.layout.item_risk_personal_data, parent, false)
                    )
                    106 -> SelectionRowHolder(
                        AppUtils.getLayoutInflater(parent.getContext()).inflate(R.layout.item_three_way_checkbox, parent, false)
                    )
                    else -> super.onCreateViewHolder(parent, viewType)
                }
            }

            1 -> {
                if (viewType == 483) {
                    // The adapter is passed to InvoiceViewHolder, and onBindViewHolder reads
                    // holder.adapter.items to detect the last row.
                    val binding = ViewStringHelpers.inflateView(parent, R.layout.item_order_order, parent, false, "inflate(...)")
                    return InvoiceViewHolder(this, binding)
                }
                return super.onCreateViewHolder(parent, viewType)
            }

            else -> return when (viewType) {
                // Complaint and text-entry rows share the item_article layout, and only the
                // complaint holder receives the adapter.
                101 -> {
                    val binding = ViewStringHelpers.inflateView(parent, R.layout.item_article, parent, false, "inflate(...)")
                    ComplaintViewHolder(this, binding)
                }
                102 -> {
                    val binding = ViewStringHelpers.inflateView(parent, R.layout.item_article, parent, false, "inflate(...)")
                    HeaderHolder(binding)
                }
                else -> super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    /**
     * The message is routed by mode. Fallback-mode values other than 2, which still bind complaint
     * rows, get no call.
     */
    override fun onLoadFailed(message: String) {
        when (type) {
            0 -> logAnalytics(message)
            1 -> logScreen(message)
            2 -> logError(message)
        }
    }

    private fun logAnalytics(message: String) {
    }

    private fun logScreen(message: String) {
    }

    private fun logError(message: String) {
    }
}
