package app.listeners

import eu.galdarex.bgrouplibrary.fragments.scanner.InfoAndOrderScanFragment
import eu.galdarex.bgrouplibrary.views.AdvancedScannerButton
import app.bgroup.delegates.MultiCallbackHandler
import java.io.Serializable

/**
 * Holds an object and a position for a later callback: the scanner button and the state it left
 * (multiple scans added, dialog dismissed), or the new features screen and its feature index (an
 * image loaded). The library roles merged in are in LibraryMediaHelper.
 */
class MediaHelper : ImageLoaderListener {
    val kind: Int
    var data: Any? = null
    var position = 0

    fun notifyMultipleAdded(barcodeCounter: Int) {
        val button = data as AdvancedScannerButton
        val callback = button.listener
        if (callback != null) {
            val scannedObject = button.scannedObject
            val fragment = (callback as MultiCallbackHandler).target as InfoAndOrderScanFragment
            fragment.onMultipleAdded(scannedObject!!, barcodeCounter)
        }
        // The button is reset to state 0 even when no listener is set.
        button.state = 0
        button.onStateChanged(position, 0)
    }

    constructor(position: Int, `object`: Serializable, kind: Int) {
        this.kind = kind
        this.position = position
        data = `object`
    }

    constructor(`object`: Any?, position: Int, kind: Int) {
        this.kind = kind
        data = `object`
        this.position = position
    }
}
