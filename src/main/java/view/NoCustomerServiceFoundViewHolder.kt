package view

import android.view.View
import android.widget.TextView
import app.view.util.ViewHelpers
import recycler.BaseViewHolder

/** Holds the empty-state row of the customer service list: the row is its text. */
internal class NoCustomerServiceFoundViewHolder(view: View) : BaseViewHolder(view) {
    val textView: Lazy<TextView> = ViewHelpers.createUnsafeLazy { itemView as TextView }
}
