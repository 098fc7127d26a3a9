/*
 * Fills title rows for categories: ItemAdapter asks createItemViewHolder for rows, and
 * onBindViewHolder sets each title through ObjectStringUtil.getCategoryName, so a digital title
 * wins over the name. The fragment must be attached when the adapter is built, since
 * requireContext() throws otherwise.
 */
package app.categories

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.addresses.adapter.BaseItemViewHolder
import app.addresses.adapter.ItemAdapter
import app.addresses.adapter.ItemListener
import app.cart.helpers.ObjectStringUtil
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy
import recycler.BaseViewHolder

/**
 * Rows of a category list, one title each; parent is the category whose subcategories are listed.
 */
class CategoryAdapter @JvmOverloads constructor(
    fragment: Fragment,
    listener: ItemListener,
    @JvmField val parent: CategoryHierarchy? = null
) : ItemAdapter(fragment.requireContext(), listener) {

    class CategoryViewHolder(view: android.view.View) : BaseItemViewHolder(view) {
        /**
         * Looked up once per row, so binding does not search the view tree again.
         */
        val titleView: TextView = view.findViewById(R.id.category_title)
    }

    override fun createItemViewHolder(viewGroup: ViewGroup, i: Int): BaseItemViewHolder =
        CategoryViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_category, viewGroup, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // A null item gives a null title.
        val category = getItem(position) as CategoryHierarchy?
        (holder as CategoryViewHolder).titleView.text = ObjectStringUtil.getCategoryName(category)
    }
}
