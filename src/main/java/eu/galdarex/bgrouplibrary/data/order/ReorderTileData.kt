/*
 * Data for a reorder tile: an optional list of preview image strings.
 */
package eu.galdarex.bgrouplibrary.data.order

data class ReorderTileData(
        val previewImages: List<String>?
)
