package eu.galdarex.bgrouplibrary.data.chemical

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A product as the chemical database lists it (product table, risk assessments): with its base
 * product, the users and departments it is assigned to and its hazard pictograms.
 */
open class Product(
    @SerializedName("articleNumber") val articleNumber: String?,
    @SerializedName("articleNumberDisplay") val articleNumberDisplay: String?,
    @SerializedName("articleTitle") val articleTitle: String?,
    @SerializedName("previewPicture") val previewPicture: String?,
    @SerializedName("baseProductNumber") val baseProductNumber: String? = null,
    @SerializedName("assignedTo") val assignedTo: List<Assignee?>? = null,
    @SerializedName("pictogramms") val pictogramms: List<String?>? = null
) : Serializable
