/*
 * Replaces the view model's product list with the JSON saved under "INVENTORY_SCAN", or with an
 * empty list when nothing is stored. It then normalises the loaded list, recomputes the total
 * count and publishes the result.
 */
package inventory

import eu.galdarex.bgrouplibrary.data.product.ProductList

internal class LoadSavedInventory(private val viewModel: InventoryViewModel) {
    suspend fun run() {
        val prefs = viewModel.preferences.prefs
        val json = prefs.getString("INVENTORY_SCAN", "")
        val loaded = if (json.isNullOrBlank()) {
            ProductList().also {
                InventoryViewModel.ensureInitialized(it)
            }
        } else {
            viewModel.gson.value.fromJson(json, ProductList::class.java)
                .also {
                    InventoryViewModel.ensureInitialized(it)
                }
        }
        viewModel.productList = loaded
        val products = loaded.products
        // The count is always recomputed from the loaded list, so any stored count is ignored.
        loaded.totalProductCount = products?.size ?: 0
        InventoryViewModel.publishProductList(viewModel)
    }
}
