package app.offers

import android.view.View
import android.widget.TextView
import app.view.util.ViewHelpers
import recycler.BaseViewHolder

/** Holds an offer row of the offer list; TextViewLookup finds its four corner texts. */
class PromotionListViewHolder(val adapter: PromotionListAdapter, view: View) : BaseViewHolder(view) {
    val titleView: Lazy<TextView> = ViewHelpers.createUnsafeLazy(TextViewLookup(this, 0))
    val badgeView: Lazy<TextView> = ViewHelpers.createUnsafeLazy(TextViewLookup(this, 1))
    val entriesView: Lazy<TextView> = ViewHelpers.createUnsafeLazy(TextViewLookup(this, 2))
    val validityView: Lazy<TextView> = ViewHelpers.createUnsafeLazy(TextViewLookup(this, 3))
}
