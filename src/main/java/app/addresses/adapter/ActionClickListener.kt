/*
 * Routes a click to one of many actions chosen by an integer code: toggling express shipping,
 * forwarding tile clicks, expanding or collapsing rows, opening order screens or links, resetting
 * a filter, or picking a material unit. Every branch except 7 to 11 casts target to the object it
 * needs and reads or changes that object's state. The code and the target passed to the
 * constructor therefore have to agree. Several branches act only when an optional part (item,
 * callback, listener, order, filter choice) is present, and otherwise do nothing.
 */
package app.addresses.adapter

import eu.galdarex.bgrouplibrary.R

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatSpinner
import app.cart.banner.AppInfoViewHolder
import app.cart.checkout.needsApproval
import app.cart.helpers.BundleUtils
import app.chemical.adapter.ProductViewHolder
import app.checkout2.EntryViewHolder
import app.checkout2.ExpandableEntryViewHolder
import app.common.ViewUtils
import app.list.ListItem
import app.list.ProgressButtonViewHolder
import app.list.TextButtonViewHolder
import app.orderapproval.adapter.OrderDetailInfoItem
import app.orderapproval.adapter.ExpandableHeaderViewHolder
import app.orderapproval.adapter.OrderDetailApprovalAdapter
import app.product.adapter.FilterAdapter
import app.product.adapter.MaterialVariantOptionViewHolder
import app.util2.AppUtils
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.activities.order.OrderListActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity
import eu.galdarex.bgrouplibrary.data.product.FilterOption

/**
 * One listener class serves many views (the player and settings dialog types 7 to 11 are in
 * LibraryActionClickListener). type picks the branch, and target must be of the type that
 * branch casts to, or onClick throws ClassCastException. Any type not listed, including above 17,
 * takes the last branch.
 */
class ActionClickListener(
    private val target: Any?,
    private val type: Int
) : View.OnClickListener {

    /**
     * The view argument is used only by types 13 and 17. Type 4 declares its own local view from
     * holder.itemView.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val shippingAdapter = target as ShippingAdapter

                // Flips express shipping on the adapter's currently selected mode, so two clicks
                // restore the original state.
                with(shippingAdapter.selectedMode) {
                    setExpressActive(!isExpressActive())
                }
            }
            1 -> {
                // Types 1 and 2 act the same for the two tile holder kinds: they pass the holder's
                // whole tile group, not a single tile, to the adapter's item listener.
                val holder = target as TileViewHolder
                holder.adapter.onAdapterItemClickListener.onItemClick(holder.group)
            }
            2 -> {
                val holder = target as RotatingTileViewHolder
                holder.adapter.onAdapterItemClickListener.onItemClick(holder.group)
            }
            3 -> {
                // Because this cast is nullable, a null target makes the click do nothing instead
                // of throwing.
                val holder = target as AppInfoViewHolder?

                holder?.hide()
            }
            4 -> {
                val holder = target as ProductViewHolder
                val item = holder.boundItem
                // A holder with no bound item reads as not selected, and every later step is
                // skipped through item?.
                val selected = item?.selected ?: false

                item?.selected = !selected

                val containerView = holder.container
                val contentLayout = holder.contentLayout
                val view = holder.itemView

                // selected is the state before the click. An expanded row collapses and its arrow
                // turns from 90 to 0 degrees. A collapsed row expands and turns from 0 to 90. Both
                // run over the collapse_animation_duration resource.
                if (selected) {
                    item?.also {
                        val collapseDuration: Int =
                            view.context.resources.getInteger(R.integer.collapse_animation_duration)
                        it.selected = false
                        ViewHelpers.collapseView(contentLayout, collapseDuration.toLong())
                        ViewUtils.rotateView(containerView, 90f, 0f, collapseDuration)
                    }
                } else {
                    item?.also {
                        val collapseDuration: Int =
                            view.context.resources.getInteger(R.integer.collapse_animation_duration)
                        it.selected = true
                        ViewHelpers.expandView(contentLayout, collapseDuration.toLong())
                        ViewUtils.rotateView(containerView, 0f, 90f, collapseDuration)
                    }
                }
            }
            5 -> {
                val holder = target as ProgressButtonViewHolder

                // When the holder has an item, its id goes to the adapter's onLoadFailed.
                holder.item?.also {
                    holder.adapter.onLoadFailed(it.id)
                }
            }
            6 -> {
                val holder = target as TextButtonViewHolder

                holder.item?.also {
                    // Same as type 5, but a disabled item ignores the click.
                    if (it.isEnabled) {
                        holder.adapter.onLoadFailed(it.id)
                    }
                }
            }
            7, 8, 9, 10, 11 -> {
                // The player and settings dialog roles that the shrinker merged in as these types are
                // in LibraryActionClickListener.
            }
            12 -> {
                val holder = target as EntryViewHolder
                // The click needs both the adapter's selectionCallback and the item's order; if
                // either is missing, nothing happens. The callback's target must be an
                // OrderListActivity, or the cast throws.
                holder.adapter.selectionCallback?.let {
                    val editCallback = it
                    val orderHistory = holder.item.order

                    if (orderHistory != null) {
                        val needsApproval = orderHistory.needsApproval()
                        val context = (editCallback.target as OrderListActivity)

                        // Orders needing approval open the approval detail screen with extra.type
                        // 1, and others open the plain detail screen with extra.type 0. Both use
                        // request code 334, so the list activity receives the result under that
                        // code.
                        if (needsApproval) {
                            context.startActivityWithTransitionForResult(
                                334,
                                Intent(context, OrderDetailApprovalActivity::class.java).apply {
                                    putExtra("extra.order.code", orderHistory.code)
                                    putExtra("extra.order.show.prices", orderHistory.needsApproval())
                                    putExtra("extra.type", 1)
                                }
                            )
                        } else {
                            context.startActivityWithTransitionForResult(
                                334,
                                Intent(context, OrderDetailActivity::class.java).apply {
                                    putExtra("extra.order.code", orderHistory.code)
                                    putExtra("extra.order.show.prices", orderHistory.needsApproval())
                                    putExtra("extra.type", 0)
                                }
                            )
                        }
                    }
                }
            }
            13 -> {
                val holder = target as ExpandableEntryViewHolder
                AppUtils.openUri(view.context, Uri.parse(holder.mItem.trackingLink))

            }
            14 -> {
                val holder = target as OrderDetailInfoItem
                holder.extraInfo.also {
                    val originalOrderCode = holder.orderType
                    // Starts the intent that BundleUtils builds from the holder's orderType, using
                    // the activity held in extraInfo.
                    it.activity.startActivityWithTransition(BundleUtils.createIntent(it.activity, originalOrderCode))
                }
            }
            15 -> {

                val adapter = target as OrderDetailApprovalAdapter

                adapter.itemListener?.fire()

            }
            16 -> {
                val holder = target as ExpandableHeaderViewHolder

                val collapseItem = holder.collapseItem

                // selected means the group is collapsed: its rows are held in collapseItem.items
                // and are not in the adapter's list.
                val selected = collapseItem.selected
                val collapsedItems = collapseItem.items
                val adapter = holder.adapter

                if (selected) {
                    val allItems = adapter.items
                    val index = allItems.indexOf(collapseItem)

                    // If the header is no longer in the list, nothing is inserted, but the state
                    // below still flips to expanded.
                    if (index >= 0) {
                        // Inserting at one index in reverse keeps the original order above the
                        // header. Example: rows a, b, c with the header at 5 insert c, then b,
                        // then a at 5, giving a, b, c at 5 to 7 and the header at 8.
                        collapsedItems.indices.reversed().forEach {
                            allItems.add(index, collapsedItems[it])
                        }
                        adapter.notifyItemRangeInserted(index, collapsedItems.size)
                    }

                    holder.collapseItem.selected = false
                    holder.bindCollapseText()
                } else {
                    // Collapsing removes each held row through the adapter. The rows stay in
                    // collapseItem.items for the next expand.
                    collapsedItems.forEach {
                        adapter.removeItem(it as ListItem)
                    }

                    holder.collapseItem.selected = true
                    holder.bindCollapseText()
                }
            }
            17 -> {
                val filterAdapter = target as FilterAdapter

                // The spinner is found inside the clicked view, and its selected entry must be a
                // FilterOption.
                val acceptButton = view.findViewById<AppCompatSpinner>(R.id.spinner)
                val item = acceptButton.selectedItem as FilterOption

                // Only an option with a filter choice is reset: it is deselected, its choice index
                // is set to -1, the listener is told it was declined, and the spinner is enabled
                // again.
                if (item.filterChoice != null) {
                    item.setSelected(false)
                    item.filterChoice.setSelected(-1)

                    filterAdapter.listener.filterDeclined(item)
                    acceptButton.isEnabled = true
                }
            }
            else -> {
                val unitHolder = target as MaterialVariantOptionViewHolder

                val unitItem = unitHolder.unitItem
                val adapter = unitHolder.adapter

                // selectedUnit must be set, or !! throws. Clicking the unit already selected does
                // nothing; otherwise the adapter selects this unit and listener3 is told with
                // true.
                if (!unitItem.isSameItem(adapter.selectedUnit!!)) {
                    adapter.setSelectedUnit(unitHolder.unitItem)

                    adapter.listener3.onSelectionChanged(unitHolder.unitItem, true)
                }
            }
        }
    }
}
