/*
 * Models one banner made of an optional preview image and a list of banner image URL strings. It
 * exposes those strings as Image objects and picks the URL to show as the preview.
 */
package eu.galdarex.bgrouplibrary.data.cms

import com.google.gson.annotations.SerializedName
import eu.galdarex.bgrouplibrary.data.product.Image

data class BannerComponent(

    /**
     * A single preview image (thumnail) for the displayed banner
     */
    @SerializedName("previewImage")
    val previewImage: String?,

    /**
     * a list of images as String containing urls
     */
    @SerializedName("bannerImages")
    val bannerImages: List<String>?
) {

    /**
     * Each URL string becomes one Image, and a null list yields an empty list rather than null.
     */
    val imageList: List<Image>
        get() = bannerImages?.map { Image(it) } ?: emptyList()

    /**
     * A non-blank previewImage wins; otherwise the first banner URL is used unless it is blank.
     * For example, previewImage "" with ["a.jpg"] gives "a.jpg", and with [] gives null.
     */
    fun getPreviewUrl(): String? = when {
        null == previewImage -> when {
            null == bannerImages -> null
            bannerImages.isEmpty() || bannerImages.first().isBlank() -> null
            else -> bannerImages.first()
        }
        previewImage.isBlank() -> when {
            null == bannerImages -> null
            bannerImages.isEmpty() || bannerImages.first().isBlank() -> null
            else -> bannerImages.first()
        }
        else -> previewImage
    }
}
