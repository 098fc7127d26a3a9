package ui.carousel;

import eu.galdarex.bgrouplibrary.data.product.MediaData;

/**
 * The single method lets a lambda implement this callback.
 */
public interface ImageClickListener {
    /** callback function to indicate that an image was clicked */
    void onImageClicked(int itemPosition, MediaData mediaItem);
}
