/*
 * A serializable title and text pair.
 */
package eu.galdarex.bgrouplibrary.data.product

import text.StringUtils

import java.io.Serializable

data class PhoenixLayoutInfo(
    val title: String,
    val text: String
) : Serializable {

    /**
     * True only when both title and text pass StringUtils.hasText, so either one failing counts as
     * empty.
     */
    fun isNotEmpty(): Boolean {
        return StringUtils.hasText(title) && StringUtils.hasText(text)
    }
}
