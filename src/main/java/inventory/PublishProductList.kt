/*
 * Publishes a fresh `ProductList` to `productListLive` that holds either all products or only the
 * last two, depending on the filter. Assigning `value` requires the main thread.
 */
package inventory

import eu.galdarex.bgrouplibrary.data.product.ProductList

internal class PublishProductList(private val viewModel: InventoryViewModel) {
    suspend fun run() {
        val liveData = viewModel.productListLive
        val filter = viewModel.showCount
        val result = ProductList()
        // With five products and `LAST`, the last two are published but `totalProductCount` stays
        // 5, because the total always counts the full list.
        val selected = if (filter == InventoryFilter.LAST) {
            val products = viewModel.productList.products
            products.takeLast(2)
        } else {
            viewModel.productList.products
        }
        result.products = selected!!.toMutableList()
        val products = viewModel.productList.products
        result.totalProductCount = products.size
        liveData.value = result
    }
}
