package app.ui3

import android.view.View
import recycler.BaseViewHolder

/** The end of a product advisor step: a row with nothing to bind. */
class PlaceholderViewHolder(view: View) : BaseViewHolder(view)
