package app.product.adapter

import android.view.View
import eu.galdarex.bgrouplibrary.databinding.LayoutVariantRowBinding

/**
 * The binding is reassigned on every bind, so it always belongs to the last bound item.
 */
class MaterialVariantOptionViewHolder(adapter: MaterialUnitSelectionAdapter, val view: View) :
    MaterialUnitViewHolder(adapter, view) {
    // Holds on to references to item views for repeated access.

    lateinit var itemMaterialUnitSelectionBinding: LayoutVariantRowBinding
}
