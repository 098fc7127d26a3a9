/*
 * Supplies a new CartScreenViewModel built on MainApplication.appInstance every time it is
 * invoked.
 */
package address

import app.cart.CartScreenViewModel
import app.common.MainApplication

class ServiceFactory(private val switchingId: Int) : () -> Any {
    override fun invoke(): Any {
        val app = MainApplication.appInstance
        // Both branches build the same type, so INSTANCE_ZERO and INSTANCE_ONE give equal results.
        return if (switchingId == 0) {
            CartScreenViewModel(app)
        } else {
            CartScreenViewModel(app)
        }
    }

    companion object {
        @JvmField
        val INSTANCE_ZERO = ServiceFactory(0)
        @JvmField
        val INSTANCE_ONE = ServiceFactory(1)
    }
}
