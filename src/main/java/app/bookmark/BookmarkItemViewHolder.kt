/*
 * Holds the views of one bookmark row, which are looked up once by id in the inflated layout.
 * Clicks anywhere on the row go to a ClickDispatcher built with the adapter and this holder.
 * BookmarkAdapter fills these views and sets currentItem whenever it binds the holder.
 */
package app.bookmark

import android.view.View
import android.widget.TextView
import app.subscription.ClickDispatcher
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.CutCornerView
import recycler.BaseViewHolder

class BookmarkItemViewHolder(
    val adapter: BookmarkAdapter,
    view: View
) : BaseViewHolder(view) {

    /**
     * Null until the adapter binds this holder for the first time.
     */
    var currentItem: BookmarkItem? = null

    val nameView: TextView = view.findViewById(R.id.bookmarkName)
    val countView: TextView = view.findViewById(R.id.bookmarkCount)
    val creatorView: TextView = view.findViewById(R.id.bookmarkCreator)
    val priceView: TextView = view.findViewById(R.id.bookmarkPrice)
    val cornerView: CutCornerView = view.findViewById(R.id.bookmarkCutCorner)

    init {
        // The first argument selects which action the shared dispatcher runs
        view.setOnClickListener(ClickDispatcher(18, adapter, this))
    }
}
