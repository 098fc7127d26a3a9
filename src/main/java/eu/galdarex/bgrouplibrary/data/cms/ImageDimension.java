/*
 * Holds an image's optional pixel width and height, plus a mutable bitmap and download status. It
 * derives a scaled size that keeps the height-to-width ratio for a given target width.
 */
package eu.galdarex.bgrouplibrary.data.cms;

import android.graphics.Bitmap;

public final class ImageDimension {
    private final Integer width;
    private final Integer height;
    private Bitmap bitmap;
    private ImageDownloaderStatus status;

    /**
     * Height divided by width, or 0 when either is null. For example, 400 wide by 300 high gives
     * 0.75.
     */
    private final double calculateAspectRatio() {
        return this.width == null || this.height == null ? (double)0 : (double)this.height / (double)this.width;
    }

    public final boolean hasImageError() {
        ImageDownloaderStatus currentStatus = this.status;
        return currentStatus != null && currentStatus == ImageDownloaderStatus.ERROR;
    }

    /**
     * Stores the download status and returns this, so calls can be chained.
     */
    public final ImageDimension setName(ImageDownloaderStatus status) {
        this.status = status;
        return this;
    }

    /**
     * Returns a new instance with bitmap and status unset. A null target, or a missing width or
     * height, gives 0 by 0. With 400 by 300 and a target of 200, the ratio 0.75 gives a height of
     * 150. The int cast drops fractions, so a target of 100 at ratio 1/3 gives 33.
     */
    public final ImageDimension calculateAdjustedDimensions(Integer targetImageWidth) {
        ImageDimension dimension;
        if (targetImageWidth == null) {
            dimension = new ImageDimension(0, 0);
        } else if (this.width != null && this.height != null) {
            int targetWidth = targetImageWidth;
            double aspectRatio = this.calculateAspectRatio();
            dimension = new ImageDimension(targetWidth, (int)(aspectRatio * (double)targetWidth));
        } else {
            dimension = new ImageDimension(0, 0);
        }

        return dimension;
    }

    public final boolean hasValidDimen() {
        Integer currentWidth = this.width;
        if (currentWidth != null && currentWidth > 0) {
            Integer currentHeight = this.height;
            if (currentHeight != null && currentHeight > 0) {
                return true;
            }
        }
        return false;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final Integer getHeight() {
        return this.height;
    }

    public ImageDimension(Integer width, Integer height) {
        this.width = width;
        this.height = height;
    }
}
