/*
 * Finds one view of a product row by mode: 0 gives the thumbnail, 1 the title, and any other value
 * the article number.
 */
package app.adapter

import eu.galdarex.bgrouplibrary.R

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import eu.galdarex.bgrouplibrary.views.ThumbnailView

class ProductViewLookup(private val owner: ProductViewHolder, private val mode: Int) : () -> View?{
    override fun invoke(): View? {
        return when (mode){
            0 -> owner.itemView.findViewById<ThumbnailView>(R.id.thumbnailView)
            1 -> owner.itemView.findViewById<AppCompatTextView>(R.id.title)
            else -> owner.itemView.findViewById<AppCompatTextView>(R.id.articleNumber)
        }
    }
}
