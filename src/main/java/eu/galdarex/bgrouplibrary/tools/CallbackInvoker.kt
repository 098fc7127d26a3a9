/*
 * Wraps a UiCallback as a no-argument Kotlin function that runs it.
 */
package eu.galdarex.bgrouplibrary.tools

import ui.UiCallback

class CallbackInvoker(
    private val kind: Int,
    private val action: UiCallback,
) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
