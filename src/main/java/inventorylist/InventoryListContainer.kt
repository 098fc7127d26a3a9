package inventorylist

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.ProductList
import inventory.InventoryDisplayMode

/**
 * Fills the scanner's inventory area with the products the inventory view model publishes: one row
 * per product with its counted amount, then a close control that runs [onClose].
 * A tap on the area runs [onOpen] where one is given.
 */
class InventoryListContainer(
    private val area: LinearLayout?,
    private val mode: InventoryDisplayMode,
    private val products: ProductList,
    private val onClose: Function0<*>,
    private val onOpen: Function0<*>? = null
) {
    /** The scan screen's preview of the latest products; a tap opens the whole list. */
    constructor(area: LinearLayout?, onOpen: Function0<*>, products: ProductList, onClose: Function0<*>) :
        this(area, InventoryDisplayMode.LATEST, products, onClose, onOpen)

    fun render() {
        val area = area ?: return
        area.removeAllViews()
        val inflater = LayoutInflater.from(area.context)
        for (product in products.products.orEmpty()) {
            val row = inflater.inflate(R.layout.item_inventory_product, area, false)
            row.findViewById<TextView>(R.id.inventory_product_name).text = product.name ?: product.title
            val code = row.findViewById<TextView>(R.id.inventory_product_code)
            code.text = product.code
            code.visibility = if (mode == InventoryDisplayMode.FILTERABLE_LIST_WITH_NOTES) View.VISIBLE else View.GONE
            row.findViewById<TextView>(R.id.inventory_product_amount).text = product.inventoryAmount.toString()
            area.addView(row)
        }
        val close = TextView(area.context)
        close.text = "\u00D7"
        close.setOnClickListener { onClose.invoke() }
        area.addView(close)
        area.setOnClickListener { onOpen?.invoke() }
    }
}
