// Stand-in for CameraX's ImageProxy (CameraX is not served by any registry here): one camera frame as a bitmap, with
// the rotation that makes it upright.
package androidx.camera.core;

import android.graphics.Bitmap;

public final class ImageProxy implements AutoCloseable {
    private final Bitmap bitmap;
    private final ImageInfo imageInfo;
    private boolean closed;

    public ImageProxy(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.imageInfo = () -> rotationDegrees;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public Bitmap toBitmap() {
        if (closed) {
            throw new IllegalStateException("The image is closed");
        }
        return bitmap;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
