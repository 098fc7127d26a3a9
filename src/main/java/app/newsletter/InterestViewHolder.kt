package app.newsletter

import android.view.View
import app.invoice.ui.ViewFinder
import recycler.BaseViewHolder

/** Holds a newsletter interest row; its CheckBoxFontBinding is made on first use. */
class InterestViewHolder(view: View) : BaseViewHolder(view) {
    val binding = lazy(ViewFinder(view, 1))
}
