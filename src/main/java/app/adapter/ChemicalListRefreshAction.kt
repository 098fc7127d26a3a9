package app.adapter

import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalListActivity

/**
 * This class is used to close the drawer of the chemical list
 *
 * @param activity, instance of ChemicalListActivity whose drawer is closed
 * @param mode, integer value for mode
 */
class ChemicalListRefreshAction(private val activity: ChemicalListActivity, private val mode: Int) : () -> Unit {
    /**
     * {@inheritDoc}
     */
    override fun invoke() {
        // Both branches close the drawer, so the mode value does not change the outcome.
        when (mode) {
            0 -> {
                activity.closeDrawer()
            }
            else -> {
                activity.closeDrawer()
            }
        }
    }
}
