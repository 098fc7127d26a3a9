package inventory

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.CompositeHelper
import app.core2.PreferencesStore
import app.view.util.ViewHelpers
import com.google.gson.Gson
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.ProductList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the scanned inventory, stores it as JSON under INVENTORY_SCAN and publishes a filtered
 * copy through productListLive.
 */
class InventoryViewModel(app: Application) : AndroidViewModel(app) {
    internal val preferences = PreferencesStore(app)
    internal val lock = CompositeHelper(27)
    internal val ioContext: CoroutineDispatcher = Dispatchers.IO
    internal val mainContext: CoroutineDispatcher = Dispatchers.Main
    internal var productList: ProductList = ProductList()
    internal val productListLive = MutableLiveData<ProductList>()
    lateinit var showCount: ShowCount
    var scanActive: Boolean = false
    /**
     * Gson is only built when it is first used.
     */
    internal val gson: Lazy<Gson> = ViewHelpers.createUnsafeLazy(GsonFactory.INSTANCE)

    init {
        // Ensures that products is non-null before any caller reads it.
        ensureInitialized(productList)
    }

    fun setFilter(scanActive: Boolean, showCount: ShowCount?) {
        this.scanActive = scanActive
        // A null filter falls back to ALL; showCount is lateinit, so it must be set here before
        // any publish reads it.
        this.showCount = showCount ?: ShowCount.ALL
    }

    fun reloadSavedInventory() {
        // Reloads only while scanning is active, and the loading runs on the IO dispatcher.
        if (!scanActive) return
        viewModelScope.launch(ioContext) {
            LoadSavedInventory(this@InventoryViewModel).run()
        }
    }

    fun findProduct(data: Product?): Product? {
        val allProducts = productList.products
        val filtered = mutableListOf<Product>()
        // Matches by code and returns the first match, or null if there is none.
        allProducts.forEach { product ->
            if (data?.code == product.code) {
                filtered.add(product)
            }
        }
        return filtered.firstOrNull()
    }

    fun applyProductChange(data: Product?) {
        if (data == null) return
        viewModelScope.launch(ioContext) {
            ProductChangeWork(this@InventoryViewModel, data, data).run()
        }
    }

    companion object {
        internal fun saveProductList(viewModel: InventoryViewModel) {
            // Indices are rewritten from list position before saving, so the third product is
            // stored with inventoryIndex 2.
            viewModel.productList.products.forEachIndexed { index, product ->
                product.inventoryIndex = index
            }
            val json = viewModel.gson.value.toJson(viewModel.productList)
            viewModel.preferences.saveValue(json, "INVENTORY_SCAN")
        }

        internal fun publishProductList(viewModel: InventoryViewModel) {
            // Publishing always runs on the main dispatcher, whatever thread calls this.
            viewModel.viewModelScope.launch(viewModel.mainContext) {
                PublishProductList(viewModel).run()
            }
        }

        internal fun ensureInitialized(productList: ProductList) {
            val products = productList.products
            // An empty list is also replaced with a new ArrayList, and a null total becomes 0.
            if (products == null || products.isEmpty()) {
                productList.products = ArrayList()
            }
            if (productList.totalProductCount == null) {
                productList.totalProductCount = 0
            }
        }
    }
}
