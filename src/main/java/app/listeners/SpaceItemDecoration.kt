/*
 * Gives every RecyclerView item the same offset, in pixels, on all four sides.
 */
package app.listeners

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // Offsets add up between neighbours: spacing 8 leaves 16 pixels between adjacent items.
        with(outRect) {
            top      = spacing
            right    = spacing
            left     = spacing
            bottom    = spacing
        }
    }
}
