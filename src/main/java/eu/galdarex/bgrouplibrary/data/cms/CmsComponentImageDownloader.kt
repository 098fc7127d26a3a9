/*
 * Downloads each CMS component's image synchronously, decodes it to a bitmap and stores a
 * dimension object on that component, then posts the whole list to LiveData. A failed request or
 * decode stores an error dimension. A success stores adjusted dimensions, rescales the bitmap when
 * they are valid, and attaches the bitmap. Video teasers then get a fixed 16:9 dimension. OkHttp's
 * execute() blocks, so fetch holds its calling thread until every image is processed, and
 * postValue allows delivery from a background thread.
 */
package eu.galdarex.bgrouplibrary.data.cms

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.repository.SecureMediaRequester
import okhttp3.OkHttpClient
import okhttp3.Request
import util.Url

/**
 * Downloads the images of CMS components and stores their dimensions.
 */
class CmsComponentImageDownloader (private val httpClient: OkHttpClient?) {

    private val okHttpRepository by lazy { SecureMediaRequester(httpClient) }

    private fun failureImageDimension(): ImageDimension {
        return newImageDimension(null, null, ImageDownloaderStatus.ERROR)
    }

    private fun newImageDimension(
        width: Int?,
        height: Int?,
        status: ImageDownloaderStatus? = null
    ): ImageDimension {
        return ImageDimension(width, height).setName(status)
    }

    private fun successImageDimension(width: Int, height: Int): ImageDimension {
        return newImageDimension(width, height)
    }

    /**
     * Method to download the teaser images and set their width and height.
     * @param components the CMS components whose images are fetched
     * @param data LiveData that receives the components once their image dimensions are stored.
     */
    fun fetch(components: List<CmsComponent?>?, data: MutableLiveData<List<CmsComponent?>?>) {
        // Without a client or a list nothing is downloaded, and the input, even null, is posted
        // unchanged so observers still receive a value.
        if (null == httpClient || null == components) {
            data.postValue(components)
            return
        }
        val dm = MainApplication.displayMetrics
        // Takes the shorter screen side, so a 1080x2340 screen gives 1080 in either orientation.
        val heightPx = if (dm.heightPixels > dm.widthPixels) dm.widthPixels else dm.heightPixels

        components.forEach { item ->
            if (null == item) {
                return@forEach
            }

            if (item.hasImage()) {

                val url = item.content?.image?.url
                if (null == url || url.isBlank()) {
                    item.storeImageDimensions(failureImageDimension())
                    return@forEach
                }

                var imageDimension: ImageDimension

                // Any exception thrown while building or executing the request is printed and
                // turned into a null response, which leads to the error dimension below.
                val okHttpResponse = try {
                    httpClient.let { okHttpClient ->
                        val request = Request.Builder().url(Url.toUrlString(url)!!).build()
                        okHttpClient.newCall(request).execute()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    null
                }

                var bitmap = if (null != okHttpResponse && okHttpResponse.isSuccessful) {
                    val inputStream = okHttpResponse.body?.source()?.inputStream()
                    BitmapFactory.decodeStream(inputStream)
                } else {
                    null
                }
                // Closed only after decoding, because the bitmap is read from the response body
                // stream.
                okHttpResponse?.close()

                if (null == bitmap) {
                    item.storeImageDimensions(failureImageDimension())
                } else {
                    imageDimension = successImageDimension(
                        bitmap.width, bitmap.height
                    ).calculateAdjustedDimensions(heightPx)

                    // The bitmap is rescaled only when the adjusted dimension reports valid sizes;
                    // otherwise the original decoded bitmap is kept.
                    if (imageDimension.hasValidDimen()) {
                        bitmap = Bitmap.createScaledBitmap(
                            bitmap,
                            imageDimension.width!!,
                            imageDimension.height!!,
                            false
                        )
                    }
                    imageDimension.setBitmap(bitmap)
                    item.storeImageDimensions(imageDimension)
                }

            }

            /**
             * Video teasers get a fixed 16:9 dimension based on the shorter side of the screen.
             * */
            when (item.type()) {
                Type.VIDEO_TEASER -> {
                    // Runs after any image handling and replaces its result. With heightPx 1080
                    // this stores 1080 x 607, since integer division truncates 607.5.
                    item.storeImageDimensions(ImageDimension(heightPx, heightPx * 9 / 16))
                }
                else -> {

                }
            }

        }

        // The components were updated in place, so the same list is posted once every item has
        // been processed.
        data.postValue(components)
    }

}
