/*
 * Restyles a price view for the stored customer group whenever text arrives, ignoring the text
 * itself. Anonymous and filter groups get the body style and header text colour; other groups get
 * the headline style and black. With a null context these two steps are skipped, but the click and
 * text steps still run.
 */
package app.productdetail

import eu.galdarex.bgrouplibrary.R

import android.content.Context
import app.listeners.StringCallback
import app.ui3.CallbackHolder
import androidx.core.content.ContextCompat as ColorUtils
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.PriceProgress

class PriceStyleUpdater(val owner: SurfaceConsumer, val context: Context?, val priceView: PriceProgress?, val customerGroup: BaseFragmentAdapter, val headerFragment: ProductHeaderFragment) : StringCallback {
    override fun onText(s: String?) {

        if (context != null) {
            if (customerGroup == BaseFragmentAdapter.ANONYMOUS || customerGroup == BaseFragmentAdapter.FILTER) {
                priceView?.priceView?.textView?.setTextAppearance(context, R.style.HeaderBody)
            } else {
                priceView?.priceView?.textView?.setTextAppearance(context, R.style.HeadlineText)
            }
        }
        if (context != null) {
            if (customerGroup == BaseFragmentAdapter.ANONYMOUS || customerGroup == BaseFragmentAdapter.FILTER) {
                priceView?.setTextColor(ColorUtils.getColor(context, R.color.product_detail_detail_header_text))
            } else {
                priceView?.setTextColor(ColorUtils.getColor(context, R.color.bg_black2))
            }
        }
        when (customerGroup) {
            // Only the filter group gets a click handler; every other group clears any handler set
            // earlier.
            BaseFragmentAdapter.FILTER -> priceView?.setOnClickListener(CallbackHolder(headerFragment, 5))
            else -> priceView?.setOnClickListener(null)
        }
        when (customerGroup) {
            // For veterinarians the price text is replaced by a localized label, and the price
            // view must be non-null here.
            BaseFragmentAdapter.VETERINARIAN -> priceView!!.setText(LocalizationManager.localize("product_details_variant_price").toString())
            else -> {
            }
        }
    }
}
