package app.orderapproval.adapter

import android.view.View
import android.widget.TextView
import recycler.BaseViewHolder

open class TwoLabelViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Both views must exist in the layout, or the non-null casts throw.
     */
    val subtitleView: TextView = view.findViewById(2131429374) as TextView
    val titleView: TextView = view.findViewById(2131429369) as TextView
}
