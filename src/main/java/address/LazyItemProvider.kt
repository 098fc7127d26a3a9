package address

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.galdarex.bgrouplibrary.R

/**
 * Finds one view of a same-day delivery address row, chosen by index: 0 company, 1 street, 2
 * postal code and town, 3 status icon, 4 status text, 5 availability text.
 */
class LazyItemProvider<T : View>(private val holder: RecyclerView.ViewHolder, private val index: Int) : () -> T {

    override fun invoke(): T = holder.itemView.findViewById(
        when (index) {
            0 -> R.id.same_day_delivery_address_company
            1 -> R.id.same_day_delivery_address_street
            2 -> R.id.same_day_delivery_address_town
            3 -> R.id.same_day_delivery_address_status_icon
            4 -> R.id.same_day_delivery_address_status
            else -> R.id.same_day_delivery_address_availability
        }
    )
}
