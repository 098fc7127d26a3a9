package scans

import androidx.lifecycle.ViewModelProvider
import eu.galdarex.bgrouplibrary.activities.scanner.InventoryScannerDetailActivity
import inventory.InventoryViewModel

/**
 * Creates a part of the saved inventory screen on first use: kind 0 its product list adapter, any
 * other kind the inventory view model.
 */
class ScannerDetailProviders<T>(private val activity: InventoryScannerDetailActivity, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> InventoryProductAdapter(activity)
        else -> ViewModelProvider(activity).get(InventoryViewModel::class.java)
    } as T
}
