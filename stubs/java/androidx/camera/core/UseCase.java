// Stand-in for CameraX's UseCase (CameraX is not served by any registry here): what is bound to a camera, with the
// aspect ratio and rotation it was built for.
package androidx.camera.core;

public abstract class UseCase {
    private final int targetAspectRatio;
    private final int targetRotation;

    UseCase(int targetAspectRatio, int targetRotation) {
        this.targetAspectRatio = targetAspectRatio;
        this.targetRotation = targetRotation;
    }

    public int getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public int getTargetRotation() {
        return targetRotation;
    }
}
