/*
 * Holds one ResultHolder in a public final field that is set once, at construction.
 */
package app.image;

public final class ImageSource {
    public final ResultHolder source;

    public ImageSource(ResultHolder resultHolder) {
        this.source = resultHolder;
    }
}
