package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.price.PriceInfoData
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

/**
 * One price line of a product: the current net price of its price info, or the gross price when
 * the layout sets showGross. Without a price it shows the no-price note.
 */
class PriceInfoView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private val showGross: Boolean = context.obtainStyledAttributes(attrs, R.styleable.PriceInfoView).let {
        try {
            it.getBoolean(R.styleable.PriceInfoView_showGross, false)
        } finally {
            it.recycle()
        }
    }

    fun setPriceInfo(priceInfo: PriceInfoData?) {
        val current = priceInfo?.current
        val price = if (showGross) current?.gross else current?.net
        text = price?.formatted ?: LocalizationManager.localize("cart_no_price").toString()
    }

    /** The price line of a product's price answer, the first price info it holds. */
    fun bindPrice(company: SalesCompany?, user: User?, labelKey: String?, priceInfo: PriceInfoResponseData?) {
        setPriceInfo(priceInfo?.firstPriceInfoData)
    }

    /** The gross price, already formatted, after the label of labelKey. */
    fun bindGrossPrice(company: SalesCompany?, user: User?, labelKey: String, priceInfo: PriceInfoResponseData?, formatted: String?) {
        text = LocalizationManager.localize(labelKey).toString() + " " + formatted.orEmpty()
    }

    /** The price depends on the delivery address, and none is set. */
    fun setAddressNotSet() {
        text = LocalizationManager.localize("cart_no_price").toString()
    }
}
