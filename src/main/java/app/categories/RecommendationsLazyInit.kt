package app.categories

import androidx.lifecycle.ViewModelProvider
import app.listeners.ProductRowView
import app.product.adapter.ProductAdapter
import app.viewmodel2.IoViewModel
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryRecommendationsFragment
import eu.galdarex.bgrouplibrary.repository.CompanyRepository

/**
 * Creates a part of the category recommendations on first use: kind 0 the carousel row, 1 its
 * product adapter, 2 the view model that loads them.
 */
class RecommendationsLazyInit<T>(private val fragment: CategoryRecommendationsFragment, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> ProductRowView(fragment.requireContext())
        1 -> ProductAdapter(fragment, fragment.onAdapterItemClickListener,
            CompanyRepository.getInstance(fragment.requireContext()).getCompany(), fragment.getUser())
        else -> ViewModelProvider(fragment).get(IoViewModel::class.java)
    } as T
}
