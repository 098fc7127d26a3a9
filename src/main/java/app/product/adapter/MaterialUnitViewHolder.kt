package app.product.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class MaterialUnitViewHolder(adapter: MaterialUnitSelectionAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set in onBindViewHolder; reading it before the first bind throws.
     */
    lateinit var unitItem: MaterialVariantOptionItem

    val adapter: MaterialUnitSelectionAdapter = adapter

}
