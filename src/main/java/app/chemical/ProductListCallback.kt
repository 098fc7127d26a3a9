/*
 * Routes one callback value to a product-list fragment. When kind is 0, the value is an
 * AssigneeList and its screen is opened; any other kind fills the fragment's list.
 */
package app.chemical

import android.content.Intent

import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalAssigneeListActivity
import eu.galdarex.bgrouplibrary.data.db.chemical.AssigneeList
import eu.galdarex.bgrouplibrary.data.db.chemical.Summary
import eu.galdarex.bgrouplibrary.fragments.chemical.SingleProductListFragment

import java.io.Serializable

import kotlin.jvm.internal.Lambda

class ProductListCallback(
    @JvmField val fragment: SingleProductListFragment,
    @JvmField val kind: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(value: Any?): Any = when (kind) {
        0 -> {
            // Only kind 0 expects an AssigneeList, and any other value type throws
            // ClassCastException here.
            val assigneeList = value as AssigneeList
            val context = fragment.requireContext()
            val intent = Intent(context, ChemicalAssigneeListActivity::class.java)
            // The list travels in the Intent as a Serializable extra, so this cast throws unless
            // AssigneeList implements Serializable.
            intent.putExtra("extra.assignee.list", assigneeList as Serializable)
            fragment.startActivityWithAnimation(intent)
            Unit
        }
        else -> {
            // This cast is unchecked, so a list of other elements passes here and fails only where
            // an element is read as Summary.
            @Suppress("UNCHECKED_CAST")
            val products = value as List<Summary>
            fragment.fillList(products)
            Unit
        }
    }
}
