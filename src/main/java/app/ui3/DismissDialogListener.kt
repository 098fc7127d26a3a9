/*
 * Dialog button listener that either broadcasts a logout or only dismisses the dialog, chosen by
 * its action code.
 */
package app.ui3

import android.content.DialogInterface
import app.common.MainApplication

class DismissDialogListener(val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, id: Int) {
        // Codes 0 and 1 both log out, and the clicked button id is ignored.
        when (action) {
            0, 1 -> MainApplication.broadcastLogout()
            else -> dialog!!.dismiss()
        }
    }
}
