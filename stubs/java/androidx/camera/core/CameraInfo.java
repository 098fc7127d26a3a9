// Stand-in for CameraX's CameraInfo (CameraX is not served by any registry here).
package androidx.camera.core;

public interface CameraInfo {
    boolean hasFlashUnit();
}
