/*
 * Holds a facet row's name, count, clear button and selection indicator views, each looked up once
 * by id at construction; the listener passed in is attached here only to the clear button.
 */
package app.ui3

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.addresses.adapter.BaseItemViewHolder
import eu.galdarex.bgrouplibrary.R

class FacetViewHolder(itemView: View, itemClickListener: View.OnClickListener?) :
        BaseItemViewHolder(itemView) {
    val nameView: TextView
    val countView: TextView
    val clearButton: AppCompatImageView
    val selectedIndicator: View

    init {
        nameView = itemView.findViewById(R.id.nameView)
        countView = itemView.findViewById(R.id.countView)
        clearButton = itemView.findViewById(R.id.clear_facet_button)
        selectedIndicator = itemView.findViewById(R.id.selectedIndicator)
        clearButton.setOnClickListener(itemClickListener)
    }
}
