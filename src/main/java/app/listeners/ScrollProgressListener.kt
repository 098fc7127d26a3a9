/*
 * Turns a RecyclerView's horizontal scroll position into a percentage on a progress bar, with kind
 * choosing the bar: 0 the progressBar of a ProductRowView, 1 the scrollProgressBar of a
 * StartFragment when it is set, and 2 a BernerProgressBar passed as target, which may be null.
 * Other kinds do nothing.
 */
package app.listeners

import androidx.recyclerview.widget.RecyclerView
import eu.galdarex.bgrouplibrary.fragments.StartFragment
import eu.galdarex.bgrouplibrary.views.BernerProgressBar

/**
 * Maps a RecyclerView's horizontal scroll to a progress bar.
 */
class ScrollProgressListener(
    val target: Any?,
    val kind: Int
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            0 -> {
                val scrollOffset = recyclerView.computeHorizontalScrollOffset()
                val scrolled = recyclerView.computeHorizontalScrollExtent() + scrollOffset
                val scrollRange = recyclerView.computeHorizontalScrollRange()
                val progressBar = (target as ProductRowView).progressBar
                // Progress is the right edge of the visible part as a share of the whole: offset
                // 200, extent 300 and range 1000 give (300 + 200) * 100 / 1000 = 50, and the bar
                // reaches 100 once offset plus extent equals range. Integer division rounds down,
                // and a range of 0 gives 0 instead of dividing by zero.
                val progress = if (scrollRange == 0) 0 else scrolled * 100 / scrollRange
                progressBar.progress = progress
            }
            1 -> {
                val fragment = target as StartFragment
                if (fragment.scrollProgressBar != null) {
                    val bar = fragment.scrollProgressBar!!
                    val scrollOffset = recyclerView.computeHorizontalScrollOffset()
                    val scrolled = recyclerView.computeHorizontalScrollExtent() + scrollOffset
                    val scrollRange = recyclerView.computeHorizontalScrollRange()
                    val progress = if (scrollRange == 0) 0 else scrolled * 100 / scrollRange
                    bar.progress = progress
                }
            }
            2 -> {
                val bar = target as BernerProgressBar?
                if (bar != null) {
                    val scrollOffset = recyclerView.computeHorizontalScrollOffset()
                    val scrolled = recyclerView.computeHorizontalScrollExtent() + scrollOffset
                    val scrollRange = recyclerView.computeHorizontalScrollRange()
                    bar.progress = if (scrollRange == 0) 0 else scrolled * 100 / scrollRange
                }
            }
            else -> {
                // RecyclerView's fast scroller role, merged in here, is in LibraryScrollProgressListener.
            }
        }
    }
}
