/*
 * Takes one ML Kit result for a camera frame and forwards at most one match to
 * controller.scanFragment. kind 0 treats the result as a barcode list, and any other kind treats
 * it as recognized text from which a digit code is extracted. Only detections whose bounding box
 * lies inside the controller's scan area count.
 */
package app.scanner

import android.graphics.Rect
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.text.Text
import java.util.Collections
import java.util.regex.Pattern
import kotlin.jvm.internal.Lambda

class ScanResultHandler(
    val controller: BarcodeScanController,
    val imageProxy: ImageProxy,
    val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val barcodes = p1 as List<Barcode>
            // The first barcode in list order whose box is inside the scan area wins; barcodes
            // with no box are skipped.
            val match = barcodes.firstOrNull { barcode ->
                barcode.boundingBox?.let { BarcodeScanController.isInScanArea(controller, imageProxy, it) } == true
            }
            match?.let { controller.scanFragment.onBarcodeScanned(it) }
            Unit
        }
        else -> {
            val text = p1 as Text
            val lines = Collections.unmodifiableList(text.textBlocks) as List<Text.TextBlock>
            val inArea = lines.filter {
                (it.boundingBox as Rect?)?.let { bb -> BarcodeScanController.isInScanArea(controller, imageProxy, bb) } == true
            }
            // Example: a block reading "No. 12-3456" becomes "No123456", which contains six digits
            // and matches.
            val sanitized = inArea.map { line ->
                controller.sanitizePattern.replace(line.text as String? ?: "", "")
            }
            val match = sanitized.firstOrNull { controller.codePattern.containsMatchIn(it) }
            match?.let { line ->
                val code = controller.codePattern.pattern
                // Running codePattern again extracts only the digit run, so "No123456" is reported
                // as "123456".
                val m = Pattern.compile(code).matcher(line)
                if (m.find()) {
                    val asset = m.group(0)
                    asset?.let { controller.scanFragment.onTextRecognized(it) }
                }
            }
            Unit
        }
    }
}
