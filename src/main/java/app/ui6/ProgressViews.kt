package app.ui6

import android.view.View
import eu.galdarex.bgrouplibrary.R

/**
 * The views of one successor row under a cart entry (layout cart_replacement_item), each looked up
 * on first use. While a replacement runs, progressBar takes the place of the replace button
 * (imageView).
 */
class ProgressViews(val view: View) {
    val headerLabel: Lazy<View> = lazy { view.findViewById<View>(R.id.replacementHeaderLabel) }
    val itemLayout: Lazy<View> = lazy { view.findViewById<View>(R.id.replacementItemLayout) }
    val thumbnail: Lazy<View> = lazy { view.findViewById<View>(R.id.replacementThumbnail) }
    val nameText: Lazy<View> = lazy { view.findViewById<View>(R.id.replacementNameText) }
    val codeText: Lazy<View> = lazy { view.findViewById<View>(R.id.replacementCodeText) }
    val priceProgress: Lazy<View> = lazy { view.findViewById<View>(R.id.replacementPriceProgress) }
    val priceText: Lazy<View> = lazy { view.findViewById<View>(R.id.replacementPriceText) }
    val progressBar: Lazy<View> = lazy { view.findViewById<View>(R.id.replacementProgressBar) }
    val replaceButton: Lazy<View> = lazy { view.findViewById<View>(R.id.replacementReplaceButton) }

    val imageView: View
        get() = replaceButton.value
}
