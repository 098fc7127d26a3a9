package inventory

import eu.galdarex.bgrouplibrary.data.product.Product

/**
 * Puts a scanned product into the inventory: its amount is added to the entry with the same code
 * (previous), or a copy of it is added at the end, so that the scanner's product stays its own; an
 * entry of the list itself keeps the amount set on it. The list is then stored and published.
 */
internal class ProductChangeWork(
    private val viewModel: InventoryViewModel,
    private val product: Product,
    private val previous: Product?
) {
    suspend fun run() {
        val products = viewModel.productList.products
        val index = products.indexOfFirst { it.code == previous?.code }
        if (index < 0) {
            products.add(viewModel.gson.value.let { it.fromJson(it.toJson(product), Product::class.java) })
        } else if (products[index] !== product) {
            products[index].inventoryAmount += product.inventoryAmount
        }
        viewModel.productList.totalProductCount = products.size
        InventoryViewModel.saveProductList(viewModel)
        InventoryViewModel.publishProductList(viewModel)
    }
}
