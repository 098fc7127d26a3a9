package app.scanner

import A.J_2
import A.M_2
import A.l0_2
import A.p0
import A.t_2
import A.w_2
import C.U_2
import C.X_2
import C.m0_2
import android.graphics.Rect
import android.graphics.RectF
import android.util.DisplayMetrics
import androidx.camera.view.PreviewView
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_vision_barcode.zzxa
import com.google.android.gms.internal.mlkit_vision_text_common.zzun
import eu.galdarex.bgrouplibrary.fragments.scanner.ScannerCommonFragment
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class BarcodeScanController {
    lateinit var scanFragment: ScannerCommonFragment

    var preview: l0_2? = null
    var barcodeAnalysis: M_2? = null
    var barcodeOptions: E5.b_2? = null
    var textAnalysis: M_2? = null
    var previewView: PreviewView? = null
    var cameraProvider: P.d_2? = null
    var cameraSelector: t_2? = null
    var camera: P.b_2? = null
    var scanEnabled = false
    var scanRect: RectF? = null
    var mode: BaseViewHolder = BaseViewHolder.BARCODE

    val lensFacing = 1

    val sanitizePattern: Regex = Regex("[^A-Za-z0-9]")
    val codePattern: Regex = Regex("[0-9]{6,10}")

    /**
     * barcodeOptions must be set before this is called. Builds the barcode analyzer, then binds it
     * as an analysis use case.
     */
    fun startBarcodeAnalysis() {
        val localBarcodeOptions = barcodeOptions!!
        Preconditions.checkNotNull(localBarcodeOptions, "You must provide a valid BarcodeScannerOptions.")
        val barcodeComponent = C5.h_2.c().a(I5.c_2::class.java) as I5.c_2
        val barcodeClient = barcodeComponent.a[localBarcodeOptions] as I5.h_2
        val barcodeExecutor = barcodeComponent.b.a.get() as Executor
        val libraryHandle = zzxa.zzb(if (!I5.a_2.c()) "play-services-mlkit-barcode-scanning" else "barcode-scanning")

        val barcodeAnalyzer = I5.d_2(localBarcodeOptions, barcodeClient, barcodeExecutor, libraryHandle)

        // Without a camera provider nothing is bound and mode stays unchanged.
        val cp: P.d_2 = cameraProvider ?: return
        barcodeAnalysis?.let { cp.f(it) }

        val builder = J_2(0)
        builder.d(computeAspectRatio())
        val displayRotation = previewView!!.display.rotation
        builder.b.v(X_2.i, displayRotation)
        val analysisConfig = U_2(C.l0_2.p(builder.b))
        X_2.t(analysisConfig)
        barcodeAnalysis = M_2(analysisConfig)

        val analysisExecutor = Executors.newSingleThreadExecutor()
        barcodeAnalysis?.D(analysisExecutor, w_2(21, this, barcodeAnalyzer))

        // Binding errors are swallowed, so mode switches to BARCODE only when binding did not
        // throw.
        try {
            cameraProvider!!.c(scanFragment, cameraSelector!!, barcodeAnalysis)
            mode = BaseViewHolder.BARCODE
        } catch (e: IllegalStateException) {
            e.message
        } catch (e: IllegalArgumentException) {
            e.message
        }
    }

    /**
     * Starts the camera preview and the analysis for the current scan mode
     */
    fun startCamera() {
        // With no cameraProvider no preview is built, but the analysis below is still started and
        // returns early on its own.
        cameraProvider?.let {
            preview?.let { p -> it.f(p) }

            // Setup preview (viewfinder)
            val builder = J_2(1)
            var ratio = computeAspectRatio()
            if (ratio == -1) ratio = 0

            builder.b.v(X_2.h, ratio)
            val displayRotation = previewView!!.display.rotation
            builder.b.v(X_2.i, displayRotation)
            builder.b.v(X_2.j, displayRotation)
            val previewConfig = m0_2(C.l0_2.p(builder.b))
            X_2.t(previewConfig)

            preview = l0_2(previewConfig).also { p ->
                p.C(previewView!!.surfaceProvider)
            }

            // Bind to lifecycle
            try {
                camera = it.c(scanFragment, cameraSelector!!, preview)
            } catch (e: IllegalStateException) {
                e.message
            } catch (e: IllegalArgumentException) {
                e.message
            }
        }

        if (mode == BaseViewHolder.BARCODE) {
            startBarcodeAnalysis()
        } else {
            startTextAnalysis()
        }
    }

    fun startTextAnalysis() {
        val locale = N5.a_2.c
        val textComponent = C5.h_2.c().a(M5.g_2::class.java) as M5.g_2
        val textClient = textComponent.a[locale] as M5.a_2
        val executor = textComponent.b.a.get() as Executor
        val optionsBytes = zzun.zzb(locale.b())
        val textAnalyzer = M5.f_2(textClient, executor, optionsBytes, locale)

        val cp: P.d_2 = cameraProvider ?: return
        textAnalysis?.let { cp.f(it) }

        // Set up the image analysis use case for text recognition
        val builder = J_2(0)

        builder.d(computeAspectRatio())
        val displayRotation = previewView!!.display.rotation
        // Set initial target rotation
        builder.b.v(X_2.i, displayRotation)
        val config: Any? = U_2.H
        val analysisConfig = U_2(C.l0_2.p(builder.b))
        X_2.t(analysisConfig)
        textAnalysis = M_2(analysisConfig)

        // Use a worker thread for image analysis
        val analysisExecutor = Executors.newSingleThreadExecutor()
        textAnalysis?.D(analysisExecutor, w_2(20, this, textAnalyzer))

        try {
            // As with barcodes, mode becomes TEXT only after a bind that did not throw.
            cameraProvider!!.c(scanFragment, cameraSelector!!, textAnalysis)
            mode = BaseViewHolder.TEXT
        } catch (e: IllegalStateException) {
            e.message
        } catch (e: IllegalArgumentException) {
            e.message
        }
    }

    /**
     * Returns 0 for 4:3 or 1 for 16:9, whichever is nearer the display's real size; ties go to 0.
     * Example: 1080x2400 gives 2.22, nearer 1.78 than 1.33, so 1. Without a display the metrics
     * stay zero, the ratio is NaN and the result is 1.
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
        @JvmStatic
        fun isInScanArea(controller: BarcodeScanController, imageProxy: p0, box: Rect): Boolean {
            val rect = controller.scanRect ?: return true
            val rot = imageProxy.r.c()
            // At rot 90 or 270 width and height swap to match the upright preview. Example: a
            // 640x480 image at 90 gives w=480, h=640; on a 1080x1440 view both scales are 2.25.
            val portrait = rot == 90 || rot == 270
            val width = imageProxy.s
            val height = imageProxy.t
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
