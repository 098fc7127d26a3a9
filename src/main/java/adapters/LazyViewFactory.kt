package adapters

import android.view.View
import eu.galdarex.bgrouplibrary.R

/**
 * Finds one child of view, chosen by index: 10 to 14 the scan report's titles, 16 to 23 a same-day
 * delivery article row, 26 to 29 a risk assessment head row. Any other index gives that row's title.
 */
class LazyViewFactory(private val view: View, private val index: Int) : () -> View {

    override fun invoke(): View = view.findViewById(
        when (index) {
            10 -> R.id.scan_report_offline_title
            11 -> R.id.scan_report_tab_label
            12 -> R.id.scan_report_queue_title
            13 -> R.id.scan_report_most_scanned_title
            14 -> R.id.scan_report_history_title
            16 -> R.id.same_day_delivery_item_available_icon
            17 -> R.id.same_day_delivery_item_code_text
            18 -> R.id.same_day_delivery_item_name_text
            19 -> R.id.same_day_delivery_item_icon
            20 -> R.id.same_day_delivery_item_unavailable_icon
            21 -> R.id.same_day_delivery_item_stock_text
            22 -> R.id.same_day_delivery_item_status_text
            23 -> R.id.same_day_delivery_item_thumbnail
            26 -> R.id.chemical_header_value
            27 -> R.id.chemical_header_risk
            28 -> R.id.chemical_header_subtitle
            else -> R.id.chemical_header_title
        }
    )
}
