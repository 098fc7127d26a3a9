/*
 * Makes text clickable for a consent link: a tap passes the link to the callback, and drawing
 * applies the default styling, then sets underlining from the flag.
 */
package app.consent.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import consentsettings.ConsentLink

class ClickableLinkSpan(val link: ConsentLink, val callback: (ConsentLink) -> Unit, val underline: Boolean) : ClickableSpan() {
    public override fun onClick(widget: View) = this.callback(link)
    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        textPaint.isUnderlineText = this.underline
    }
}
