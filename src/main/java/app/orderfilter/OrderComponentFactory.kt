/*
 * On each invoke, returns the instance that OrderRepository.getInstance gives for the application
 * context when kind is 0, or a new OrderHistoryStorage on the fragment's context for any other
 * kind.
 */
package app.orderfilter

import eu.galdarex.bgrouplibrary.fragments.order.OrderFilteringFragment
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.tools.storage.OrderHistoryStorage

/**
 * Creates the order repository (kind 0) or the order history storage of an [OrderFilteringFragment].
 */
internal class OrderComponentFactory(
    private val fragment: OrderFilteringFragment,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        // requireContext throws IllegalStateException when the fragment is not attached, so invoke
        // may only run while it is attached.
        fun orderRepository() = OrderRepository.getInstance(fragment.requireContext().applicationContext)
        fun orderHistoryStorage() = OrderHistoryStorage(fragment.requireContext())
        return run {
            when (kind) {
                0 -> (::orderRepository)()
                else -> (::orderHistoryStorage)()
            }
        }
    }
}
