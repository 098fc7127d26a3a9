/*
 * Looks up one child view of a same-day delivery row each time it is invoked; index picks the view
 * id.
 */
package address

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import eu.galdarex.bgrouplibrary.R

/**
 * Indexes 0 to 4 give the quantity, name, icon, status and date views, and any other index gives
 * the stock text.
 */
class ViewFinder(private val host: SameDayDeliveryItem, private val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        // SameDayDeliveryItem declares its own itemView field, so the row view is read through the
        // ViewHolder type.
        val v = (host as RecyclerView.ViewHolder).itemView
        // The lookup runs again on every invoke, and findViewById returns null when the row's
        // layout lacks that id, hence Any?.
        return when (index) {
            0 -> v.findViewById<TextView>(R.id.same_day_delivery_item_quantity_text)
            1 -> v.findViewById<TextView>(R.id.same_day_delivery_item_name_text)
            2 -> v.findViewById<AppCompatImageView>(R.id.same_day_delivery_item_icon)
            3 -> v.findViewById<TextView>(R.id.same_day_delivery_item_status_text)
            4 -> v.findViewById<TextView>(R.id.same_day_delivery_item_date_text)
            else -> v.findViewById<TextView>(R.id.same_day_delivery_item_stock_text)
        }
    }
}
