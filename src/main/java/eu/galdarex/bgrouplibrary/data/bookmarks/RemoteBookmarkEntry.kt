/*
 * Maps one saved cart from JSON onto Kotlin properties through Gson key names. The key
 * visibleForCustomerMembers lands in shared, and user, summaryData and shared may be null.
 */
package eu.galdarex.bgrouplibrary.data.bookmarks

import com.google.gson.annotations.SerializedName
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.order.SummaryData

data class RemoteBookmarkEntry(
        @SerializedName("code") val code: String,
        @SerializedName("net") val net: Boolean,
        @SerializedName("entries") val entries: List<OrderEntry>,
        @SerializedName("calculated") val calculated: Boolean,
        @SerializedName("summaryData") val summaryData: SummaryData?,
        @SerializedName("name") val name: String,
        @SerializedName("user") val user: User?,
        @SerializedName("visibleForCustomerMembers") val shared: Boolean?
){
    /**
     * As an inner class, each User instance needs an enclosing RemoteBookmarkEntry.
     */
    inner class User(
        @SerializedName("name") val name: String
    )
}
