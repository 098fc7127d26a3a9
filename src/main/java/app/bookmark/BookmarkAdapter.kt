/*
 * Shows a list of bookmarks in a RecyclerView adapter and adds two row kinds to the ones the base
 * ListItemAdapter handles. getItemViewType maps a BookmarkItem to 405 and a BookmarkCreateItem to
 * 406. onCreateViewHolder turns those codes into a BookmarkItemViewHolder or an EditViewHolder,
 * and onBindViewHolder fills each holder from the item at the same position. At each of these
 * steps, any other item goes to the base class. When binding, the adapter uses the salesCompany
 * and user fields to decide whether a price is shown or replaced by a placeholder, and it cuts
 * corners on the first and last rows.
 */
package app.bookmark

import android.view.View
import android.view.ViewGroup
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkClickHandler
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkNameHandler
import eu.galdarex.bgrouplibrary.activities.bookmarks.ParentCloseHandler
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.dispatch.ViewStringHelpers
import app.list.ListItemAdapter
import app.list.ListItem
import recycler.BaseViewHolder
import app.util2.AppUtils

class BookmarkAdapter : ListItemAdapter() {

    var bookmarkListener: BookmarkClickHandler? = null
    var selectionListener: BookmarkNameHandler? = null
    var bookmarkPresenter: ParentCloseHandler? = null
    /**
     * The price placeholder is used only when both salesCompany and user are set; if either is
     * null, the raw price is always shown.
     */
    var salesCompany: SalesCompany? = null
    var user: User? = null

    /**
     * The codes returned here must match the branches of onCreateViewHolder. For example, a
     * BookmarkItem at position 3 yields 405, which builds a BookmarkItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = this.items[position] as ListItem
        return when {
            item is BookmarkItem -> 405
            item is BookmarkCreateItem -> 406
            else -> super.getItemViewType(position)
        }
    }

    /**
     * The holder's type picks the branch, and the item at that position is then cast to the
     * matching item class, so this relies on getItemViewType having chosen the holder from that
     * same item.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val rawPrice: String?
        if (holder is BookmarkItemViewHolder) {
            val sharedText: String
            var shouldLayoutCorners = false
            val shopCompany = this.salesCompany
            val user = this.user
            val bookmarkItem = this.items[position] as BookmarkItem
            // Records the bound bookmark on the holder and replaces the item from any earlier bind
            // of this recycled holder.
            holder.currentItem = bookmarkItem
            val bitem = bookmarkItem.bookmark
            holder.nameView.setText(bitem.name)
            // The bookmark's count is the only format argument of the localized count string.
            holder.countView.setText(
                LocalizationManager.localizeWithArgs(
                    "bookmarks_item_product_count",
                    *arrayOf(
                        bitem.count
                    )
                ).toString()
            )
            val btype = bitem.type
            // Branches on the enum position of the type. Ordinal 1 shows the creator line, and
            // ordinal 0 shows the shared label or empty text. Any other ordinal leaves creatorView
            // with whatever text it already had.
            when (btype.ordinal) {
                1 -> {
                    ViewStringHelpers.setFormattedText(
                        "bookmarks_item_creator",
                        arrayOf<Any?>(
                            bitem.creator
                        ),
                        holder.creatorView
                    )
                }

                0 -> {
                    var cb = holder.creatorView
                    if (bitem.shared) {
                        val text = LocalizationManager.localize("bookmarks_item_shared").toString()
                        sharedText = text
                    } else {
                        // Non-shared bookmarks get empty text, so the row never keeps a shared
                        // label from an earlier bind.
                        sharedText = ""
                    }
                    cb.setText(sharedText)
                }
            }
            val pb = holder.priceView
            // Visibility is set again on every bind because holders are reused between rows.
            pb.setVisibility(View.VISIBLE)
            if (shopCompany != null && user != null) {
                val isHidPrices = user.isHidePrices()
                // With company and user both set, a user who hides prices sees the placeholder
                // instead of bitem.price.
                if (isHidPrices) {
                    // The placeholder is formatted with the company's currency symbol as its one
                    // argument.
                    ViewStringHelpers.setFormattedText(
                        "hide_prices_placeholder",
                        arrayOf<Any?>(
                            shopCompany.getCurrencySymbol()
                        ),
                        pb
                    )
                } else {
                    rawPrice = bitem.price
                    holder.priceView.setText(rawPrice)
                }
            } else {
                rawPrice = bitem.price
                holder.priceView.setText(rawPrice)
            }

            // Only the row at adapter position 0 gets its top-right corner cut.
            val viewholderindex2 = if (holder.bindingAdapterPosition == 0) true else false
            holder.cornerView.topRight = viewholderindex2

            // Only the last row gets its bottom-left corner cut. With 5 items, only position 4
            // qualifies.
            if (holder.bindingAdapterPosition == holder.adapter.items.size - 1) {
                shouldLayoutCorners = true
            }
            holder.cornerView.bottomLeft = shouldLayoutCorners
        } else {
            if (holder is EditViewHolder) {
                val item = this.items[position] as BookmarkCreateItem
                holder.editText.setText(item.name)
                // The clear button shows only when there is a name. For example, "" gives GONE and
                // "Trip" gives VISIBLE.
                holder.clearButton.setVisibility(if (item.name.length > 0) View.VISIBLE else View.GONE)
                // With select-all on focus, typing replaces the existing name. The keyboard is
                // shown and focus requested on every bind of this row.
                holder.editText.setSelectAllOnFocus(true)
                AppUtils.showKeyboard(holder.editText.getContext(), null)
                holder.editText.requestFocus()

            } else {
                super.onBindViewHolder(holder, position)
            }
        }
    }

    override fun onLoadFailed(error: String?) {

    }

    /**
     * Each view type from getItemViewType inflates its own layout into a holder that keeps a
     * reference to this adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            405 -> BookmarkItemViewHolder(
                this,
                ViewStringHelpers.inflateView(parent, R.layout.item_bookmark, parent, false, "inflate(...)")
            )

            406 -> EditViewHolder(
                this,
                ViewStringHelpers.inflateView(parent, R.layout.item_create_bookmark, parent, false, "inflate(...)")
            )

            else -> super.onCreateViewHolder(parent, viewType)
        }
    }
}
