/*
 * Serves a fixed list of fragments to a ViewPager2 as pages, one per list entry, in list order.
 */
package app.aftersales.select

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The after-sales steps as pages, in the order given.
 */
class AfterSalesPagerAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = fragments.size

    /**
     * The position indexes straight into the list, so an out-of-range position throws.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
