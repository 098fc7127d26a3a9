package listeners

import app.scanner.ScanState

/** Told by the scanner button how many of the scanned article the user picked. */
interface ButtonListener {
    fun onAmountSelected(scannedObject: ScanState, amount: Int)
}
