package app.adapter

import android.view.View
import analytics.productOf
import app.util2.AppUtils
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalDetailActivity
import eu.galdarex.bgrouplibrary.data.db.chemical.Detail
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking

/**
 * This class is used for the click listeners of the chemical detail screen
 *
 * @property activity, instance of ChemicalDetailActivity for which listener is set
 * @property mode, integer value for mode
 */
class ChemicalDetailClickListener(private val activity: ChemicalDetailActivity,
                                  private val mode:
                                  Int) : View.OnClickListener {
    /**
     * {@inheritDoc}
     */
    override fun onClick(view: View?) {
        // Modes 0 and 1 do the same thing and open the loaded detail's PDF. Any other mode opens
        // the product details screen.
        when (mode) {
            //Opens the PDF of the loaded detail
            1 -> {
                // If no detail has loaded yet, the value is null and a null link is passed to the
                // viewer.
                val url = (activity.viewmodel.detail.value as Detail?)?.productPDFDownloadLink
                AppUtils.openPdfViewer(activity, url, url, R.color.toolbar_user_background)
            }
            //Opens the PDF of the loaded detail
            0 -> {
                val url = (activity.viewmodel.detail.value as Detail?)?.productPDFDownloadLink
                AppUtils.openPdfViewer(activity, url, url, R.color.toolbar_user_background)
            }
            else -> {
                val baseProductCode = activity.intent.getStringExtra("extra.base.code")
                // The product carries only the article code and the base code extra. Tracking is
                // sent before the details screen starts.
                val product = Product().also { it.code = activity.articleCode; it
                        .baseProduct = activity.intent.getStringExtra("extra.base.code") }
                FirebaseTracking.selectItem(product.productOf(), "", "")
                activity.startActivity(ProductDetailsActivity
                        .createSuggestIntent(activity, product, true))
            }

        }
    }
}
