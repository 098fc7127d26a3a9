/*
 * Open view holder exposing two TextViews looked up by id: the subtitle from text_view, the title
 * from the other id.
 */
package app.orderapproval.adapter

import android.view.View
import android.widget.TextView
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.R

open class TwoLabelViewHolder(view: View) : BaseViewHolder(view) {
    val subtitleView: TextView = view.findViewById(R.id.text_view) as TextView
    val titleView: TextView = view.findViewById(R.id.subtitle_cut_corner_image_text_binding) as TextView
}
