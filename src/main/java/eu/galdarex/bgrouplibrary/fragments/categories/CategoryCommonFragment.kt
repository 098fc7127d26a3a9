/*
 * Starts background downloads of subcategory teaser images as files.
 * downloadSubcategoryTeaserImages picks one URL per subcategory and hands it to preloadImage,
 * which wraps it in a CategoryImageTarget and queues a file load whose cache key includes a
 * last-modified value. The shared images map is read by CategoryItemClickListener and
 * CategoryUpperFragment using the same URL choice.
 */
package eu.galdarex.bgrouplibrary.fragments.categories

import android.content.Context
import app.addresses.adapter.ItemAdapter
import app.common.VibrationUtils
import app.image2.RetrieverProvider
import app.view.util.ViewHelpers.Companion.createUnsafeLazy
import com.bumptech.glide.signature.ObjectKey
import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy
import eu.galdarex.bgrouplibrary.fragments.RecyclerViewFragment
import util.toImageSource

abstract class CategoryCommonFragment<ADAPTER : ItemAdapter, ADAPTER_ITEM_TYPE : Any?> :
    RecyclerViewFragment<ADAPTER, ADAPTER_ITEM_TYPE>() {
    companion object {
        // Local file paths of downloaded category images, keyed by image URL
        @JvmField
        val images: MutableMap<String?, String?> = HashMap()
    }

    @JvmField
    internal val mTargets: MutableList<CategoryImageTarget> = ArrayList()

    open fun downloadSubcategoryTeaserImages(hierarchy: CategoryHierarchy?) {
        if (hierarchy == null) {
            return
        }

        val subcategories: List<CategoryHierarchy> = hierarchy.getSubcategories()
        // Teaser image 1 wins over the plain image URL, the same rule as
        // CategoryUpperFragment.getImageUrl, so the URLs used for downloads match the keys used
        // for later lookups.
        for (category in subcategories) {
            preloadImage(
                if ((category.getDigitalTeaserImage1Url() != null)) category.getDigitalTeaserImage1Url() else category.getImageUrl(),
                category.getCategoryImageLastModified()
            )
        }
    }

    open fun preloadImage(imageUrl: String?, date: Long) {
        val context: Context? = getContext()
        // A context that is not alive ends the call before any target is recorded, and the
        // context!! below relies on this check.
        if (!VibrationUtils.isContextAlive(context)) return
        val target = CategoryImageTarget(this, imageUrl)
        mTargets.add(target)
        val retriever = createUnsafeLazy(RetrieverProvider.instance)
        retriever.value.get(context!!)
            .asFile()
            .load(imageUrl.toImageSource())
            .signature(ObjectKey(date))
            .into(target)
    }
}
