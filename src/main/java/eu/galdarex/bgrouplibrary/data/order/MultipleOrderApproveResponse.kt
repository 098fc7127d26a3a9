/*
 * Gson-mapped result of a bulk approval, listing which order codes were handled, which were not,
 * and a nullable error message.
 */
package eu.galdarex.bgrouplibrary.data.order

import com.google.gson.annotations.SerializedName

data class MultipleOrderApproveResponse(
    @SerializedName("handledOrders") val handledOrders: List<String>,
    @SerializedName("notHandledOrders") val notHandledOrders: List<String>,
    @SerializedName("errorMessage") val errorMessage: String?
)
