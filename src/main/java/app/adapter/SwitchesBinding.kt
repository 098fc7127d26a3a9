package app.adapter

import android.view.View
import recycler.BaseViewHolder

/** Holds a text row; HeaderViewFinder finds its title and its text. */
class SwitchesBinding(view: View) : BaseViewHolder(view) {
    val lazyFirst = lazy(HeaderViewFinder(this, 0))
    val lazySecond = lazy(HeaderViewFinder(this, 1))
}
