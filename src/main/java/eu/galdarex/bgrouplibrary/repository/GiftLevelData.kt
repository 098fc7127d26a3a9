/*
 * Groups the gifts of one level; the list itself may be null.
 */
package eu.galdarex.bgrouplibrary.repository

data class GiftLevelData(
    val gifts: List<GiftData>?
)
