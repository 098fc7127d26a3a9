// Stand-in for ML Kit's on-device text recognizer (not served by any registry here, and an OCR engine would outgrow all
// its callers): it recognizes no text, so the scanner's text mode finds nothing and its barcode mode is the one that reads.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.Collections;

public class TextRecognizer implements Closeable {
    public Task<Text> process(InputImage image) {
        return Tasks.forResult(new Text("", Collections.emptyList()));
    }

    @Override
    public void close() {
    }
}
