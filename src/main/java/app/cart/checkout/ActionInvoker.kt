package app.cart.checkout

import app.cart.bindings.ProceedAction

/**
 * The cart's proceed step as a plain function: mode 1 runs the wrapped action's proceed.
 */
class ActionInvoker(private val action: ProceedAction, private val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            1 -> action.proceed()
        }
    }
}
