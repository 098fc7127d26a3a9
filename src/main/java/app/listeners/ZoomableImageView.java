/*
 * Progress image view whose inner image is a ZoomImageView; createImageView builds it and keeps it
 * in zoomView, which receives tap listeners.
 */
package app.listeners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import eu.galdarex.bgrouplibrary.views.ImageViewProgress;

import zoom.ViewTapListener;
import zoom.ZoomImageView;

public final class ZoomableImageView extends ImageViewProgress {
   public ZoomImageView zoomView;

   /**
    * zoomView is assigned only in createImageView, so that must have run before a listener is set.
    */
   public void setOnViewTapListener(ViewTapListener listener) {
      ZoomImageView view = this.zoomView;
      view.setOnViewTapListener(listener);
   }

   @Override
   public final ImageView createImageView(Context context, AttributeSet attrs) {

      ZoomImageView imageView = new ZoomImageView(context, attrs);

      return this.zoomView = imageView;
   }

   public ZoomableImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
