package app.checkout

import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingFragment

/**
 * The shipping screen that hears whether saving the delivery data worked: the cart is loaded
 * again, or the error is shown.
 */
class ShippingErrorCallback(val fragment: ShippingFragment)
