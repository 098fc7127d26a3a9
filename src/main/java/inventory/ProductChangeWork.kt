package inventory

import eu.galdarex.bgrouplibrary.data.product.Product

/**
 * Puts a scanned product into the inventory: it takes the place of the entry with the same code
 * (previous), or is added at the end; the list is then stored and published.
 */
internal class ProductChangeWork(
    private val viewModel: InventoryViewModel,
    private val product: Product,
    private val previous: Product?
) {
    suspend fun run() {
        val products = viewModel.productList.products
        val index = products.indexOfFirst { it.code == previous?.code }
        if (index >= 0) products[index] = product else products.add(product)
        viewModel.productList.totalProductCount = products.size
        InventoryViewModel.saveProductList(viewModel)
        InventoryViewModel.publishProductList(viewModel)
    }
}
