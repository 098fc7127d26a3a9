/*
 * Holds the scanned inventory as a `ProductList`, stores it as JSON in preferences under
 * "INVENTORY_SCAN", and publishes a filtered copy through `productListLive`. Loading, product
 * changes and export run as work objects on the IO dispatcher. Publishing always switches to the
 * main dispatcher. `PublishProductList` reads `showCount`, so `setFilter` must be called before
 * anything publishes.
 */
package inventory

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.CompositeHelper
import app.core2.PreferencesStore
import app.view.util.ViewHelpers
import com.google.gson.Gson
import eu.galdarex.bgrouplibrary.activities.scanner.InventoryScannerDetailActivity
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.ProductList
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository
import eu.galdarex.bgrouplibrary.tools.BookmarkConversion
import eu.galdarex.bgrouplibrary.tools.ResultListener
import imageutil.DefaultScheduler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InventoryViewModel(app: Application) : AndroidViewModel(app) {
    internal val preferences = PreferencesStore(app)
    internal val lock = CompositeHelper(27)
    internal val ioContext: CoroutineDispatcher = Dispatchers.IO
    internal val mainContext: CoroutineDispatcher = Dispatchers.Main
    internal var productList: ProductList = ProductList()
    val productListLive = MutableLiveData<ProductList>()
    /**
     * Declared `lateinit` and assigned only by `setFilter`. Publishing before that throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var showCount: InventoryFilter
    var isScanActive: Boolean = false
    /**
     * Created on first use, by either `saveProductList` or `LoadSavedInventory`.
     */
    internal val gson: Lazy<Gson> = ViewHelpers.createUnsafeLazy(GsonFactory.INSTANCE)

    init {
        // Makes sure `products` and `totalProductCount` are non-null from the start.
        ensureInitialized(productList)
    }

    fun setFilter(scanActive: Boolean, showCount: InventoryFilter?) {
        this.isScanActive = scanActive
        // A null filter falls back to `ALL`.
        this.showCount = showCount ?: InventoryFilter.ALL
    }

    fun reloadSavedInventory() {
        // Reloading is skipped unless a scan is active, which leaves the in-memory list unchanged.
        if (!isScanActive) return
        viewModelScope.launch(ioContext) {
            LoadSavedInventory(this@InventoryViewModel).run()
        }
    }

    /**
     * Matches on `code` and returns the first match, or null. When `data` is null, products whose
     * code is null match.
     */
    fun findProduct(data: Product?): Product? {
        val allProducts = productList.products
        val filtered = mutableListOf<Product>()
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

    /** Applies each product as [applyProductChange] does, one after the other. */
    fun applyProductChanges(products: List<Product>) {
        viewModelScope.launch(ioContext) {
            // All changes run in one coroutine, so they are applied in list order.
            products.forEach { ProductChangeWork(this@InventoryViewModel, it, it).run() }
        }
    }

    /** Empties the inventory, stores the empty list and publishes it. */
    fun clearInventory() {
        productList.products = ArrayList()
        productList.totalProductCount = 0
        // Saving happens on the caller's thread, while publishing is posted to the main
        // dispatcher.
        saveProductList(this)
        publishProductList(this)
    }

    /** Asks for a bookmark name and stores the inventory's products, with their amounts, as that bookmark. */
    fun showNameDialog(activity: InventoryScannerDetailActivity, view: View, user: User?, listener: ResultListener) {
        val entries = ArrayList<BookmarkRepository.MoreAddAllEntry>()
        productList.products.forEach {
            // The amount is converted with `toInt` for the bookmark entry.
            entries.add(BookmarkRepository.MoreAddAllEntry(it.articleId, it.inventoryAmount.toInt(), DefaultScheduler.toTrackingProduct(it)))
        }
        BookmarkConversion.showBookmarkNameDialog(activity, activity, view, user, entries, listener)
    }

    /** Writes the inventory as a CSV file and shares it from the activity. */
    fun exportList(activity: InventoryScannerDetailActivity) {
        viewModelScope.launch(ioContext) { ExportInventoryCsv(activity, this@InventoryViewModel).run() }
    }

    companion object {
        internal fun saveProductList(viewModel: InventoryViewModel) {
            // Each product's `inventoryIndex` is renumbered to its list position before
            // serialising, so the stored JSON records the current order.
            viewModel.productList.products.forEachIndexed { index, product ->
                product.inventoryIndex = index.toLong()
            }
            val json = viewModel.gson.value.toJson(viewModel.productList)
            viewModel.preferences.saveValue(json, "INVENTORY_SCAN")
        }

        internal fun publishProductList(viewModel: InventoryViewModel) {
            viewModel.viewModelScope.launch(viewModel.mainContext) {
                PublishProductList(viewModel).run()
            }
        }

        internal fun ensureInitialized(productList: ProductList) {
            val products = productList.products
            // Replaces both a null list and an empty one with a new `ArrayList`, and a null count
            // with 0.
            if (products == null || products.isEmpty()) {
                productList.products = ArrayList()
            }
            if (productList.totalProductCount == null) {
                productList.totalProductCount = 0
            }
        }
    }
}
