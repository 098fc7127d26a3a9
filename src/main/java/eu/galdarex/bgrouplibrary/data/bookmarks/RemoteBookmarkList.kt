/*
 * Wraps the saved carts found under the JSON key carts.
 */
package eu.galdarex.bgrouplibrary.data.bookmarks

import com.google.gson.annotations.SerializedName

data class RemoteBookmarkList(
        @SerializedName("carts") val carts: List<RemoteBookmarkEntry>
) {

}
