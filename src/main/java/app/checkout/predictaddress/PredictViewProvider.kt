/*
 * Resolves a single view under the section's predictRoot for one of its lazy properties. Each
 * invoke runs a fresh findViewById, so the result depends on the hierarchy at the time of the
 * call.
 */
package app.checkout.predictaddress

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import app.R
import eu.galdarex.bgrouplibrary.views.BgroupEditText

// Looks up one of the predict section's views, selected by index.
class PredictViewProvider(
    val predictSection: PredictAddressSection,
    val index: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Any index outside 0 to 2, such as 3, returns the switch. When the id is absent,
        // findViewById returns null, and the section's non-null cast then throws.
        return when (index) {
            0 -> predictSection.predictRoot.findViewById<AppCompatTextView>(R.id.view_delivery_predict_terms)
            1 -> predictSection.predictRoot.findViewById<BgroupEditText>(R.id.edit_delivery_predict_email)
            2 -> predictSection.predictRoot.findViewById<BgroupEditText>(R.id.edit_delivery_predict_phone)
            else -> predictSection.predictRoot.findViewById<SwitchCompat>(R.id.switch_delivery_predict)
        }
    }
}
