package app.adapter

import android.view.View
import recycler.BaseViewHolder

/** Holds a yes/no row; ItemViewFinder finds its text, its row and its icon. */
class TripleViewHolder(view: View) : BaseViewHolder(view) {
    val lazyFirst = lazy(ItemViewFinder(this, 2))
    val lazySecond = lazy(ItemViewFinder(this, 1))
    val lazyThird = lazy(ItemViewFinder(this, 0))
}
