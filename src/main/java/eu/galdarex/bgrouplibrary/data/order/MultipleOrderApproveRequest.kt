/*
 * Gson-mapped request naming several order codes to approve; excludeArticleVouchers defaults to
 * false for Kotlin callers.
 */
package eu.galdarex.bgrouplibrary.data.order

import com.google.gson.annotations.SerializedName

data class MultipleOrderApproveRequest(
    @SerializedName("orderCodes") val orderCodes: List<String>,
    @SerializedName("excludeArticleVouchers") val excludeArticleVouchers: Boolean = false
)
