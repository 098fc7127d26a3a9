/*
 * Returns the launching intent's EXTRA_EMAIL for kind 0, or EXTRA_PHONE for any other kind, and an
 * empty string when that extra is missing.
 */
package app.ui4

import eu.galdarex.bgrouplibrary.activities.BillingAddressTileDialogActivity

class ExtraStringProvider(private val activity: BillingAddressTileDialogActivity, private val kind: Int) :
    () -> String {
    override operator fun invoke(): String {
        val input = when (kind) {
            0 -> activity.intent.getStringExtra("EXTRA_EMAIL")
            else -> activity.intent.getStringExtra("EXTRA_PHONE")
        }
        return input ?: ""
    }
}
