/*
 * Every click dismisses the dialog. A matching pick then makes dialogHost load addresses with
 * holder's items, the first two callbacks, and the third one wrapped in a CallbackInvoker. Because
 * DialogInterface button constants are negative, the 0 and 1 checked here are list item positions.
 */
package eu.galdarex.bgrouplibrary.tools

import android.content.DialogInterface
import ui.UiCallback
import app.extras.ObjectHolder
import registry.RegistryHolder

class DialogClickListener2(
    private val kind: Int,
    private val dialogHost: ObjectHolder,
    private val holder: RegistryHolder,
    private val firstAction: UiCallback,
    private val secondAction: UiCallback,
    private val thirdAction: UiCallback,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                // Kind 0 acts only on the item at position 1; any other pick just closes the
                // dialog.
                if (which == 1) {
                    val callback = CallbackInvoker(0, thirdAction)
                    dialogHost.loadAddresses(
                        holder.items,
                        firstAction,
                        secondAction,
                        callback
                    )
                }
            }

            else -> {
                dialog.dismiss()
                // The other kinds act only on position 0, and their CallbackInvoker gets kind 1.
                if (which == 0) {
                    val callback = CallbackInvoker(1, thirdAction)
                    dialogHost.loadAddresses(
                        holder.items,
                        firstAction,
                        secondAction,
                        callback
                    )
                }
            }
        }
    }
}
