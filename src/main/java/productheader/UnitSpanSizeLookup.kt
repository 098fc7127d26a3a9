package productheader

import androidx.recyclerview.widget.GridLayoutManager
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment

/**
 * Span sizes of the product header's unit grid, taken from its unit selection adapter; the
 * kind is the one the header passes.
 */
class UnitSpanSizeLookup(private val fragment: ProductHeaderFragment, private val kind: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        fragment.materialUnitSelectionAdapter?.spanSizeFor(position) ?: 12
}
