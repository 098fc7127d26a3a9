/*
 * Single-method callback; implementers define onImageLoaded, which takes no arguments and returns
 * nothing.
 */
package app.ui3;

public interface ImageLoadListener {
    void onImageLoaded();
}
