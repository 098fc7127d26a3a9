package eu.galdarex.bgrouplibrary.fragments

import app.listeners.CartCallback

/**
 * The product header's amount field: a new amount reloads the price and availability of the
 * selected unit.
 */
class AmountChangeListener(private val fragment: ProductHeaderFragment) : CartCallback {
    override fun setLastFocused(id: Int) {}

    override fun setAmount(amount: Long) {
        val selected = fragment.materialUnitSelectionAdapter?.selectedUnit ?: return
        fragment.refreshMaterialData(selected, true)
    }
}
