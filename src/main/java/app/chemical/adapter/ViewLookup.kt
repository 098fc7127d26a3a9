package app.chemical.adapter

import android.view.ViewGroup
import android.widget.TextView
import eu.galdarex.bgrouplibrary.R

// Looks up one of the views of an ItemContainer, selected by index
class ViewLookup(private val holder: HeaderViewHolder, private val index: Int) : () -> Any? {
    /**
     * Only index 0 gives the container. Every other index returns the title TextView.
     */
    override fun invoke(): Any? {
        return when (index) {
            0 -> holder.itemView.findViewById<ViewGroup>(R.id.container)
            else -> holder.itemView.findViewById<TextView>(R.id.title)
        }
    }
}
