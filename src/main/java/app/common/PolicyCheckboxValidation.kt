/*
 * Validates one checkout policy switch chosen by kind. Kind 0 is the privacy statement, driven by
 * the sales company, and any other value is the terms of service, driven by the user. The error
 * key follows the same split.
 */
package app.common

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.dispatch.ViewStringHelpers
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.user.User
import consent.CcpaFieldParser

/**
 * Implementation of {@link Validatable} interface for data policy checkboxes.
 */
class PolicyCheckboxValidation(val user: User?,
                               val checkbox: SwitchCompat, val company: SalesCompany?, val kind: Int) : Validatable {
    override var summaryView: View? =  null
    override var root: View? =  null

    override fun show() {
        CcpaFieldParser.show(this)
    }

    override fun getErrorMessage(): String {
        var key = "checkout_terms_of_service_mendatory_hint"
        when (kind) {
            0 -> key = "checkout_privacy_statement_mendatory_hint"
        }

        return ViewStringHelpers.formatLocalizedText(key)
    }

    override fun hide() {
        CcpaFieldParser.hide(this)
    }

    override fun validate(): Boolean {
        var isShown: Boolean? = null
        when (kind) {
            0 -> isShown = this.company?.isShowPrivacyStatementInCart
            else -> isShown = this.user?.showTermsInCart()
        }

        // The switch must be on only when its source asks for it to be shown. A null source or a
        // false flag passes; for example, kind 1 with showTermsInCart true and the switch off
        // fails.
        return if (isShown == null || isShown == false) {
            true
        } else checkbox.isChecked
    }
}
