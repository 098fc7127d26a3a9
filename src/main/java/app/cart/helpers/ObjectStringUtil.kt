package app.cart.helpers

import android.app.Activity
import android.content.Intent
import app.common.LocalizationUtils
import com.google.gson.Gson
import eu.galdarex.bgrouplibrary.activities.CategoryActivity
import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.query.QueryCatalog
import eu.galdarex.bgrouplibrary.data.search.suggestions.Suggestion

/**
 * The catalogue's category helpers and the product a search suggestion stands for.
 */
object ObjectStringUtil {

    /** A query for the main category of the shop's catalogue, from the localized catalogue ids. */
    @JvmStatic
    fun createCatalogQuery(): QueryCatalog = QueryCatalog().apply {
        catalogId = LocalizationUtils.translate("url_path_catalog_id")
        catalogVersionId = LocalizationUtils.translate("url_path_catalog_version_id")
        catalogCategoryId = LocalizationUtils.translate("id_category_main")
    }

    /** The title a category shows: its digital title, else its name. */
    @JvmStatic
    fun getCategoryName(hierarchy: CategoryHierarchy?): String? = hierarchy?.digitalTitle ?: hierarchy?.name

    @JvmStatic
    fun isDigitalCategory(hierarchy: CategoryHierarchy?): Boolean = hierarchy?.digitalTitle != null

    /** A category reached from another top category, so shown as a sublist. */
    @JvmStatic
    fun isSpecial(hierarchy: CategoryHierarchy?): Boolean =
        hierarchy?.mainCategoryId != null && hierarchy.mainCategoryId != hierarchy.id

    /**
     * Opens the category in CategoryActivity: its subcategories, or its products when it has none.
     * Null without an activity.
     */
    @JvmStatic
    fun buildCategoryIntent(hierarchy: CategoryHierarchy, activity: Activity?, id: String?): Intent? {
        if (activity == null) return null
        val intent = Intent(activity, CategoryActivity::class.java)
            .putExtra("CATEGORY", Gson().toJson(hierarchy))
            .putExtra("TITLE", getCategoryName(hierarchy))
        if (hierarchy.subcategories.isEmpty()) intent.putExtra("CATEGORY_SUB", id)
        return intent
    }

    /** The product search within the category. */
    @JvmStatic
    fun toSearchQuery(hierarchy: CategoryHierarchy?): String = "query=:relevance:category:" + hierarchy?.id

    @JvmStatic
    fun suggestionToProduct(suggestion: Suggestion): Product = Product().apply {
        code = suggestion.baseProduct
        baseProduct = suggestion.baseProduct
        articleId = suggestion.articleId
        name = suggestion.title
    }

    /** Appends the object's short class name and identity hash, as in "Name{1a2b3c". */
    @JvmStatic
    fun appendObjectHeader(builder: StringBuilder, obj: Any) {
        val name = obj.javaClass.simpleName.ifEmpty { obj.javaClass.name.substringAfterLast('.') }
        builder.append(name).append('{').append(Integer.toHexString(System.identityHashCode(obj)))
    }
}
