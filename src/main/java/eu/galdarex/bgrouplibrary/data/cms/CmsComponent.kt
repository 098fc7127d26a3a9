package eu.galdarex.bgrouplibrary.data.cms

class CmsComponent(
    val type: String?,
    val content: CmsContent?
) {

    /**
     * Dimension of the image for the CMS page item.
     */
    var imageDimension: ImageDimension? = null

    /**
     * Tells whether the cms page item has an image with a url or not.
     */
    fun hasImage(): Boolean = null != content && null != content.image && content.image.hasUrl()

    /**
     * Stores the given image dimension for this item.
     */
    fun storeImageDimensions(imageDimension: ImageDimension) {
        this.imageDimension = imageDimension
    }

    /**
     * The type string must match an enum name exactly. Null, unknown or differently cased values
     * give NO_TYPE_TEASER_FOUND instead of throwing.
     */
    fun type(): Type =
        try {
            if (null != type) {
                Type.valueOf(type)
            } else {
                Type.NO_TYPE_TEASER_FOUND
            }
        } catch (ex: Exception) {
            Type.NO_TYPE_TEASER_FOUND
        }
}
