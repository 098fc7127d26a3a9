/*
 * Product tag made of a label and a TriangleView, filled either as a plain digital label or with a
 * product group's text and colours. Each setter hides the whole view when its label text is null
 * or empty.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.data.ProductGroupData

class ProductLabelView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    val label: TextView
    val triangle: TriangleView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_product_label, this, true)
        label = view.findViewById(2131428809)
        triangle = view.findViewById(R.id.triangle)
    }

    fun setDigitalLabel(labelString: String?) {
        label.text = labelString
        visibility = if (!TextUtils.isEmpty(labelString)) View.VISIBLE else View.GONE
    }

    fun setProductGroupLabel(productGroup: ProductGroupData) {
        val productGroupLabel = productGroup.productGroupLabel
        label.text = productGroupLabel
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as
        // ones missing the leading #; the parsed colour fills both the label background and the
        // triangle.
        val productGroupColor = Color.parseColor(productGroup.productGroupColor)
        label.setBackgroundColor(productGroupColor)
        triangle.triangleColor = productGroupColor
        triangle.draw(Canvas())
        label.setTextColor(Color.parseColor(productGroup.productGroupTextColor))

        // Visibility depends only on the label text, e.g. an empty label hides the view even when
        // its colours are valid.
        visibility = if (!TextUtils.isEmpty(productGroupLabel)) View.VISIBLE else View.GONE
    }
}
