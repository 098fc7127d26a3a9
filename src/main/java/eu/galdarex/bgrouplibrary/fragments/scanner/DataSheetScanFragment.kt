package eu.galdarex.bgrouplibrary.fragments.scanner

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.MainApplication
import app.scanner.ProductScanCallback
import app.view.util.ViewHelpers
import com.google.gson.Gson
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.ProductDocumentsActivity
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.views.ScannerFocusView

/**
 * The scanner of ScannerActivity's modes 2 and 3: a scanned code or a recognised text is looked up as a
 * product (ProductScanCallback). In mode 3, the chemical database's scan, the product's code and name go
 * back to the caller; in mode 2 its documents open. A failed lookup shows the code and scans again.
 */
class DataSheetScanFragment : ScannerCommonFragment() {

    var isChemicalScan = false

    private var focus: ScannerFocusView? = null

    override val scannerFocus: ScannerFocusView
        get() = focus!!

    override val titleKey: String
        get() = "scanner_header_title"

    override val settings: BarcodeScannerOptions
        get() = BarcodeScannerOptions.Builder().build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isChemicalScan = arguments?.getInt("SCANNING_MODE", 0) == 3
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_scanner, container, false)
        super.onCreateView(inflater, container, savedInstanceState)
        binding(view)
        focus = view.findViewById(R.id.boundary)
        ViewHelpers.setVisible(focus)
        title?.setTextByKey("common_scanner_mode_single")
        description?.setTextByKey("scanner_description_single")
        return view
    }

    override fun onResume() {
        super.onResume()
        startScanning()
    }

    override fun didScanBarcode(ean: String, format: Int): Boolean {
        if (super.didScanBarcode(ean, format)) {
            return true
        }
        lookUp(ean, 0)
        return false
    }

    override fun didScanText(text: String) {
        lookUp(text, 1)
    }

    private fun lookUp(code: String, mode: Int) {
        pauseScanning()
        MainApplication.restClient!!.getProduct(ProductScanCallback(this, code, mode), code, false)
    }

    fun startScanningDelayed(delayMillis: Int) {
        view?.postDelayed({ resumeScanning(this) }, delayMillis.toLong())
    }

    fun showProductDocuments(product: Product) {
        val intent = Intent(requireContext(), ProductDocumentsActivity::class.java)
            .putExtra("PRODUCT", Gson().toJson(product))
        startActivity(intent)
    }

    companion object {
        /** Scanning goes on only while the fragment is still added. */
        @JvmStatic
        fun resumeScanning(fragment: DataSheetScanFragment) {
            if (fragment.isAdded) {
                fragment.startScanning()
            }
        }
    }
}
