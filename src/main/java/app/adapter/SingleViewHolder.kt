package app.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import eu.galdarex.bgrouplibrary.R
import recycler.BaseViewHolder

/** Holds a section head of a risk assessment's details: one title. */
class SingleViewHolder(view: View) : BaseViewHolder(view) {
    val lazyFirst = lazy { itemView.findViewById<AppCompatTextView>(R.id.textHeaderTitle) }
}
