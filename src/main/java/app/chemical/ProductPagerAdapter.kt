/*
 * Provides the chemical pager's pages. There is one page of single products, or two pages (single
 * products, then risk assessments) when state.visible is true. Each page gets a new fragment bound
 * to the shared FilterViewModel, and each created fragment is stored by position for later lookup.
 */
package app.chemical

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import eu.galdarex.bgrouplibrary.fragments.chemical.RiskAssessmentListFragment
import eu.galdarex.bgrouplibrary.fragments.chemical.SingleProductListFragment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

import app.dispatch.ViewStringHelpers

import java.util.LinkedHashMap

import app.chemical.adapter.ViewPagerItem
import chemical.viewmodel.FilterViewModel

/**
 * Behavior flag 1 keeps only the current page's fragment resumed.
 */
class ProductPagerAdapter(
    fm: FragmentManager,
    @JvmField val state: ViewPagerItem
) : FragmentPagerAdapter(fm, 1) {

    @JvmField
    val fragmentCache = LinkedHashMap<Int, Fragment>()

    override fun getCount(): Int {
        // This count must match getItem and getPageTitle. Positions run 0 to 1 only when visible
        // is true.
        return if (!state.visible) 1 else 2
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (!state.visible) {
            ViewStringHelpers.formatLocalizedText("chemical_database_single_products", "toString(...)")
        } else {
            if (position == 0) {
                LocalizationManager.localize("chemical_database_single_products").toString()
            } else {
                LocalizationManager.localize("chemical_database_product_risk_assessments").toString()
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        val viewModel = state.viewModel

        if (!state.visible) {
            return createFragment(viewModel, true, position)
        } else {
            if (position == 0) {
                return createFragment(viewModel, true, position)
            } else {
                // When visible is true, position 1 is the risk-assessment list.
                return createFragment(viewModel, false, position)
            }
        }
    }

    fun createFragment(viewModel: FilterViewModel, isSingleProduct: Boolean, position: Int): SingleProductListFragment {
        val fragment = if (isSingleProduct) {
             SingleProductListFragment()
        } else {
             // RiskAssessmentListFragment is returned as a SingleProductListFragment, so it must
             // be a subclass of it.
             RiskAssessmentListFragment()
        }

        fragment.setViewModel(viewModel)
        // A later call for the same position replaces the earlier entry.
        fragmentCache[position] = fragment
        return fragment
    }
}
