/*
 * Groups a StoererView with two ProductLabelViews and fills the labels from a product. A product
 * with a digital label uses the first label for it and the second for the first product group;
 * otherwise the two labels take the first two product groups. Discount text, visibility and a
 * smaller text style are passed through to the StoererView.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import collections.CollectionUtils
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.data.ProductGroupData
import text.StringUtils

class StoererGroupView : LinearLayout {
    val storerView: StoererView
    val digitalLabelView: ProductLabelView
    val secondaryLabelView: ProductLabelView

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_storer_group, this, true)

        storerView = view.findViewById(R.id.storer)
        digitalLabelView = view.findViewById(R.id.digital_label)
        secondaryLabelView = view.findViewById(R.id.secondary_label)
    }

    /**
     * Labels that receive no data keep their previous text and visibility, e.g. a non-digital
     * product with one group leaves secondaryLabelView unchanged.
     */
    fun bindProduct(product: Product?) {
        val isProductDigital = StringUtils.hasText(product?.digitalLabel)
        val labels: List<ProductGroupData>? = product?.productGroupData

        if (isProductDigital) {
            digitalLabelView.setDigitalLabel(product?.digitalLabel)

            // getOrNull lets a missing or empty group list pass without filling the secondary
            // label.
            labels?.let { (it.getOrNull(0) as ProductGroupData?)?.let { secondaryLabelView.setProductGroupLabel(it) } }
        } else {
            // Without a digital label the first group goes to digitalLabelView, so that view shows
            // group text and colours.
            labels?.let { (it.getOrNull(0) as ProductGroupData?)?.let { digitalLabelView.setProductGroupLabel(it) } }
            labels?.let { (it.getOrNull(1) as ProductGroupData?)?.let { secondaryLabelView.setProductGroupLabel(it) } }
        }

    }

    /**
     * Only topMargin actually changes, growing by 1 on each call, e.g. 4 becomes 5 and then 6; the
     * other margins are written back unchanged.
     */
    fun adjustMargins() {
        (storerView.layoutParams as MarginLayoutParams).leftMargin = ((storerView.layoutParams as MarginLayoutParams).leftMargin )

        (storerView.layoutParams as MarginLayoutParams).topMargin = ((storerView.layoutParams as MarginLayoutParams).topMargin  + 1)

        (storerView.layoutParams as MarginLayoutParams).rightMargin = ((storerView.layoutParams as MarginLayoutParams).rightMargin)

        (storerView.layoutParams as MarginLayoutParams).bottomMargin = ((storerView.layoutParams as MarginLayoutParams).bottomMargin)

        storerView.setTextAppearance(R.style.StoererView_S)
    }

    fun setDiscount(formatted: String) {
        storerView.setDiscount(formatted)
    }

    /**
     * The Int goes straight to setVisibility, so it is expected to be View.VISIBLE, INVISIBLE or
     * GONE.
     */
    fun setDiscountVisibility(visible: Int) {
        storerView.setVisibility(visible)
    }

}
