/*
 * URL span that keeps the platform link styling but sets underlining from the constructor flag, so
 * links can be drawn without an underline.
 */
package app.consent.ui

import android.text.TextPaint
import android.text.style.URLSpan

class UnderlineUrlSpan(url: String?, val underline: Boolean) : URLSpan(url) {
    public override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        textPaint.isUnderlineText = this.underline
    }
}
