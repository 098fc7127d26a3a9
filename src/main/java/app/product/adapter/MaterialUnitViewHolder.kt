/*
 * Base holder for unit grid rows that keeps the owning adapter and the item bound to the row.
 */
package app.product.adapter

import android.view.View
import recycler.BaseViewHolder

abstract class MaterialUnitViewHolder(adapter: MaterialUnitSelectionAdapter, itemView: View) : BaseViewHolder(itemView) {

    lateinit var unitItem: MaterialVariantOptionItem

    val adapter: MaterialUnitSelectionAdapter = adapter

}
