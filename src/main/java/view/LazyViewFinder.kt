/*
 * Acts as a () -> View that looks up one view of a CustomerServiceTextIconViewHolder's itemView
 * each time it is invoked, picking the icon or the text view by index; nothing is cached between
 * calls.
 */
package view

import eu.galdarex.bgrouplibrary.R

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import android.view.View

internal class LazyViewFinder(
    private val holder: CustomerServiceTextIconViewHolder,
    private val index: Int
) : () -> View {

    companion object {
        internal const val ICON = 0
    }

    // Any index other than ICON looks up the text view
    override fun invoke(): View = when(index) {
        ICON -> holder.itemView.findViewById<AppCompatImageView>(R.id.viewholder_customer_service_text_icon_icon)
        else -> holder.itemView.findViewById<AppCompatTextView>(R.id.viewholder_customer_service_text_icon_text)
    }
}
