package app.dashboard.tiles

import androidx.appcompat.widget.AppCompatImageView

/**
 * Hands a recycled tile icon view to the tile loaders, or null when none is left.
 */
fun interface TileCallback {
    fun recycledIconView(): AppCompatImageView?
}
