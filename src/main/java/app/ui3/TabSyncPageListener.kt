/*
 * Keeps a tab strip in step with a ViewPager by moving the selected mark in the
 * productTabContainer of the fragment given at construction. The constructor that is used sets
 * kind, which decides which fragment type the stored reference is cast back to in each callback.
 * Scroll and scroll-state callbacks are routed to private hooks that do nothing.
 */
package app.ui3

import androidx.viewpager.widget.ViewPager
import eu.galdarex.bgrouplibrary.fragments.BernerProductImageSlider
import eu.galdarex.bgrouplibrary.fragments.MasterFragment
import eu.galdarex.bgrouplibrary.fragments.ProductZoomFragment

class TabSyncPageListener : ViewPager.OnPageChangeListener {
    /**
     * 0 for the image slider and 1 for the zoom fragment, fixed per instance.
     */
    val kind: Int
    val fragment: MasterFragment
    /**
     * Remembers the marked tab between selections; starting at 0 means the first selection unmarks
     * tab 0.
     */
    var selectedPage: Int = 0

    constructor(fragment: BernerProductImageSlider) {
        this.kind = 0
        this.fragment = fragment
    }

    constructor(fragment: ProductZoomFragment) {
        this.kind = 1
        this.fragment = fragment
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (kind) {
            0 -> onPageMoving(positionOffset, position, positionOffsetPixels)
            1 -> onPageMovedOffset(positionOffset, position, positionOffsetPixels)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        when (kind) {
            0 -> onPageDragged(state)
            1 -> onPageIdle(state)
        }
    }

    override fun onPageSelected(position: Int) {
        when (kind) {
            // Unmarks the old tab before marking the new one, so only one tab stays selected.
            0 -> {
                (fragment as BernerProductImageSlider).productTabContainer.setItemSelected(
                    selectedPage,
                    false
                )
                (fragment as BernerProductImageSlider).productTabContainer.setItemSelected(
                    position,
                    true
                )
                // Updated after both calls, so the next selection knows which tab to unmark.
                selectedPage = position
            }
            1 -> {
                (fragment as ProductZoomFragment).productTabContainer.setItemSelected(
                    selectedPage,
                    false
                )
                (fragment as ProductZoomFragment).productTabContainer.setItemSelected(
                    position,
                    true
                )
                selectedPage = position
            }
        }
    }

    private fun onPageIdle(state: Int) {}

    private fun onPageDragged(state: Int) {}

    private fun onPageMovedOffset(
        positionOffset: Float,
        position: Int,
        positionOffsetPixels: Int,
    ) {
    }

    private fun onPageMoving(positionOffset: Float, position: Int, positionOffsetPixels: Int) {}
}
