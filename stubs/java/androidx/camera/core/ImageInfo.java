// Stand-in for CameraX's ImageInfo (CameraX is not served by any registry here).
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
