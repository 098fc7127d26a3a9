/*
 * Opens the screen for a tapped category row, adding the title, id and both image locations when
 * the category is digital. Header rows are skipped, and nothing starts when no intent can be built
 * for the category.
 */
package eu.galdarex.bgrouplibrary.fragments.categories

import app.addresses.adapter.EmptyItemListener
import app.cart.helpers.ObjectStringUtil
import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy

class CategoryItemClickListener(@JvmField val fragment: CategoryUpperFragment) :
    EmptyItemListener() {
    override fun onItemClick(o: Any?) {
        // Any other item type throws ClassCastException here.
        val hierarchy = o as CategoryHierarchy
        // Header rows are the placeholder that CategoryUpperFragment.setCategories puts first in
        // the list.
        if (!hierarchy.isCategoryHeader) {
            val activity = fragment.activity
            val intent = ObjectStringUtil.buildCategoryIntent(hierarchy, activity, hierarchy.id)
            if (intent != null) {
                if (ObjectStringUtil.isDigitalCategory(hierarchy)) {
                    intent.putExtra(
                        "SEARCH_INSIDE_CATEGORY_NAME",
                        hierarchy.digitalTitle
                    )
                    intent.putExtra(
                        "CATEGORY_NAME",
                        hierarchy.digitalTitle
                    )
                    intent.putExtra("CATEGORY_ID", hierarchy.id)
                    val imageUrl =
                        fragment.getImageUrl(hierarchy)
                    // Null when the image is not yet in the shared map; the remote URL below is
                    // sent either way.
                    intent.putExtra(
                        "CATEGORY_IMAGE_LOCAL_URL",
                        CategoryCommonFragment.images[imageUrl]
                    )
                    intent.putExtra("CATEGORY_IMAGE_REMOTE_URL", imageUrl)
                }
                fragment.startActivityWithAnimation(intent)
            }
        }
    }
}
