/*
 * Wraps every frame in a binarized image of its inverted source, whereas the alternating factory
 * inverts only every other frame.
 */
package app.camera3;

public final class DecodingFrameSourceFactory extends FrameSourceFactory {
    @Override
    public barcode.BinaryImage createFrameSource(barcode.ImageSource frame) {
        return new barcode.BinaryImage(new imaging.ImageBinarizer(new barcode.InvertedImageSource(frame)));
    }

    public DecodingFrameSourceFactory(barcode.CodeReader frameSourceBuilder) {
        super(frameSourceBuilder);
    }
}
