/*
 * Handles a click on an ImageViewProgress in one of two ways chosen by kind. Kind 0 forwards the
 * click to the view's downloadAgainClickListener and switches the view to its progress state. Any
 * other kind hands the view's pending request to the ImageLoader from getInstance, using a Glide
 * RequestManager obtained for the view's context.
 */
package app.listeners

import android.content.Context
import android.view.View
import app.image2.ImageLoader
import app.image2.RetrieverProvider
import app.view.util.ViewHelpers
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.RequestManagerRetriever
import eu.galdarex.bgrouplibrary.views.ImageViewProgress

class ImageProgressClickListener(val v : ImageViewProgress, val kind : Int) : View.OnClickListener {
  override fun onClick(view : View) {
    when(kind) {
      0 -> {
        val webGallery : ImageViewProgress = v
        // The safe call skips forwarding when no listener is set, but the visibility switch below
        // still happens.
        webGallery.downloadAgainClickListener?.onClick(view)
        webGallery.progressBar.visibility = View.VISIBLE
        webGallery.imageView.visibility = View.INVISIBLE
      }
      else -> {
        val webGallery : ImageViewProgress = v
        // Enqueue the pending request, if any, and clear it.
        if (webGallery.pendingRequest != null) {
          val imageLoader : ImageLoader = ImageLoader.getInstance()
          val retrieverLazy = ViewHelpers.createUnsafeLazy(RetrieverProvider.instance)
          val context : Context = webGallery.context
          val requestManager : RequestManager =
            (retrieverLazy.value as RequestManagerRetriever).get(context)
          imageLoader.enqueueManager(
              requestManager,
              webGallery.pendingRequest,
              webGallery
          )
          webGallery.pendingRequest = null
        }
      }
    }
  }
}
