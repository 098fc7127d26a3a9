/*
 * Supplies one ScannerCompetitorTooltipDialog page fragment per Page, built with newInstance.
 */
package eu.galdarex.bgrouplibrary.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TooltipPagerAdapter(
    fragmentManager: FragmentManager,
    private val pages: List<ScannerCompetitorTooltipDialog.Page>
) : FragmentPagerAdapter(fragmentManager, 1) { // 1: only the current page is resumed

    override fun getCount(): Int {
        return pages.size
    }

    /**
     * Called only when no fragment exists yet for that position.
     */
    override fun getItem(position: Int): Fragment {
        val page = pages[position]
        return ScannerCompetitorTooltipDialog.TooltipPageFragment.newInstance(page)
    }
}
