/*
 * Implements Validatable for an address block of the summary. show and hide are handed to
 * CcpaFieldParser, validate checks the three fields, and getErrorMessage returns a localized hint
 * looked up by its key.
 */
package checkoutflow

import android.view.View
import android.widget.TextView
import app.common.Validatable
import consent.CcpaFieldParser
import app.dispatch.ViewStringHelpers

/**
 * The summary's shipping or pickup address: complete once name, postal code and town all hold text.
 */
class AddressValidation(val name: TextView, val postalCode: TextView, val town: TextView) : Validatable {
    override var summaryView: View? = null
    override var root: View? = null

    override fun show() {
        CcpaFieldParser.show(this)
    }

    override fun hide() {
        CcpaFieldParser.hide(this)
    }

    override fun getErrorMessage(): String {
        return ViewStringHelpers.formatLocalizedText("checkout_shipping_address_mendatory_hint")
    }

    override fun validate(): Boolean {
        // Blank counts as empty, so a town made only of spaces leaves the address incomplete.
        return !name.text.isNullOrBlank() && !postalCode.text.isNullOrBlank() && !town.text.isNullOrBlank()
    }
}
