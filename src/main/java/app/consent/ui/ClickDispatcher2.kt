/*
 * Forwards view clicks from many unrelated screens: each instance holds three untyped values and a
 * type code, and onClick casts those values to the classes that branch needs and passes them on.
 * Filter-chip removal, scroll-to-top, bookmark list, date picking, checkout restart, CMS page
 * opening, same-day stock lookup, cost-center editing, category navigation, order-entry actions
 * and add-to-cart all go through here. The casts are unchecked, so a type code paired with the
 * wrong values fails only at click time, with a ClassCastException.
 */
package app.consent.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import callbacks.FragmentCallbacks
import app.core2.CheckoutListener
import app.cart.banner.CartEntryViewHolder
import app.cms.ui.CmsComponentHolder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement
import eu.galdarex.bgrouplibrary.data.order.Cart
import eu.galdarex.bgrouplibrary.data.order.Option
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import eu.galdarex.bgrouplibrary.data.order.SameDayDeliveryStockData
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.fragments.CategoryInformationCallback
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectSendOptionsFragment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.behaviors.SearchResultScrollFABBehavior
import eu.galdarex.bgrouplibrary.views.cart.CartOverviewView
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePicker
import fab.FabHider
import app.orderfilter.GroupViewHolder
import app.orderfilter.OrderFilterAdapter
import app.filter.InvoiceFilterAdapter
import app.filter.HeaderViewHolder
import androidx.appcompat.app.AlertDialog
import app.cart.helpers.ObjectStringUtil
import app.ui3.FunctionObserver
import app.addresses.adapter.EntryActionListener
import orderhistory.EntryActionCallback
import app.ui6.BookmarkPresenter
import app.product.adapter.CartItemViewHolder
import app.product.adapter.ProductCartAdapter
import address.SameDayItemViewHolder as SameDayDeliveryPanel
import app.view.util.setGone
import app.view.util.setInvisible
import app.view.util.setVisible
import dialogs.DialogUtils

/**
 * Click listener shared by several screens; [type] selects the action, which reads its
 * inputs from the three captured values.
 */
class ClickDispatcher2(val onClickListener: Any?, val lifecycleOwner: Any?, val clickTarget: Any?, val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // Each code is matched once, so branch order does not matter; any code not listed,
        // including 0, falls through to the add-to-cart branch.
        when (type) {
            6 -> {
                val adapter = onClickListener as InvoiceFilterAdapter
                val holder = lifecycleOwner as HeaderViewHolder
                // The group is collapsed and its count cleared first; then the option is removed
                // in place from the adapter's selection, cast to a mutable collection, and every
                // row is rebound.
                InvoiceFilterAdapter.setGroupVisibility(holder, false)
                holder.countView?.text = ""
                (adapter.selectedOptions as MutableCollection<Option>).remove(clickTarget as Option)
                adapter.notifyDataSetChanged()
            }
            7 -> {
                // Same sequence as type 6, but for the order filter list: header hidden, name text
                // cleared, option removed, whole list rebound.
                val adapter = onClickListener as OrderFilterAdapter
                val holder = lifecycleOwner as GroupViewHolder
                OrderFilterAdapter.setHeaderVisibility(holder, false)
                holder.nameView?.text = ""
                (adapter.selectedOptions as MutableCollection<Option>).remove(clickTarget as Option)
                adapter.notifyDataSetChanged()
            }
            8 -> {
                val target = onClickListener as View
                val behavior = lifecycleOwner as SearchResultScrollFABBehavior
                val button = clickTarget as FloatingActionButton
                // Only a RecyclerView target jumps to position 0, zeroes the behavior's
                // scrollDistance and hides the button; any other view makes the click do nothing.
                if (target is RecyclerView) {
                    target.scrollToPosition(0)
                    behavior.scrollDistance = 0
                    button.hide(FabHider())
                }
            }
            // Codes 2 and 4 hand the whole click to static handlers and pass the clicked view as
            // the last argument.
            2 -> ProductHeaderFragment.openBookmarkList(onClickListener as ProductHeaderFragment, lifecycleOwner as Context, clickTarget as String, v)
            4 -> AfterSalesSelectSendOptionsFragment.onDatePicked(onClickListener as AfterSalesSelectSendOptionsFragment, lifecycleOwner as BgroupDatePicker, clickTarget as AlertDialog, v)
            1 -> {
                val overview = onClickListener as CartOverviewView
                // A null listener makes the click do nothing; a non-null one must be a
                // CheckoutActivity, because the cast is unchecked. clickTarget may be null and is
                // passed on as a nullable Long, and both panels are hidden and the overview
                // refreshed only after the restart call.
                val listener = lifecycleOwner as CheckoutListener?
                if (listener != null) {
                    (listener as CheckoutActivity).restartCheckout(clickTarget as Long?)
                    overview.primaryPanel.setGone()
                    overview.secondaryPanel.setGone()
                    overview.refresh()
                }
            }
            // Here the Context comes from clickTarget and the component from lifecycleOwner, the
            // reverse of type 2, where lifecycleOwner holds the Context.
            5 -> (onClickListener as CmsComponentHolder).openContentPage(lifecycleOwner as CmsComponent, clickTarget as Context)
            9 -> {
                val panel = onClickListener as SameDayDeliveryPanel
                val data = lifecycleOwner as SameDayDeliveryStockData
                // The progress bar is shown and the content hidden before the request; INVISIBLE
                // keeps the content's layout space. Without a parent screen the request is skipped
                // and the progress bar stays visible.
                panel.progressBar.setVisible()
                panel.contentView().setInvisible()
                val parentScreen = panel.parentScreen
                if (parentScreen != null) {
                    val owner = parentScreen.lifecycleOwner
                    val viewModel = panel.viewModel
                    // materialId is null when the stock data has no product data, and it is passed
                    // on as is.
                    val materialId = data.productData?.materialId
                    viewModel.fetchSameDayDeliveryStock(clickTarget as Cart, materialId)
                        .observe(owner, FunctionObserver(29, FragmentCallbacks(panel, 3)))
                }
            }
            10 -> {
                val entryView = onClickListener as CartEntryViewHolder
                // A null management skips the check; an invalid one shows a localized error and
                // returns, so onCostCenterEditClicked is not called for it.
                val management = lifecycleOwner as CostCenterManagement?
                if (management != null && management.isInvalid) {
                    DialogUtils.showErrorDialog(
                        entryView.itemView.context,
                        LocalizationManager.localize("cart_invalid_cost_center_management").toString(),
                        null,
                        null
                    )
                    return
                }
                entryView.listener.onCostCenterEditClicked(clickTarget as OrderEntry)
            }
            3 -> {
                val fragment = (onClickListener as CategoryInformationCallback).fragment
                val context = fragment.requireContext()
                // The intent is built from the hierarchy, the fragment's activity and the string
                // in clickTarget; requireActivity throws if the fragment is not attached.
                fragment.startActivityWithAnimation(
                    ObjectStringUtil.buildCategoryIntent(lifecycleOwner as CategoryHierarchy, fragment.requireActivity(), clickTarget as String)
                )
            }
            11 -> {
                val holder = onClickListener as BookmarkPresenter
                // A null handler ignores the click. Otherwise the badge is hidden and the progress
                // shown before the entry is handed off, together with an EntryActionCallback built
                // around the same holder.
                val handler = lifecycleOwner as EntryActionListener?
                if (handler != null) {
                    holder.badge.visibility = View.INVISIBLE
                    holder.progress.visibility = View.VISIBLE
                    handler.handle(clickTarget as OrderHistoryDetail.Entry, EntryActionCallback(holder))
                }
            }
            else -> {
                // Fallback for every unlisted code: adds the product by its code and passes the
                // row holder along.
                val adapter = onClickListener as ProductCartAdapter
                adapter.addToCart((lifecycleOwner as Product).code, clickTarget as CartItemViewHolder)
            }
        }
    }
}
