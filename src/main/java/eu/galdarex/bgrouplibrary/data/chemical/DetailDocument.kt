/*
 * A named document with its URL; both may be null, and it is Java-serializable.
 */
package eu.galdarex.bgrouplibrary.data.chemical

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DetailDocument(
    @SerializedName("name") val name: String?,
    @SerializedName("url") val url: String?
) : Serializable
