package app.chemical.adapter

import android.view.View
import recycler.BaseViewHolder

/** Holds the chemical list's pager row; ViewLookup finds its container and its title. */
class HeaderViewHolder(view: View) : BaseViewHolder(view) {
    val container = lazy(ViewLookup(this, 0))
    val title = lazy(ViewLookup(this, 1))
}
