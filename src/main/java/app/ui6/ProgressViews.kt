package app.ui6

import android.view.View
import eu.galdarex.bgrouplibrary.R

/**
 * The views of one cart_replacement_item row (a successor product offered for a cart entry), each
 * looked up on first use.
 */
class ProgressViews(view: View) {
    val itemLayout = lazy { view.findViewById<View>(R.id.replacement_item_layout) }
    val headerLabel = lazy { view.findViewById<View>(R.id.replacement_header_label) }
    val thumbnail = lazy { view.findViewById<View>(R.id.replacement_thumbnail) }
    val codeText = lazy { view.findViewById<View>(R.id.replacement_code) }
    val nameText = lazy { view.findViewById<View>(R.id.replacement_name) }
    val progressBar = lazy { view.findViewById<View>(R.id.replacement_progress_bar) }
    val priceProgress = lazy { view.findViewById<View>(R.id.replacement_price_progress) }
    val priceText = lazy { view.findViewById<View>(R.id.replacement_price) }
    val replaceButton = lazy { view.findViewById<View>(R.id.replacement_button) }
}
