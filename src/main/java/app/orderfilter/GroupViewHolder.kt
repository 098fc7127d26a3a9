package app.orderfilter

import android.view.View
import android.widget.TextView

/**
 * Views of one filter group row of OrderFilterAdapter, kept in the row's tag for reuse.
 */
class GroupViewHolder {
    var titleView: TextView? = null
    var nameView: TextView? = null
    var arrowView: View? = null
    var dividerView: View? = null
}
