/*
 * Warning box that inflates its layout into itself and offers one setter for the message text.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import eu.galdarex.bgrouplibrary.R
import app.view.util.ViewHelpers

class ServicePageWarning(context: Context, set: AttributeSet?) : RelativeLayout(context, set, 0) {
    init {
        ViewHelpers.getLayoutInflater(this).inflate(R.layout.view_service_page_warning, this)
    }

    fun setWarningText(text: String?) {
        // Looked up on each call; when no R.id.text view is found the text is simply not set.
        val textView = findViewById<AppCompatTextView>(R.id.text)

        textView?.text = text
    }

}
