/*
 * Drives a CameraX session for a scanner screen. start binds a viewfinder Preview to
 * scanFragment's lifecycle, then binds one ImageAnalysis use case whose analyzer feeds frames to
 * an ML Kit barcode scanner or text recognizer, depending on mode. switchToBarcode and
 * switchToText rebuild their use case on every call and set mode only after binding succeeds, so
 * start re-enters the mode last bound. cameraProvider, cameraSelector, previewView and
 * scanFragment must be assigned before start, and the camera-related ones are read through !!
 * where used. isInScanArea maps a detection box from image coordinates into previewView pixels so
 * that results outside scanRect can be dropped.
 */
package app.scanner

import A.ScanFrameAnalyzer
import android.graphics.Rect
import android.graphics.RectF
import android.util.DisplayMetrics
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import com.google.android.gms.common.internal.Preconditions
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import eu.galdarex.bgrouplibrary.fragments.scanner.ScannerCommonFragment
import scanner.ScanMode
import java.util.concurrent.Executors

class BarcodeScanController {
    /**
     * Serves as the LifecycleOwner for every bindToLifecycle call; reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var scanFragment: ScannerCommonFragment

    var preview: Preview? = null
    var barcodeAnalysis: ImageAnalysis? = null
    var barcodeOptions: BarcodeScannerOptions? = null
    var textAnalysis: ImageAnalysis? = null
    var previewView: PreviewView? = null
    var cameraProvider: ProcessCameraProvider? = null
    var cameraSelector: CameraSelector? = null
    var camera: Camera? = null
    var scanEnabled = false
    /**
     * Region in previewView pixels that a detection must lie fully inside; null makes isInScanArea
     * accept every box.
     */
    var scanRect: RectF? = null
    var mode: ScanMode = ScanMode.BARCODE

    val lensFacing = 1

    /**
     * ScanResultHandler uses this to strip everything except ASCII letters and digits from
     * recognized text before codePattern is applied.
     */
    val sanitizePattern: Regex = Regex("[^A-Za-z0-9]")
    /**
     * Matches a run of 6 to 10 digits; a find takes the first such run, so twelve digits in a row
     * yield only the first ten.
     */
    val codePattern: Regex = Regex("[0-9]{6,10}")

    fun switchToBarcode() {
        // Throws NullPointerException here if barcodeOptions was never set.
        val localBarcodeOptions = barcodeOptions!!
        Preconditions.checkNotNull(localBarcodeOptions, "You must provide a valid BarcodeScannerOptions.")
        val barcodeAnalyzer = BarcodeScanning.getClient(localBarcodeOptions)

        val cp: ProcessCameraProvider = cameraProvider ?: return
        // Unbinds the barcode use case from an earlier call before a new one is built and bound.
        barcodeAnalysis?.let { cp.unbind(it) }

        val builder = ImageAnalysis.Builder()
        builder.setTargetAspectRatio(computeAspectRatio())
        // Falls back to rotation 0 when previewView is not attached to a display; previewView
        // itself must be non-null.
        val displayRotation = previewView!!.display?.rotation ?: 0
        builder.setTargetRotation(displayRotation)
        barcodeAnalysis = builder.build()

        // Each call creates a new single-thread executor, so this use case's frames are analyzed
        // one at a time off the main thread.
        val analysisExecutor = Executors.newSingleThreadExecutor()
        barcodeAnalysis?.setAnalyzer(analysisExecutor, ScanFrameAnalyzer(21, this, barcodeAnalyzer))

        try {
            cameraProvider!!.bindToLifecycle(scanFragment, cameraSelector!!, barcodeAnalysis)
            // mode changes only after a successful bind; if one of the two caught exceptions is
            // thrown, mode keeps its previous value.
            mode = ScanMode.BARCODE
        } catch (e: IllegalStateException) {
            e.message
        } catch (e: IllegalArgumentException) {
            e.message
        }
    }

    /**
     * Starts the camera preview and the analysis for the current scan mode
     */
    fun start() {
        // With no provider set, the preview step is skipped, and the switch method called below
        // also returns early.
        cameraProvider?.let {
            preview?.let { p -> it.unbind(p) }

            // Setup preview (viewfinder)
            val builder = Preview.Builder()
            var ratio = computeAspectRatio()
            if (ratio == -1) ratio = 0

            builder.setTargetAspectRatio(ratio)
            val displayRotation = previewView!!.display?.rotation ?: 0
            builder.setTargetRotation(displayRotation)
            // The new Preview draws into previewView through its surface provider.
            preview = builder.build().also { p ->
                p.setSurfaceProvider(previewView!!.surfaceProvider)
            }

            // Bind to lifecycle
            try {
                // camera holds the result of binding the preview; the analysis binds in the switch
                // methods do not reassign it.
                camera = it.bindToLifecycle(scanFragment, cameraSelector!!, preview)
            } catch (e: IllegalStateException) {
                e.message
            } catch (e: IllegalArgumentException) {
                e.message
            }
        }

        // Re-binds analysis for the mode last set by a successful switch, BARCODE by default.
        if (mode == ScanMode.BARCODE) {
            switchToBarcode()
        } else {
            switchToText()
        }
    }

    fun switchToText() {
        val textAnalyzer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

        val cp: ProcessCameraProvider = cameraProvider ?: return
        textAnalysis?.let { cp.unbind(it) }

        // Set up the image analysis use case for text recognition
        val builder = ImageAnalysis.Builder()

        builder.setTargetAspectRatio(computeAspectRatio())
        val displayRotation = previewView!!.display?.rotation ?: 0
        // Set initial target rotation
        builder.setTargetRotation(displayRotation)
        textAnalysis = builder.build()

        // Use a worker thread for image analysis
        val analysisExecutor = Executors.newSingleThreadExecutor()
        textAnalysis?.setAnalyzer(analysisExecutor, ScanFrameAnalyzer(20, this, textAnalyzer))

        try {
            cameraProvider!!.bindToLifecycle(scanFragment, cameraSelector!!, textAnalysis)
            mode = ScanMode.TEXT
        } catch (e: IllegalStateException) {
            e.message
        } catch (e: IllegalArgumentException) {
            e.message
        }
    }

    /**
     * Picks the CameraX aspect ratio constant nearest to the real display size. For 1080x2340 the
     * ratio is 2.167, which is 0.833 from 4:3 and 0.389 from 16:9, so 1 (16:9) is returned.
     * Without a display both sizes stay 0, the ratio is NaN, the comparison is false, and 1 is
     * returned.
     */
    fun computeAspectRatio(): Int {
        val metrics = DisplayMetrics()
        previewView?.display?.getRealMetrics(metrics)
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val previewRatio = Math.max(width, height).toDouble() / Math.min(width, height)
        return if (Math.abs(previewRatio - 4.0 / 3.0) <= Math.abs(previewRatio - 16.0 / 9.0)) {
            0 // 4:3
        } else 1 // 16:9
    }

    companion object {
        /**
         * Tests whether scanRect fully contains box once it is scaled into previewView pixels.
         * Example: a 640x480 image rotated 90 degrees gives w=480 and h=640; on a 1080x1440
         * previewView both scales are 2.25, so a box spanning x 100..200 maps to 225..450.
         */
        @JvmStatic
        fun isInScanArea(controller: BarcodeScanController, imageProxy: ImageProxy, box: Rect): Boolean {
            val rect = controller.scanRect ?: return true
            val rot = imageProxy.imageInfo.rotationDegrees
            // At 90 or 270 degrees the image's width and height are swapped to match the upright
            // view.
            val portrait = rot == 90 || rot == 270
            val width = imageProxy.width
            val height = imageProxy.height
            val w = if (portrait) height else width
            val h = if (portrait) width else height
            val scaleX = controller.previewView!!.width.toFloat() / w
            val scaleY = controller.previewView!!.height.toFloat() / h
            // Boxes are mirrored horizontally unless the lens facing is 1
            val left = if (controller.lensFacing == 1) box.left else w - box.right
            val right = if (controller.lensFacing == 1) box.right else w - box.left
            return rect.contains(
                RectF(
                    left * scaleX,
                    box.top * scaleY,
                    scaleX * right,
                    scaleY * box.bottom,
                ),
            )
        }
    }
}
