package listeners

import androidx.lifecycle.LifecycleOwner
import app.cart.DeliveryViewModel
import app.cart.bindings.CartCallback
import app.request.PasswordRequestListener
import eu.galdarex.bgrouplibrary.data.order.Cart
import eu.galdarex.bgrouplibrary.repository.DataResult

/**
 * Takes the cart that DeliveryViewModel.loadDeliveryInfo loads for a cart screen (owner and
 * viewModel are the screen's): the load's progress ends, then a loaded cart goes to the callback's
 * success and anything else to its failure.
 */
class ActionCallback(
    owner: LifecycleOwner?,
    viewModel: DeliveryViewModel?,
    val callback: CartCallback,
    val progress: PasswordRequestListener
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val result = value as DataResult<*>?
        progress.onRequestCompleted(true)
        val cart = result?.data as? Cart
        if (result != null && result.state.success && cart != null) callback.success(cart) else callback.failure()
        return Unit
    }
}
