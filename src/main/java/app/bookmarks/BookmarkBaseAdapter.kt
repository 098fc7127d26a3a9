/*
 * Extends the order detail adapter with four row kinds for a saved bookmark. getItemViewType maps
 * each item class to a view type, onCreateViewHolder builds the matching holder and
 * onBindViewHolder fills it, and other items fall through to the base class in all three methods.
 * Binding draws on the constructor's company, activity and user, on bookmarkDetail set by the
 * screen, and on one Glide RequestManager shared by all cart rows. Load failures leave through
 * screenUpdater, and action button clicks through callbackHandler.
 */
package app.bookmarks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import app.cart.banner.CartEntryListener
import app.cart.banner.CartEntryViewHolder
import app.checkout2.AbstractOrderDetailAdapter
import app.list.ProgressButtonViewHolder
import app.ui4.ToolbarActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkDetail
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import recycler.BaseViewHolder

/**
 * Rows of a bookmark's screen: the name header (editable, or with its author), the bookmark id,
 * one cart row per entry and the summary, over the order detail rows of the base class.
 */
open class BookmarkBaseAdapter(
    @JvmField val bookmarkId: String,
    @JvmField val company: SalesCompany,
    @JvmField val activity: ToolbarActivity,
    @JvmField val user: User?
) : AbstractOrderDetailAdapter() {

    /**
     * Created once with the activity, so image loads follow the activity's lifecycle.
     */
    @JvmField val requestManager: RequestManager = Glide.with(activity)

    var bookmarkDetail: BookmarkDetail? = null
    var bookmark: Bookmark? = null
    var screenUpdater: ((Any?) -> Unit)? = null
    /** Gets the id of the action button that was clicked (add all to cart). */
    var callbackHandler: ((Any?) -> Unit)? = null
    var delegateCallback: ((Bookmark) -> Unit)? = null

    /**
     * A null error is passed on too, and nothing happens while screenUpdater is unset.
     */
    override fun onLoadFailed(error: String?) {
        screenUpdater?.invoke(error)
    }

    /**
     * For the items author header, id header, two entries and summary, the types are 341, 342,
     * 340, 340 and 343.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is OrderItem -> 340
        is AuthorHeaderItem -> 341
        is TextItem -> 342
        is BookmarkSummaryItem -> 343
        else -> super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        // Each branch needs both the holder class and the item class to match, and any other pair
        // goes to the base class.
        when {
            holder is CartEntryViewHolder && item is OrderItem -> {
                // a bookmark's entries carry no cost center selection
                holder.liveData = MutableLiveData(null)
                holder.bindEntry(requestManager, company, item.entry, user, item.showStock)
                holder.bindAvailability(item.entry, item.showStock, user, position, requestManager, activity, company, null, true)
            }
            holder is HeaderViewHolder && item is AuthorHeaderItem -> {
                holder.titleView.text = item.title
                holder.detailView.text = LocalizationManager.localizeWithArgs("bookmarks_item_creator", item.author).toString()
            }
            holder is HeaderViewHolder && item is TextItem -> {
                holder.titleView.text = bookmarkId
                // Falls back to empty text while bookmarkDetail or its type is still null.
                holder.detailView.text = bookmarkDetail?.type?.name ?: ""
            }
            holder is CartOverviewViewHolder && item is BookmarkSummaryItem ->
                holder.cartOverview.bindSummary(company, user, item.summary, item.itemCount, false, false, false)
            else -> {
                super.onBindViewHolder(holder, position)
                if (holder is ProgressButtonViewHolder) {
                    // The listener is set again on each bind, and holder.item is read at click
                    // time, so the id sent is that of the item bound last.
                    holder.button.setOnClickListener { callbackHandler?.invoke(holder.item.id) }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // The activity must implement CartEntryListener, or this cast throws on the first
            // entry row.
            340 -> CartEntryViewHolder(inflater.inflate(R.layout.cart_item, parent, false), activity as CartEntryListener, false, false, false)
            // Both header kinds share one layout and holder, and onBindViewHolder tells them apart
            // by the item's class.
            341, 342 -> HeaderViewHolder(inflater.inflate(R.layout.item_bookmark_header, parent, false))
            343 -> CartOverviewViewHolder(inflater.inflate(R.layout.item_approval_cart_overview, parent, false)).apply {
                cartOverview = itemView.findViewById(R.id.cartOverview)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }
}
