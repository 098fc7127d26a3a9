/*
 * Handles Glide's load outcome for two kinds of owner, chosen by action. With 0, the owner is a
 * PendingRequest whose target gets updated; with any other value, it is a SkeletonLayout. Every
 * branch returns false, so Glide still applies its own handling, such as putting the image or
 * error drawable into the target.
 */
package app.image2

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.faltenreich.skeletonlayout.SkeletonLayout
import eu.galdarex.bgrouplibrary.views.ImageViewProgress

class ImageRequestListener(val owner: Any, val action: Int) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        when (action) {
            0 -> {
                e?.printStackTrace()
                val pendingRequest = owner as PendingRequest
                val imageParams = pendingRequest.request
                // Even on failure, the target records these params as its current request.
                pendingRequest.target.setCurrentRequest(imageParams)
                return false
            }
            else -> {
                val layout = owner as SkeletonLayout
                // A failed load hides the skeleton layout entirely, whereas a successful one
                // reveals its content through showOriginal.
                layout.visibility = View.GONE
                return false
            }
        }
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        when (action) {
            0 -> {
                val drawable = resource as Drawable
                val pendingRequest = owner as PendingRequest
                val requestTarget = pendingRequest.target as ImageViewProgress
                val imageParams = pendingRequest.request
                // On success, the target shows its finished state for these params.
                requestTarget.showRequest(imageParams)
                return false
            }
            else -> {
                val layout = owner as SkeletonLayout
                layout.showOriginal()
                return false
            }
        }
    }
}
