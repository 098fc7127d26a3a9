package eu.galdarex.bgrouplibrary.data.chemical

import com.google.gson.annotations.SerializedName

/**
 * Data class for users
 */
data class User (
    @SerializedName("uid") val uid: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("nrOfProductsAtActualNodeAndBelow") val nrOfProducts: Int?,
    @SerializedName("userRole") val userRole: String?
)
