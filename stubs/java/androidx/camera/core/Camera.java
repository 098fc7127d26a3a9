// Stand-in for CameraX's Camera (CameraX is not served by any registry here): the camera that use cases are bound to;
// it has no flash unit, so the torch stays off.
package androidx.camera.core;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class Camera {
    private final CameraInfo cameraInfo = () -> false;
    private final CameraControl cameraControl = torch -> Futures.immediateFailedFuture(
            new IllegalStateException("No flash unit"));

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }
}
