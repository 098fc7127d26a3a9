/*
 * Checks the internal order number field at checkout. It passes when the user's unit does not
 * require an order number, and otherwise needs text in the field. Showing and hiding go through
 * CcpaFieldParser.
 */
package app.common

import android.view.View
import android.widget.EditText
import app.dispatch.ViewStringHelpers
import eu.galdarex.bgrouplibrary.data.user.User
import consent.CcpaFieldParser

/**
 * Implementation of {@link Validatable} interface for order number.
 */
class OrderNumberValidation(val user: User?, orderNumberTextField: EditText) : Validatable {

    val orderNumberField: EditText
    override var summaryView: View? =  null
    override var root: View? =  null

    init {
        this.orderNumberField = orderNumberTextField
    }

    override fun show() {
        CcpaFieldParser.show(this)
    }

    override fun getErrorMessage(): String {
        return ViewStringHelpers.formatLocalizedText("checkout_internal_order_number_mendatory_hint")
    }

    override fun hide() {
        CcpaFieldParser.hide(this)
    }

    override fun validate(): Boolean {
        val unit = this.user?.unit
        val orderNumberMandatory = unit?.isCustomerOrderNrMandatory
            // A null user, unit or flag all count as not required, so the field text is checked
            // only when the flag is true.
            return orderNumberMandatory == null || orderNumberMandatory == false || orderNumberField.text.toString().length > 0
    }
}
