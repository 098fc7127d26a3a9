/*
 * Wraps a raw preview buffer as a bit source and keeps the crop offsets; the buffer must hold at
 * least width times height bytes.
 */
package app.camera3;

import android.graphics.Rect;

public final class PreviewFrame {
    public final int cropLeft;
    public final imaging.BitSource luminanceSource;
    public boolean inverted;
    public Rect framingRect;
    public final int cropTop;

    public PreviewFrame(byte[] imageData, int width, int height, int cropLeft, int cropTop) {
        this.luminanceSource = new imaging.BitSource(imageData, width, height);
        this.cropTop = cropTop;
        this.cropLeft = cropLeft;
        // For example, 640x480 needs at least 307200 bytes; a longer buffer passes.
        if (width * height > imageData.length) {
            throw new IllegalArgumentException("Image data does not match the resolution. " + width + "x" + height + " > " + imageData.length);
        }
    }
}
