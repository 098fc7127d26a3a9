package A

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.scanner.BarcodeScanController
import app.scanner.CloseOnCompleteListener
import app.scanner.ScanResultHandler
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognizer

/**
 * The scanner's camera frame analyzers, which the shrinker merged into one class: kind 21 reads
 * barcodes, kind 20 printed text. While scanning is enabled each frame goes to the detector and
 * what it finds to ScanResultHandler; the frame is closed when the detector is done. A frame that
 * comes while scanning is off is closed at once.
 */
class ScanFrameAnalyzer(
    private val kind: Int,
    private val controller: BarcodeScanController,
    private val detector: Any,
) : ImageAnalysis.Analyzer {

    override fun analyze(image: ImageProxy) {
        if (!controller.scanEnabled) {
            image.close()
            return
        }
        val input = InputImage.fromBitmap(image.toBitmap(), image.imageInfo.rotationDegrees)
        val task = when (kind) {
            21 -> (detector as BarcodeScanner).process(input)
            else -> (detector as TextRecognizer).process(input)
        } as Task<Any>
        val handler = ScanResultHandler(controller, image, if (kind == 21) 0 else 1)
        task.addOnSuccessListener { result -> handler.invoke(result) }
            .addOnCompleteListener(CloseOnCompleteListener(image, 0))
    }
}
