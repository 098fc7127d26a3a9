/*
 * Only the plain tap callback reacts, starting ProductDetailsActivity with the entry's product;
 * positioned taps and item preparation do nothing.
 */
package app.subscription

import android.content.Context
import app.addresses.adapter.ItemAdapter
import app.addresses.adapter.ItemListener
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.data.order.OrderEntry

/**
 * Opens the product details of a tapped order entry row.
 */
class EntryItemListener(private val context: Context) : ItemListener {
    override fun onItemClick(obj: Any?) {
        // Taps on objects that are not an OrderEntry, or on entries without a product, are
        // ignored.
        val product = (obj as? OrderEntry)?.product ?: return
        context.startActivity(ProductDetailsActivity.createIntent(context, product))
    }

    override fun onItemClickAt(obj: Any?, i: Int) {}

    override fun onItemPrepare(itemAdapter: ItemAdapter?, obj: Any?) {}
}
