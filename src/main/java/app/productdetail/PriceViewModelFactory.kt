package app.productdetail

import app.common.MainApplication
import app.function.Action0
import orderpricing.OrderPricingViewModel

/**
 * arity is ignored. The shared instance creates a new OrderPricingViewModel on every call.
 */
class PriceViewModelFactory(arity: Int) : Action0 {
    override operator fun invoke(): Any = OrderPricingViewModel(MainApplication.appInstance)

    companion object {
        val instance = PriceViewModelFactory(0)
    }
}
