/*
 * Adapts the bookmark detail list on top of BookmarkBaseAdapter by adding two row kinds and
 * handing every other row to the base class. getItemViewType maps MatchAllItem rows to view type
 * 1001. onCreateViewHolder answers that type with an inflated quick-add view set up with the
 * activity, user, controller and entry origin. View type 340 gets a CartEntryViewHolder built with
 * the shared listener. onBindViewHolder fills that holder from the OrderItem at its position,
 * showing stock only when the company allows it and the user asks for availability.
 */
package app.bookmarks

import address.DispatchClickListener
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBindings
import app.bgroup.delegates.MultiCallbackHandler
import app.bookmark.BookmarkEditSourceFactory
import app.cart.banner.CartEntryViewHolder
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkEditActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.views.QuickArticleAddView
import recycler.BaseViewHolder

class BookmarkDetailAdapter(
    id: String, company: SalesCompany, activity: BookmarkEditActivity, user: User?,
    private val controller: BookmarkEditSourceFactory,
    private val entryOrigin: String
) :
    BookmarkBaseAdapter(id, company, activity, user) {

    /**
     * Passed to every cart-entry holder, so it must be set before the first holder of type 340 is
     * created, or the !! throws.
     */
    var listener: MultiCallbackHandler? = null

    override fun getItemViewType(position: Int): Int {
        if (items[position] is MatchAllItem) {
            return 1001
        }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is CartEntryViewHolder -> {
                // hasStock ends up true only when stock display is on and the product has a stock
                // value. For example, display on with a null stock gives false.
                var hasStock = false
                val showStock =
                    if (company.forceHideStock()) false else user?.isShowAvailability == true
                if (showStock) {
                    // Cart-entry holders must be bound only at OrderItem positions, because any
                    // other item type makes this cast fail.
                    val orderEntry = (items[position] as OrderItem).entry
                    hasStock = orderEntry.product.stock != null
                }

                holder.liveData = MutableLiveData(null)
                val currentUser = user
                holder.bindEntry(requestManager, company, (items[position] as OrderItem).entry, currentUser, hasStock)

                holder.bindAvailability((items[position] as OrderItem).entry, hasStock, currentUser, position, requestManager, activity, company, null, true)

                holder.itemView.setOnClickListener(DispatchClickListener(1, holder, this))
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == 340) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.cart_item, parent, false)
            // The cart item layout must contain both of these child views.
            var missingId = R.id.cartEntryArticleNumber
            // missingId always holds the view being checked, so the exception names the first one
            // that is absent. For example, if the article number is found but the linear layout is
            // not, the message names linearLayout.
            if (ViewBindings.findChildViewById<AppCompatTextView>(itemView, missingId) != null) {
                missingId = R.id.linearLayout
                if (ViewBindings.findChildViewById<LinearLayout>(itemView, missingId) != null) {
                    return CartEntryViewHolder(itemView as FrameLayout, listener!!, false, false, false)
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(missingId)
            )
        } else if (viewType == 1001) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.quick_add_view_modal, parent, false)
            val viewHolder = CartViewHolder(itemView)
            val view = itemView.findViewById<QuickArticleAddView>(R.id.quickAdd)
            view.init(activity, user, controller)
            view.setEntryOrigin(entryOrigin)

            return viewHolder
        }
        return super.onCreateViewHolder(parent, viewType)
    }
}
