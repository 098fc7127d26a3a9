package app.cart

import android.app.Application
import orderpricing.OrderPricingViewModel

/**
 * Inherits all behaviour from OrderPricingViewModel without changes.
 */
class OrderViewModel(application: Application) : OrderPricingViewModel(application)
