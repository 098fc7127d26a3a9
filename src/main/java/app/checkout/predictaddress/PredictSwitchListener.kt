/*
 * Turns a switch toggle into section state. It first applies the new state through
 * setEnabledState. Turning off then hides the keyboard and runs onUncheck, while turning on
 * focuses the phone input and opens the keyboard for it.
 */
package app.checkout.predictaddress

import android.content.Context
import android.widget.CompoundButton
import app.util2.AppUtils

class PredictSwitchListener(val predictSection: PredictAddressSection, val context: Context) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        predictSection.setEnabledState(isChecked)
        if (!isChecked) {
            AppUtils.hideKeyboard(context, predictSection.phoneField)
            predictSection.onUncheck?.invoke()
        } else {
            predictSection.phoneField.requestFocus()
            AppUtils.showKeyboard(context, predictSection.phoneField)
        }
    }
}
