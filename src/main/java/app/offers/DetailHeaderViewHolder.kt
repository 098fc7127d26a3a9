package app.offers

import android.view.View
import android.widget.TextView
import app.view.util.ViewHelpers
import recycler.BaseViewHolder

/** Holds the head row of an offer's detail list; PromotionTextLookup finds its three lines. */
class DetailHeaderViewHolder(view: View) : BaseViewHolder(view) {
    val titleView: Lazy<TextView> = ViewHelpers.createUnsafeLazy { PromotionTextLookup(this, 0)() as TextView }
    val validityView: Lazy<TextView> = ViewHelpers.createUnsafeLazy { PromotionTextLookup(this, 1)() as TextView }
    val entryCountView: Lazy<TextView> = ViewHelpers.createUnsafeLazy { PromotionTextLookup(this, 2)() as TextView }
}
