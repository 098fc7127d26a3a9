package eu.galdarex.bgrouplibrary.data.chemical

import com.google.gson.annotations.SerializedName

/**
 * A personal protective product of a risk assessment; type names the kind of protection.
 */
class CmPersonalProtectiveProduct(
    @SerializedName("type") val type: String?,
    articleNumber: String?,
    articleNumberDisplay: String?,
    articleTitle: String?,
    previewPicture: String?
) : Product(articleNumber, articleNumberDisplay, articleTitle, previewPicture)
