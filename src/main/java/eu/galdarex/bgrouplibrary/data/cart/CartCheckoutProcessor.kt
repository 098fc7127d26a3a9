/*
 * Applies an express checkout's stored choices to the current cart and then reloads the cart.
 * start checks for a checkout and a lifecycle scope. It then runs the delivery address, payment
 * mode and delivery mode updates on the IO dispatcher. Finally it hands back the reloaded cart, or
 * null if any step fails, on the main dispatcher. Each step catches its own exceptions and reports
 * false, or null, instead of throwing.
 */
package eu.galdarex.bgrouplibrary.data.cart

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.data.order.Cart
import eu.galdarex.bgrouplibrary.data.order.DeliveryForm
import eu.galdarex.bgrouplibrary.data.order.DeliveryMode
import eu.galdarex.bgrouplibrary.data.order.ExpressCheckout
import eu.galdarex.bgrouplibrary.repository.CheckoutRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util2.AppUtils

class CartCheckoutProcessor(private val checkout: ExpressCheckout?, private val context: Context?) {

    /**
     * Null when there is no context or no lifecycle owner can be found for it; start then gives up
     * at once.
     */
    private val lifecycleCoroutineScope: LifecycleCoroutineScope? by lazy {
        context?.let { AppUtils.getLifecycleOwner(it)}
    }
    private val cartRepository: CheckoutRepository by lazy {
        CheckoutRepository.viewModelFactory.getInstance(MainApplication.appInstance)
    }

    private fun cart(): Cart? {
        try {
            // A result whose data is not a Cart throws in the cast, is caught, and gives null.
            return cartRepository.loadDepartmentData(false).data as Cart?
        }
        catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }

    private fun deliveryAddress(): Boolean {
        try {
            // Falls back to the billing address only when no delivery address is set
            val addressId = (checkout?.deliveryAddress ?: checkout?.billingAddress)?.id
            // A missing state counts as failure.
            return cartRepository.updateDeliveryAddress(addressId).state?.completed ?: false
        }
        catch (ex: Exception) {
            ex.printStackTrace()
            return false
        }
    }

    private fun deliveryModes(): Boolean {
        try {
            // With no chosen mode, a new mode marked as default is sent instead.
            val deliveryMode = checkout?.deliveryMode ?: DeliveryMode().apply { this.isDefault = true }
            val deliveryForm = DeliveryForm(null, deliveryMode, false)
            // The express flag is sent as the text "true" or "false".
            return cartRepository.updateDeliveryMode(deliveryMode.isExpress.toString(), deliveryForm).state?.completed ?: false
        }
        catch (ex: Exception) {
            ex.printStackTrace()
            return false
        }
    }

    private fun paymentModes(): Boolean {
        var result = false
        try {
            val paymentModeId = checkout?.paymentMode?.code
            // Without a usable payment code nothing is sent and the step counts as done, so it
            // never blocks checkout.
            if(paymentModeId != null && !paymentModeId.isBlank())
                result = cartRepository.updatePaymentMode(paymentModeId).state.completed
            else
                result = true
        }
        catch (ex: Exception) {
            ex.printStackTrace()
        }
        return result
    }

    fun start(started: () -> Unit, finished: (Cart?) -> Unit) {
        // In this case finished gets null right away, and started is never called.
        if (checkout == null || lifecycleCoroutineScope == null) { finished.invoke(null); return }
        started.invoke()
        lifecycleCoroutineScope?.launch (Dispatchers.IO) {
            // The non-short-circuit and runs all three updates in this order, even after one has
            // failed.
            if (deliveryAddress() and paymentModes() and deliveryModes()) {
                val cart = cart()
                // Switches back to the main dispatcher so callers can touch the UI in finished.
                lifecycleCoroutineScope?.launch (Dispatchers.Main) { finished.invoke(cart) }

            } else
                lifecycleCoroutineScope?.launch (Dispatchers.Main) { finished.invoke(null) }
        }
    }
}
