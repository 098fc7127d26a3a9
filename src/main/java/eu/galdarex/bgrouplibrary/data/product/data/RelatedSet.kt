/*
 * Serializable record of a related set's image, text, link target, sort key and sort-override
 * flag.
 */
package eu.galdarex.bgrouplibrary.data.product.data

import java.io.Serializable

data class RelatedSet(
        val previewImage: String,
        val altText: String,
        val setName: String,
        val onlineUrl: String,
        val target: String,
        val sortKey: Int,
        val overWriteSortKey: Boolean
) : Serializable
