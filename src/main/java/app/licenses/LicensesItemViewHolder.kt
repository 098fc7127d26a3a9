/*
 * Holds the one text view of the licence text row, found under itemView the first time it is read.
 */
package app.licenses

import android.view.View
import android.widget.TextView
import eu.galdarex.bgrouplibrary.R
import extensions.unsafeLazy
import recycler.BaseViewHolder

/**
 * The licence text row.
 */
class LicensesItemViewHolder(view: View) : BaseViewHolder(view) {
    val typeView: Lazy<TextView> = unsafeLazy { itemView.findViewById(R.id.license_type_text) }
}
