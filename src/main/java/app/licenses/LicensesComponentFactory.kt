/*
 * On each invoke, builds a new LicensesAdapter hosted by the activity when kind is 0, or a new
 * LicencesViewModel on the activity's application for any other kind.
 */
package app.licenses

import eu.galdarex.bgrouplibrary.activities.licenses.LicensesActivity
import licences.LicencesViewModel

/**
 * Creates the adapter (kind 0) or the view model of a [LicensesActivity].
 */
internal class LicensesComponentFactory(
    private val activity: LicensesActivity,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        fun viewModel() = LicencesViewModel(activity.application)
        fun adapter() = LicensesAdapter(this.activity)
        return run {
            when (kind) {
                0 -> (::adapter)()
                else -> (::viewModel)()
            }
        }
    }
}
