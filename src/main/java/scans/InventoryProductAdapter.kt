/*
 * Adds one row kind to the shared item adapter: ScannedProductItem rows get view type PRODUCT_ROW
 * and their own layout, and every other row's type, creation and binding go to ItemAdapter.
 */
package scans

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.list.AdapterHost
import app.ui4.ItemAdapter
import eu.galdarex.bgrouplibrary.R
import recycler.BaseViewHolder
import scanitems.ScannedProductItem

/** The saved inventory scan list: one row per scanned product with its counted amount. */
class InventoryProductAdapter(host: AdapterHost) : ItemAdapter(host) {

    /**
     * The type chosen here and the layout inflated below must match, so that binding finds its
     * three text views.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is ScannedProductItem) PRODUCT_ROW else super.getItemViewType(position)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == PRODUCT_ROW) BaseViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_inventory_product, viewGroup, false))
        else super.onCreateViewHolder(viewGroup, viewType)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        if (item is ScannedProductItem) {
            holder.itemView.findViewById<TextView>(R.id.inventory_product_name).text = item.product.name
            holder.itemView.findViewById<TextView>(R.id.inventory_product_code).text = item.product.code
            // The amount is shown in its plain string form, with no formatting or unit.
            holder.itemView.findViewById<TextView>(R.id.inventory_product_amount).text = item.product.inventoryAmount.toString()
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    companion object {
        /**
         * The value must differ from every type ItemAdapter returns, or those rows would be
         * inflated with the product layout.
         */
        const val PRODUCT_ROW = 240
    }
}
