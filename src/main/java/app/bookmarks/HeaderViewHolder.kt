/*
 * Holds a header row's title and detail text views, looked up once when the holder is built.
 */
package app.bookmarks

import android.widget.TextView
import recycler.BaseViewHolder
import android.view.View
import eu.galdarex.bgrouplibrary.R

class HeaderViewHolder(view: View) : BaseViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.firstTitle)
    val detailView: TextView = view.findViewById(R.id.detail)
}
