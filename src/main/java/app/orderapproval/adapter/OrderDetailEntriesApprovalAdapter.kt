/*
 * Extends the base entries adapter for order approval with two extra row kinds: a quick article
 * add row and a product card per order entry. getItemViewType picks the type, onCreateViewHolder
 * builds and sets up the holder, and onBindViewHolder fills it from the item. Every other type
 * goes to the base class.
 */
package app.orderapproval.adapter

import android.view.View
import android.view.ViewGroup
import app.address.adapter.OrderDetailApprovalCallbacks
import app.addresses.adapter.OrderEntriesAdapter
import app.cart.banner.CartEntryViewHolder
import app.dispatch.ViewStringHelpers
import app.tasks.RequestCounter
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity
import eu.galdarex.bgrouplibrary.views.QuickArticleAddView
import recycler.BaseViewHolder

class OrderDetailEntriesApprovalAdapter(
    val activity: OrderDetailApprovalActivity,
    val stateProvider: OrderDetailApprovalCallbacks
) : OrderEntriesAdapter(activity, null) {

    /**
     * Types 110 and 111 must match the checks in onCreateViewHolder; any other item falls back to
     * the base adapter.
     */
    override fun getItemViewType(position: Int): Int {
        val listItem = this.items[position]
        return if (listItem is OrderDetailEntryApprovalAddToCartItem) {
            110
        } else if (listItem is OrderDetailEntryApprovalItem) {
            111
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, index: Int) {
        // The holder type picks the branch. The item at index is then cast to the class
        // getItemViewType paired with that holder, so a mismatch throws ClassCastException.
        if (viewHolder is QuickArticleAddViewHolder) {
            viewHolder.quickArticleAddView.setUser((this.items[index] as OrderDetailEntryApprovalAddToCartItem).user)
        } else if (viewHolder is ProductViewHolder) {
            val orderDetailEntryApprovalItem = this.items[index] as OrderDetailEntryApprovalItem
            val cartEntryViewHolder: CartEntryViewHolder = viewHolder.cartEntryViewHolder
            // Reassigned on every bind, so a recycled holder drops the previous row's live data.
            cartEntryViewHolder.liveData = orderDetailEntryApprovalItem.ccm
            // salesCompany, requestManager and entry are force-unwrapped, so a null in any of them
            // throws NullPointerException during binding.
            val salesCompany = orderDetailEntryApprovalItem.salesCompany!!
            val user = orderDetailEntryApprovalItem.user
            cartEntryViewHolder.bindEntry(
                orderDetailEntryApprovalItem.requestManager!!,
                salesCompany,
                orderDetailEntryApprovalItem.entry!!,
                user,
                orderDetailEntryApprovalItem.approvalEnabled
            )
            // Gets the same company, user, request manager, entry and approval flag as bindEntry.
            // It also gets the position, the item's activity and department, and its giftRemover.
            cartEntryViewHolder.bindClickCollect(
                salesCompany,
                user,
                index,
                orderDetailEntryApprovalItem.requestManager!!,
                orderDetailEntryApprovalItem.entry!!,
                orderDetailEntryApprovalItem.approvalEnabled,
                null,
                orderDetailEntryApprovalItem.activity,
                orderDetailEntryApprovalItem.department,
                null,
                false,
                null,
                orderDetailEntryApprovalItem.giftRemover,
                true
            )
            cartEntryViewHolder.bindAvailability(
                orderDetailEntryApprovalItem.entry!!,
                orderDetailEntryApprovalItem.approvalEnabled,
                user,
                index,
                orderDetailEntryApprovalItem.requestManager!!,
                orderDetailEntryApprovalItem.activity,
                salesCompany,
                null,
                false
            )
            // Passes the entry, a new RequestCounter(13) built on each bind, and the holder's
            // gift, price, label and amount-button views.
            CartEntryViewHolder.applyGiftVisibility(
                orderDetailEntryApprovalItem.entry!!,
                cartEntryViewHolder.giftView,
                cartEntryViewHolder.giftIcon,
                null,
                RequestCounter(13),
                cartEntryViewHolder.grossPriceView,
                cartEntryViewHolder.basePriceView,
                cartEntryViewHolder.localizedLabel,
                cartEntryViewHolder.totalPriceView,
                cartEntryViewHolder.totalGrossPriceView,
                cartEntryViewHolder.cartAmountButton
            )
            // Unlike the calls above, entry is passed without !!, so this call gets the nullable
            // value.
            CartEntryViewHolder.applyLoyaltyVisibility(orderDetailEntryApprovalItem.entry, cartEntryViewHolder.loyaltyIcon)
        } else {
            super.onBindViewHolder(viewHolder, index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, index: Int): BaseViewHolder {
        // The index parameter carries the view type from getItemViewType. Type 110 builds the
        // quick add holder at the end, 111 a product card, and any other type goes to the base
        // adapter.
        if (index != 110) {
            if (index != 111) {
                return super.onCreateViewHolder(parent, index)
            }
            val inflateView:View = ViewStringHelpers.inflateView(parent, R.layout.item_product_card, parent, false, "inflate(...)")
            val viewHolder = ProductViewHolder(inflateView)
            val showPositionComments: Boolean = this.activity.showPositionComments
            // The cart-entry holder wraps the same inflated view and gets the state provider and
            // the activity's position-comment setting. onBindViewHolder binds this holder for the
            // row.
            viewHolder.cartEntryViewHolder = CartEntryViewHolder(inflateView, this.stateProvider, showPositionComments, true, false)
            return viewHolder
        }

        val inflateView:View = ViewStringHelpers.inflateView(parent, R.layout.quick_article_add_view, parent, false, "inflate(...)")
        val viewHolder = QuickArticleAddViewHolder(inflateView)
        val quickAddView = inflateView.findViewById<QuickArticleAddView>(R.id.article_add_view)
        viewHolder.quickArticleAddView = quickAddView
        // init runs once per holder with the activity's order user and account manager; each bind
        // then only replaces the user from the item.
        quickAddView.init(this.activity, this.activity.getOrderUser(), this.activity.accountManager)
        quickAddView.setEntryOrigin("QEN")
        return viewHolder
    }
}
