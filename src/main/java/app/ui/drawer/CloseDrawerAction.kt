/*
 * A no-argument callback that closes all open drawers in the invoice list activity's drawer
 * layout.
 */
package app.ui.drawer

import eu.galdarex.bgrouplibrary.activities.invoices.InvoiceListActivity

class CloseDrawerAction(
    private val activity: InvoiceListActivity,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        val drawerLayout = activity.binding.drawerLayout
        drawerLayout.closeDrawers()
    }
}
