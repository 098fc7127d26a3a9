package view

import android.view.View
import recycler.BaseViewHolder

/** The holder of a list row that carries a text label. */
open class TextLabelItem(itemView: View) : BaseViewHolder(itemView)
