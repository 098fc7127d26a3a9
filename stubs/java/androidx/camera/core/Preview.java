// Stand-in for CameraX's Preview use case (CameraX is not served by any registry here): holds the surface provider
// of the view that shows the camera picture; there is no camera picture on this host.
package androidx.camera.core;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    private Preview(int targetAspectRatio, int targetRotation) {
        super(targetAspectRatio, targetRotation);
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /** Where the preview's picture goes. */
    public interface SurfaceProvider {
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

        public Preview build() {
            return new Preview(targetAspectRatio, targetRotation);
        }
    }
}
