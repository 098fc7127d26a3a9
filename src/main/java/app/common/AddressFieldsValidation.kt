/*
 * Passes only when the address name, postal code and town fields all hold text. Showing and hiding
 * are handed to CcpaFieldParser, and the error text comes from a localized key.
 */
package app.common

import android.view.View
import android.widget.TextView
import app.dispatch.ViewStringHelpers
import consent.CcpaFieldParser

/**
 * Implementation of {@link Validatable} interface for 'Address', 'Postal Code' and 'Town' fields.
 */
class AddressFieldsValidation(val addressName: TextView,  val addressPostalCode: TextView,  val addressTown: TextView) : Validatable {
    override var summaryView: View? =  null
    override var root: View? =  null

    override fun show() {
        CcpaFieldParser.show(this)
    }

    override fun getErrorMessage(): String {
        return ViewStringHelpers.formatLocalizedText("checkout_delivery_address_mendatory_hint")
    }

    override fun hide() {
        CcpaFieldParser.hide(this)
    }

    override fun validate(): Boolean {
        // One null or empty field fails the whole check, while text made only of spaces still
        // counts as filled.
        return !(addressName.text.isNullOrEmpty() || addressPostalCode.text.isNullOrEmpty() || addressTown.text.isNullOrEmpty())
    }
}
