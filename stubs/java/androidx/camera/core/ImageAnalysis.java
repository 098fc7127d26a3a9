// Stand-in for CameraX's ImageAnalysis use case (CameraX is not served by any registry here): hands each camera frame
// to its analyzer on the analyzer's executor.
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis(int targetAspectRatio, int targetRotation) {
        super(targetAspectRatio, targetRotation);
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        executor = null;
        analyzer = null;
    }

    /** A frame from the bound camera; without an analyzer it is closed at once. */
    public void deliver(ImageProxy image) {
        Executor frameExecutor = executor;
        Analyzer frameAnalyzer = analyzer;
        if (frameAnalyzer == null) {
            image.close();
        } else {
            frameExecutor.execute(() -> frameAnalyzer.analyze(image));
        }
    }

    /** Looks at one frame; the frame must be closed when done. */
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        private int targetAspectRatio;
        private int targetRotation;

        public Builder setTargetAspectRatio(int targetAspectRatio) {
            this.targetAspectRatio = targetAspectRatio;
            return this;
        }

        public Builder setTargetRotation(int targetRotation) {
            this.targetRotation = targetRotation;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(targetAspectRatio, targetRotation);
        }
    }
}
