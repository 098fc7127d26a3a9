/*
 * Gives an offer detail footer row lazy access to its order button, total price and sum views.
 * Each is found by PromotionButtonLookup with index 0, 1 or 2 on first read and cast to its view
 * type.
 */
package app.offers

import android.view.View
import android.widget.TextView
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import recycler.BaseViewHolder

/** Holds the foot row of an offer's detail list; PromotionButtonLookup finds its views. */
class DetailFooterViewHolder(view: View) : BaseViewHolder(view) {
    val buttonView: Lazy<SimpleProgressButton> = ViewHelpers.createUnsafeLazy { PromotionButtonLookup(this, 0)() as SimpleProgressButton }
    val totalPriceView: Lazy<TextView> = ViewHelpers.createUnsafeLazy { PromotionButtonLookup(this, 1)() as TextView }
    val sumView: Lazy<TextView> = ViewHelpers.createUnsafeLazy { PromotionButtonLookup(this, 2)() as TextView }
}
