/*
 * Drives a checkout section made of a switch, email and phone inputs and a terms text. bind shows
 * the section, fills the inputs from the initializer's stored email and phone, and then attaches
 * PredictSwitchListener, which sends each toggle back into setEnabledState. The views are found
 * lazily through PredictViewProvider, so predictRoot must already contain them when they are first
 * read.
 */
package app.checkout.predictaddress

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import app.R
import app.cms.ui.ButtonClickListener
import app.dispatch.ViewStringHelpers
import text.StringUtils
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.data.order.PredictAddressInitializer
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.BgroupEditText

class PredictAddressSection(
    val predictRoot: ViewGroup,
    val initializer: PredictAddressInitializer?,
    val user: User?
) {

    /**
     * Run by PredictSwitchListener after the switch is turned off and the keyboard is hidden. When
     * null, nothing extra runs.
     */
    var onUncheck: (() -> Any?)? = null

    /**
     * Index 3 falls to the provider's else branch, which finds the switch. Indices 0 to 2 give the
     * terms text, the email input and the phone input.
     */
    val predictSwitch: SwitchCompat by lazy { PredictViewProvider(this, 3).invoke() as SwitchCompat }
    val emailField: BgroupEditText by lazy { PredictViewProvider(this, 1).invoke() as BgroupEditText }
    val phoneField: BgroupEditText by lazy { PredictViewProvider(this, 2).invoke() as BgroupEditText }
    val termsView: AppCompatTextView by lazy { PredictViewProvider(this, 0).invoke() as AppCompatTextView }

    fun bind() {
        ViewHelpers.setVisibleOrGone(predictRoot, true)

        val email = initializer?.deliveryPredictEmailAddress()
        val phone = initializer?.deliveryPredictPhoneNumber()

        val hasEmail = StringUtils.hasText(email)
        val hasPhone = StringUtils.hasText(phone)

        val context = predictRoot.context

        ViewHelpers.setHighlightedText(
            termsView,
            LocalizationManager.localize("checkout_delivery_predict_terms").toString(),
            LocalizationManager.localize("checkout_delivery_predict_terms_statement").toString(),
            R.color.bgBodyText_high,
            true
        )

        termsView.setOnClickListener(ButtonClickListener(context, 1))

        emailField.setEmptyOnBack(false)
        phoneField.setEmptyOnBack(false)

        emailField.hint = ViewStringHelpers.formatLocalizedText("checkout_delivery_predict_email_placeholder", "toString(...)")
        emailField.setText(email)

        phoneField.hint = LocalizationManager.localize("checkout_delivery_predict_phone_placeholder").toString()
        phoneField.setText(phone)

        // The switch starts off only when both stored values have text. For example, an email with
        // an empty phone gives true, so the inputs start checked and enabled. The listener is
        // attached after this call, so this first change does not reach it.
        setEnabledState(!(hasEmail && hasPhone))

        val switchListener = PredictSwitchListener(this, context)
        predictSwitch.setOnCheckedChangeListener(switchListener)
        // Syncs the inputs with the switch's state once the listener is in place.
        emailField.isEnabled = predictSwitch.isChecked
        phoneField.isEnabled = predictSwitch.isChecked
    }

    fun setEnabledState(state: Boolean) {
        emailField.isEnabled = state
        phoneField.isEnabled = state
        predictSwitch.isChecked = state

        val hasEmail = StringUtils.hasText(initializer?.deliveryPredictEmailAddress())
        val hasPhone = StringUtils.hasText(initializer?.deliveryPredictPhoneNumber())

        // Runs only when the switch ends up on and both stored values exist. It replaces the
        // inputs with the user's email and telephone, or with empty text when the user or the
        // field is null.
        if (predictSwitch.isChecked && hasEmail && hasPhone) {
            emailField.setText(user?.email ?: "")
            phoneField.setText(user?.telephone ?: "")
        }
    }
}
