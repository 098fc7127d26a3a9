package app.listeners

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView's fast scroller state update that the shrinker merged into ScrollProgressListener
 * as its last kind; RecyclerView updates its own fast scroller, so this stays out of the build.
 */
class LibraryScrollProgressListener(
    val target: Any?
) : c1.Z_2() {
    override fun b(recyclerView: RecyclerView, dx: Int, dy: Int) {
        run {
                // Decides which scrollbars are shown and recomputes their thumb position and length.
            val scrollOffsetX = recyclerView.computeHorizontalScrollOffset()
            val scrollOffsetY = recyclerView.computeVerticalScrollOffset()
            val state = target as c1.s_2
            val scrollRangeY = state.s.computeVerticalScrollRange()
            val barY = state.r
            val minRange = state.a
            // A vertical bar is shown only when the content range exceeds the view height and
            // the view is at least minRange tall.
            state.t = scrollRangeY - barY > 0 && barY >= minRange
            val scrollRangeX = state.s.computeHorizontalScrollRange()
            val barX = state.q
            val showHorizontal = scrollRangeX - barX > 0 && barX >= minRange
            state.u = showHorizontal
            val showVertical = state.t
            if (!showVertical && !showHorizontal) {
                if (state.v != 0) {
                    // With neither bar needed, the state moves to 0 unless it is already 0.
                    state.l(0)
                }
            } else {
                if (showVertical) {
                    val height = barY.toFloat()
                    // Thumb centre and length are computed only when the range exceeds the bar
                    // size. For example, height 400, offset 600 and range 1600 give a centre
                    // of (200 + 600) * 400 / 1600 = 200 and a length of min(400, 100) = 100.
                    state.l = ((height / 2.0F + scrollOffsetY) * height / scrollRangeY).toInt()
                    state.k = Math.min(barY, barY * barY / scrollRangeY)
                }
                if (state.u) {
                    val width = barX.toFloat()
                    state.o = ((width / 2.0F + scrollOffsetX) * width / scrollRangeX).toInt()
                    state.n = Math.min(barX, barX * barX / scrollRangeX)
                }
                val state2 = state.v
                // Only states 0 and 1 are moved to 1, so any other state is left unchanged.
                if (state2 == 0 || state2 == 1) {
                    state.l(1)
                }
            }
        }
    }
}
