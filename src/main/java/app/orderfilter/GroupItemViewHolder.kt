package app.orderfilter

import android.view.View
import android.widget.TextView
import eu.galdarex.bgrouplibrary.data.order.FilterSelection

/**
 * Views and state of one option row of OrderFilterAdapter, kept in the row's tag for reuse: whether
 * the option is checked and the filter group it belongs to.
 */
class GroupItemViewHolder {
    var valueView: TextView? = null
    var checkView: View? = null
    var divider: View? = null
    var checked = false
    var group: FilterSelection? = null
}
