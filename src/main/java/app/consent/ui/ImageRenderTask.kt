/*
 * Suspending step that gets an image response for the URL and, after a cancellation point, passes
 * its bytes to one of two view calls chosen by content type.
 */
package app.consent.ui

import com.usercentrics.sdk.ui.components.UCImageView
import imageloading.ImageResponse
import kotlinx.coroutines.yield

class ImageRenderTask(val view: UCImageView, val imageUrl: String) {

    suspend fun run() {
        val result = UCImageView.b(view, imageUrl) as ImageResponse? ?: return
        // yield() lets a cancelled coroutine stop here, before the view is touched.
        yield()
        val contentType = result.headers["content-type"]?.firstOrNull()
        // Only the first content-type value is checked, for exact equality, so a missing header or
        // one with parameters takes the else path.
        if (contentType == "image/svg+xml") {
            UCImageView.f(view, imageUrl, result.bytes)
        } else {
            UCImageView.e(view, imageUrl, result.bytes)
        }
    }

}
