/*
 * A zero-argument function bound to a UCButton that looks up a child view when called: kind 0
 * returns the close-icon image, and any other kind returns the title text.
 */
package app.consent.ui

import com.usercentrics.sdk.R
import com.usercentrics.sdk.ui.components.UCButton
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCTextView
import kotlin.jvm.internal.Lambda

class ViewLookup(@JvmField val button: UCButton, @JvmField val kind: Int) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> button.findViewById<UCImageView>(R.id.imageCloseIcon)
            else -> button.findViewById<UCTextView>(R.id.textTitle)
        }
    }
}
