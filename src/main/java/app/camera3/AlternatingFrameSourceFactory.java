/*
 * Wraps each camera frame in a binarized image, switching on every call between an inverted source
 * and the unmodified source.
 */
package app.camera3;

public final class AlternatingFrameSourceFactory extends FrameSourceFactory {
    public boolean alternate;

    public AlternatingFrameSourceFactory(barcode.CodeReader frameBuilder) {
        super(frameBuilder);
    }

    @Override
    public barcode.BinaryImage createFrameSource(barcode.ImageSource frame) {
        // The flag starts false, so the first frame is plain, the second inverted, the third plain
        // again.
        if (this.alternate) {
            this.alternate = false;
            return new barcode.BinaryImage(new imaging.ImageBinarizer(new barcode.InvertedImageSource(frame)));
        }
        this.alternate = true;
        return new barcode.BinaryImage(new imaging.ImageBinarizer(frame));
    }
}
