/*
 * Provides the shared base for camera scanning screens: it connects a CameraX preview and barcode
 * or text analysis, held by a BarcodeScanController, to the screen's views, and turns scan results
 * into subclass callbacks on the main thread. The controller is created in onCreate, and
 * binding(layout) must run after it to look up views, configure the controller and obtain a
 * ProcessCameraProvider through a fragment-scoped LiveDataViewModel, whose observer stores the
 * provider and calls start(). Incoming results first disable scanning; an empty result re-enables
 * it, while a non-empty one goes to didScanBarcode or didScanText and leaves scanning off until
 * startScanning runs again. onPause stops scanning and unbinds the use cases, and onDetach clears
 * the controller's camera references. The host context is cast both to FilterListener and to
 * BaseActivity.
 */
package eu.galdarex.bgrouplibrary.fragments.scanner

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.common.MainApplication
import app.handlers2.DelegatingCallback
import app.invoice.contract.FilterListener
import app.request.PasswordRequestListener
import app.scanner.BarcodeScanController
import app.scanner.LiveDataViewModel
import app.util.AppUtils
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.common.Barcode
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity as MasterActivity
import eu.galdarex.bgrouplibrary.data.order.CartModification
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.fragments.UserAwareFragment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.AdvancedScannerButton
import eu.galdarex.bgrouplibrary.views.ScannerFocusView
import eu.galdarex.bgrouplibrary.views.TextViewFont
import java.util.regex.Pattern

/**
 * Subclasses supply the focus view, the ML Kit barcode options, the title key and the text
 * handler.
 */
abstract class ScannerCommonFragment : UserAwareFragment() {
    /**
     * Stays null until onCreate, which is why every use checks it first.
     */
    var scannerSettingsManager: BarcodeScanController? = null
        private set
    /**
     * Assigned in onAttach from the host context, so it is only usable between attach and detach.
     */
    lateinit var mParent: FilterListener

    var title: TextViewFont? = null
        private set
    var description: TextViewFont? = null
        private set
    var button: AdvancedScannerButton? = null
        private set
    var toggle: SwitchCompat? = null
        private set

    var scannerTooltip: View? = null
        private set
    var scannerTooltipCompetitor: View? = null
        private set

    var overlayFooter: View? = null
        private set

    /**
     * Assigned only in binding, so reading it before binding runs throws.
     */
    private lateinit var scannerPreview: PreviewView
    var scannerInventoryArea: LinearLayout? = null
        private set

    /**
     * Kept locally rather than read from the camera, so it flips on every click even when no flash
     * unit exists.
     */
    private var torchState = false

    /**
     * Held as one instance so onStart can remove it before adding it again, keeping exactly one
     * registration across start cycles.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { restrictScanningArea() }

    lateinit var recognitionModeToggle: ToggleButton

    abstract val scannerFocus: ScannerFocusView

    abstract val settings: BarcodeScannerOptions

    /**
     * for title of screen
     */
    abstract val titleKey: String?

    val requestListener: PasswordRequestListener = DelegatingCallback(this, 23)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scannerSettingsManager = BarcodeScanController()
        // When the host has no action bar, the title step is skipped.
        val ab = (masterActivity as AppCompatActivity).supportActionBar
        if (ab != null) {
            ab.setTitle(
                LocalizationManager.localize(
                    titleKey
                ).toString()
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mParent = context as FilterListener
    }

    private fun showLaser(show: Boolean) {
        (mParent as MasterActivity).runOnUiThread {
            val laser = scannerFocus
            // The laser shows only when both the caller and shouldShowLaser agree.
            val shouldShow: Boolean = show && shouldShowLaser()
            laser.focusView.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }
    }

    open fun startScanning() {
        startScanning(false)
    }

    /**
     * offline = true turns analysis off and hides the laser; the no-argument overload passes
     * false, so it enables analysis and shows the laser.
     */
    open fun startScanning(offline: Boolean) {
        if (scannerSettingsManager != null) {
            scannerSettingsManager!!.scanEnabled = !offline
        }
        showLaser(!offline)
    }

    /**
     * Turns analysis off first, then unbinds the preview and each analysis use case, but only when
     * a camera provider exists.
     */
    open fun stopScanning() {
        if (scannerSettingsManager != null) {
            scannerSettingsManager!!.scanEnabled = false
            if (scannerSettingsManager!!.cameraProvider != null) {
                scannerSettingsManager!!.cameraProvider!!.unbind(scannerSettingsManager!!.preview)
            }
            if (scannerSettingsManager!!.barcodeAnalysis != null && scannerSettingsManager!!.cameraProvider != null) {
                scannerSettingsManager!!.cameraProvider!!.unbind(scannerSettingsManager!!.barcodeAnalysis)
            }
            if (scannerSettingsManager!!.textAnalysis != null && scannerSettingsManager!!.cameraProvider != null) {
                scannerSettingsManager!!.cameraProvider!!.unbind(scannerSettingsManager!!.textAnalysis)
            }
        }
        showLaser(false)
    }

    /**
     * Unlike stopScanning, this leaves the use cases bound and only gates results.
     */
    open fun pauseScanning() {
        if (scannerSettingsManager != null) {
            scannerSettingsManager!!.scanEnabled = false
        }
        showLaser(false)
    }

    open fun didScanBarcode(ean: String, format: Int): Boolean {
        // codes starting with "TSStss" switch the TSS mode and close the screen
        val isTssMode = Pattern.compile("^TSStss.{3,}$").matcher(ean).matches()
        if (isTssMode) {
            // The current user is logged out before the mode changes, then a login is broadcast
            // and the host activity finished.
            if (MainApplication.isUserLoggedIn) {
                MainApplication.broadcastLogout()
            }
            AppUtils.setTssMode(ean.removePrefix("TSStss"))
            MainApplication.broadcastLogin()
            activity?.finish()
            // True tells an overriding subclass that the code was consumed and needs no further
            // handling.
            return true
        }
        return false
    }

    abstract fun didScanText(text: String)

    /**
     * Scanning is disabled before the value is handled so later frames cannot deliver duplicates;
     * a null or empty value re-enables it at once, otherwise it stays off and didScanBarcode's
     * result is ignored.
     */
    fun onBarcodeScanned(barcode: Barcode) {
        if (activity != null) {
            activity?.runOnUiThread {
                if (scannerSettingsManager != null) {
                    scannerSettingsManager!!.scanEnabled = false
                }

                if (barcode.rawValue.isNullOrEmpty()) {
                    if (scannerSettingsManager != null) {
                        scannerSettingsManager!!.scanEnabled = true
                    }
                } else {
                    didScanBarcode(barcode.rawValue!!, barcode.format)
                }
            }
        }
    }

    /**
     * Follows the same disable, then re-enable-on-empty rule as onBarcodeScanned.
     */
    fun onTextRecognized(text: String) {
        if (activity != null) {
            activity?.runOnUiThread {
                if (scannerSettingsManager != null) {
                    scannerSettingsManager!!.scanEnabled = false
                }

                if (text.isNotEmpty()) {
                    didScanText(text)
                } else {
                    if (scannerSettingsManager != null) {
                        scannerSettingsManager!!.scanEnabled = true
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (scannerSettingsManager != null) {
            scannerSettingsManager!!.start()
        }
        scannerFocus.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        scannerFocus.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    @SuppressLint("MissingSuperCall")
    override fun onUserChanged() {} //not use

    /**
     * Only references are cleared; the controller object survives, so binding must run again
     * before the camera can restart.
     */
    override fun onDetach() {
        super.onDetach()
        if (scannerSettingsManager != null) {
            scannerSettingsManager!!.preview = null
            scannerSettingsManager!!.barcodeAnalysis = null
            scannerSettingsManager!!.barcodeOptions = null
            scannerSettingsManager!!.textAnalysis = null
            scannerSettingsManager!!.previewView = null
            scannerSettingsManager!!.cameraProvider = null
            scannerSettingsManager!!.cameraSelector = null
            scannerSettingsManager!!.camera = null
        }
    }

    /**
     * Releases the camera, resets the scan button and queues one pop for every child back stack
     * entry; popBackStack is asynchronous, so the pops complete later.
     */
    override fun onPause() {
        stopScanning()
        if (button != null) {
            button!!.setIsPressed(false)
            button!!.advanceState()
        }
        val backStackCount = childFragmentManager.backStackEntryCount
        for (i in 0 until backStackCount) {
            childFragmentManager.popBackStack()
        }
        super.onPause()
    }

    open fun restrictScanningArea() {
        // The layout listener can fire while no view exists, in which case nothing is updated.
        if (view == null) {
            return
        }
        if (scannerSettingsManager != null) {
            val focus: View? = scannerFocus
            if (focus != null) {
                // Uses the focus view's parent-relative bounds: left 40, top 200, width 300 and
                // height 150 give RectF(40, 200, 340, 350).
                scannerSettingsManager!!.scanRect = RectF(
                    focus.left.toFloat(),
                    focus.top.toFloat(),
                    focus.right.toFloat(),
                    focus.bottom.toFloat()
                )
            }
        }
    }

    open fun onProductResolvingFailed(code: String?, format: Int) {
        // Passes the format first and the code second.
        mParent.isFilterSelected(format, code)
    }

    /**
     * Opens the product screen through the host's navigation helper with the trailing flag set to
     * false.
     */
    fun showBinde(
        product: Product?,
        cartModification: CartModification?,
        filterType: String?
    ) {
        (mParent as MasterActivity).navigationHelper.showProduct(product, cartModification, filterType, false)
    }

    open fun showOfflineBinde() {
        (mParent as MasterActivity).navigationHelper.showMessage(
            LocalizationManager.localize("scanner_offline_scan_added").toString(),
            false,
            null
        )
    }

    //------- scanner binding

    open fun binding(layout: View) {
        scannerTooltip = layout.findViewById(R.id.scanner_tooltip)
        scannerTooltipCompetitor = layout.findViewById(R.id.scanner_order_optional)

        title = layout.findViewById(R.id.scanner_title)
        description = layout.findViewById(R.id.scanner_description)
        toggle = layout.findViewById(R.id.scanner_recognition_switch)
        // The torch button gets its click handler here instead of being stored.
        setOnTorchClickListener(layout.findViewById(R.id.scanner_torch_button))
        button = layout.findViewById(R.id.scanner_button)

        overlayFooter = layout.findViewById(R.id.scanner_layout_footer_all)
        scannerPreview = layout.findViewById(R.id.scanner_preview_view)
        // Selects CameraX's compatible implementation mode for the preview.
        scannerPreview.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        scannerInventoryArea = layout.findViewById(R.id.scanner_area)

        if (scannerSettingsManager != null) {
            val scannerSettings = settings
            scannerSettingsManager!!.scanFragment = this
            scannerSettingsManager!!.previewView = scannerPreview
            scannerSettingsManager!!.barcodeOptions = scannerSettings

            val lensFacing = scannerSettingsManager!!.lensFacing
            // The selector follows whatever lens facing the controller reports.
            scannerSettingsManager!!.cameraSelector =
                CameraSelector.Builder().requireLensFacing(lensFacing).build()
            // The view model is scoped to this fragment and outlives configuration changes, so the
            // provider future is requested only once and later bindings reuse its LiveData.
            val viewModelProvider = ViewModelProvider(this)
            val viewModel = viewModelProvider.get(
                LiveDataViewModel::class.java
            )
            if (viewModel.resultLiveData == null) {
                viewModel.resultLiveData = MutableLiveData<ProcessCameraProvider>()

                // creating cameraProvider
                val cameraProviderFuture =
                    ProcessCameraProvider.getInstance(viewModel.getApplication<Application>())
                // The listener runs on the main executor, so the LiveData value is set on the main
                // thread once the future has completed.
                cameraProviderFuture.addListener(
                    {
                        (viewModel.resultLiveData as MutableLiveData<ProcessCameraProvider>).value =
                            cameraProviderFuture.get()
                    },
                    ContextCompat.getMainExecutor(viewModel.getApplication<Application>())
                )
            }
            // A non-null local lets the observer avoid re-reading the nullable property; because
            // observation is tied to this fragment's lifecycle, start() runs whenever the provider
            // is delivered while the fragment is active.
            val manager = scannerSettingsManager!!
            viewModel.resultLiveData!!.observe(this) { provider ->
                manager.cameraProvider = provider as ProcessCameraProvider?
                manager.start()
            }
        }
        recognitionModeToggle = layout.findViewById(R.id.scanner_recognition_toggle)
    }

    open fun setOnTorchClickListener(imageView: AppCompatImageView) {
        // Forwards the clicked image view so its icon can be swapped.
        imageView.setOnClickListener { dispatchTorchClick(this, imageView, it) }
    }

    /**
     * Subclasses override this to show the cart menu item.
     */
    open fun showCartMenuItem(): Boolean {
        return false
    }

    /**
     * Subclasses can return false to keep the laser hidden even while scanning.
     */
    open fun shouldShowLaser(): Boolean {
        return true
    }

    companion object {
        /** Switches the torch on or off, where the camera has one, and shows the matching icon. */
        @JvmStatic
        fun dispatchTorchClick(fragment: ScannerCommonFragment, imageView: AppCompatImageView, view: View) {
            // The state flips before it is applied, and the icon shows the opposite action: the
            // flash-off icon while the torch is on.
            fragment.torchState = !fragment.torchState
            if (fragment.torchState) {
                if (fragment.scannerSettingsManager != null) {
                    // The torch is switched only when a camera exists and reports a flash unit,
                    // yet the icon and state change either way.
                    if (fragment.scannerSettingsManager!!.camera?.cameraInfo?.hasFlashUnit() == true) {
                        fragment.scannerSettingsManager!!.camera?.cameraControl?.enableTorch(true)
                    }
                }
                imageView.setImageResource(R.drawable.scanner_ic_flash_off)
            } else {
                if (fragment.scannerSettingsManager != null) {
                    if (fragment.scannerSettingsManager!!.camera?.cameraInfo?.hasFlashUnit() == true) {
                        fragment.scannerSettingsManager!!.camera?.cameraControl?.enableTorch(false)
                    }
                }
                imageView.setImageResource(R.drawable.scanner_ic_flash_on)
            }
        }
    }
}
