/*
 * Adapts the shared scanner screen to a mode that lists inventory as a filterable list with notes
 * and hides the competitor tooltip and recognition-mode toggle. Received products and failed
 * lookups both go to mParent, with the match type defaulting to 1 when it is negative.
 */
package eu.galdarex.bgrouplibrary.fragments.tss

import android.view.View
import api.ApiResult
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.ProductList
import eu.galdarex.bgrouplibrary.fragments.scanner.InfoAndOrderScanFragment
import filter.FilterFactory
import inventory.InventoryDisplayMode
import inventorylist.InventoryListContainer
import app.scanner.ScanState
import app.view.util.ViewHelpers

class TssScanFragment : InfoAndOrderScanFragment() {

    /**
     * Localization keys; TITLE_KEY serves both as the title and as the first requested
     * localization.
     */
    companion object {
        private const val TITLE_KEY = "common_scanner_mode_tss_mode"
        private const val INFO_KEY = "scanner_description_tss_mode"
    }

    override fun fillInventory(inventoryProducts: ProductList) {
        InventoryListContainer(
            scannerInventoryArea,
            InventoryDisplayMode.FILTERABLE_LIST_WITH_NOTES,
            inventoryProducts,
            FilterFactory(this, 10)
        ).render()
        // The area is made invisible, keeping its layout space, when the list holds no products.
        ViewHelpers.setVisibleOrInvisible(
            scannerInventoryArea,
            inventoryProducts.products.isNotEmpty()
        )
    }

    override val localizations: Array<String> get() {
        return arrayOf(TITLE_KEY, INFO_KEY)
    }

    override val titleKey: String get() {
        return TITLE_KEY
    }

    override fun handleProductErrorResponse(
        scannedProperty: ScanState,
        manualInput: Boolean,
        response: ApiResult<*>,
        ean: String
    ) {
        // A negative match type counts as unset and defaults to 1, the same rule onProductReceived
        // applies.
        if (scannedProperty.matchType < 0) {
            scannedProperty.matchType = 1
        }
        val code = scannedProperty.eanCode
        // Manual input goes to isFilterSelected, a camera scan to onFilterChanged; both get the
        // scan's own eanCode.
        if (manualInput) {
            mParent.isFilterSelected(scannedProperty.matchType, code)
        } else {
            mParent.onFilterChanged(scannedProperty.matchType, code)
        }
    }

    override fun handleViewVisibilities(productNeeded: Boolean, lastRecognitionModeIsGBO: Boolean) {
        super.handleViewVisibilities(productNeeded, lastRecognitionModeIsGBO)
        ViewHelpers.setGone(scannerTooltipCompetitor)
        ViewHelpers.setGone(recognitionModeToggle)
        ViewHelpers.setInvisible(scannerTooltip)
        // The toggle is set checked before it is hidden, so it is left checked while out of view.
        toggle?.let {
            it.isChecked = true
            it.visibility = View.GONE
        }
    }

    override fun onMultipleAdded(scannedObject: ScanState, actionId: Int) {
        mParent.onItemClicked(
            scannedObject.apply {
                // matchType is actionId minus one, so actionId 2 yields matchType 1.
                matchType = actionId - 1
            }
        )
    }

    override fun onProductReceived(scannedProperty: ScanState, product: Product?) {
        // The view model receives the product before the scan state is updated and handed to
        // mParent.
        inventoryScannerViewModel.applyProductChange(product)
        scannedProperty.product = product
        scannedProperty.resolved = product == null
        if (scannedProperty.matchType < 0) {
            scannedProperty.matchType = 1
        }
        mParent.onItemClicked(scannedProperty)
    }

    override fun setScanningMode(isScanningMode: Boolean) {
        // The competitor tooltip and toggle are hidden again after super runs, whatever visibility
        // super leaves them in.
        super.setScanningMode(isScanningMode)
        ViewHelpers.setGone(scannerTooltipCompetitor)
        ViewHelpers.setGone(recognitionModeToggle)
    }
}
