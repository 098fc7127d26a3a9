/*
 * Shared base for the order filter screens. It adds a repository and a storage that are created on
 * first use, plus two empty hooks that subclasses override to load their data and to save it when
 * the filter closes.
 */
package eu.galdarex.bgrouplibrary.fragments.order

import eu.galdarex.bgrouplibrary.fragments.filter.FilterFragment
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.tools.storage.OrderHistoryStorage
import app.orderfilter.OrderComponentFactory
import extensions.unsafeLazy

abstract class OrderFilteringFragment : FilterFragment<Nothing?, Nothing?>() {

    /**
     * Each is built from this fragment on first access and reused afterwards.
     */
    val repo: OrderRepository          by unsafeLazy { locate() }
    val storage: OrderHistoryStorage   by unsafeLazy { locate() }

    /** The order repository or the order history storage, as the caller's type asks. */
    private inline fun <reified T> locate(): T =
        OrderComponentFactory(this, if (T::class == OrderRepository::class) 0 else 1)() as T

    open fun initData() { }

    open fun onFilterClosed() { }
}
