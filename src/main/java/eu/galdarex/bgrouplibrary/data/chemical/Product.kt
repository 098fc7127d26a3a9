package eu.galdarex.bgrouplibrary.data.chemical

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A product as the chemical database lists it (product table, risk assessments).
 */
open class Product(
    @SerializedName("articleNumber") val articleNumber: String?,
    @SerializedName("articleNumberDisplay") val articleNumberDisplay: String?,
    @SerializedName("articleTitle") val articleTitle: String?,
    @SerializedName("previewPicture") val previewPicture: String?
) : Serializable
