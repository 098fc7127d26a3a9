package eu.galdarex.bgrouplibrary.views.localization

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import eu.galdarex.bgrouplibrary.R

/**
 * A localizable text view styled as a link: small text appearance, blue text and an underline, all
 * applied once at construction.
 */
class UnderlinedTextButtonLocalizable(context: Context, attrs: AttributeSet?): TextViewLocalizable(context, attrs) {

    init {
        setTextAppearance(R.style.SmallText)
        setTextColor(ContextCompat.getColor(context, R.color.bberner_blue))
        // underline the text
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

}
