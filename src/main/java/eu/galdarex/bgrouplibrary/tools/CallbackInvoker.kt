package eu.galdarex.bgrouplibrary.tools

import app.address.adapter.ItemListener

class CallbackInvoker(
    private val kind: Int,
    private val action: ItemListener,
) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
