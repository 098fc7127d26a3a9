/*
 * Recolors the title and description of an app alert dialog when it is shown. Both use the
 * tab_icon_selected color, resolved against the billing address activity; a view that is absent
 * from the binding is skipped.
 */
package app.ui4

import android.content.DialogInterface
import app.appcompat.AppAlertDialog
import app.util2.AppUtils
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BillingAddressTileDialogActivity

class BillingAddressShowListener(
    private val alertDialog: AppAlertDialog,
    private val billingAddressTileDialogActivity: BillingAddressTileDialogActivity
) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        val alertDialogBinding = alertDialog.alertDialogBinding
        val dialogTitle = alertDialogBinding.dialogTitle
        // The safe call skips the title when the binding has none; the description below is
        // handled the same way.
        dialogTitle?.setTextColor(
            AppUtils.getColorInt(
                R.color.tab_icon_selected,
                billingAddressTileDialogActivity
            )
        )
        val dialogDescription = alertDialogBinding.dialogDescription
        dialogDescription?.setTextColor(
            AppUtils.getColorInt(
                R.color.tab_icon_selected,
                billingAddressTileDialogActivity
            )
        )
    }
}
