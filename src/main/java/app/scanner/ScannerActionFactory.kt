/*
 * Gives InfoAndOrderScanFragment a no-argument action, and mode selects which action runs. The
 * view model is read from the fragment at call time, not at construction, so the action sees the
 * current scan flag. The restart runs LoadSavedInventory inside viewModelScope, so it is cancelled
 * when that view model is cleared.
 */
package app.scanner

import android.content.Intent
import androidx.lifecycle.viewModelScope
import eu.galdarex.bgrouplibrary.activities.scanner.InventoryScannerDetailActivity
import eu.galdarex.bgrouplibrary.fragments.scanner.InfoAndOrderScanFragment
import inventory.LoadSavedInventory
import kotlinx.coroutines.launch

class ScannerActionFactory(
    private val fragment: InfoAndOrderScanFragment,
    private val mode: Int
) : Function0<Unit> {

    /**
     * Mode 0 opens the inventory detail screen. Any other mode restarts the scanning loop on
     * ioContext, but only while isScanActive is set.
     */
    override fun invoke() {
        when (mode) {
            0 -> {
                fragment.startActivityWithAnimation(
                    Intent(fragment.context, InventoryScannerDetailActivity::class.java)
                )
            }
            else -> {
                val viewModel = fragment.inventoryScannerViewModel
                // The flag is checked on the calling thread before launch; the launched work does
                // not check it again.
                if (viewModel.isScanActive) {
                    viewModel.viewModelScope.launch(viewModel.ioContext) {
                        LoadSavedInventory(viewModel).run()
                    }
                }
            }
        }
    }
}
