package app.productdetail

import app.common.MainApplication
import orders.ApprovalViewModel

/**
 * arity is ignored. The shared instance creates a new ApprovalViewModel on every call.
 */
class PriceViewModelFactory(arity: Int) : () -> Any {
    override operator fun invoke(): Any = ApprovalViewModel(MainApplication.appInstance)

    companion object {
        val instance = PriceViewModelFactory(0)
    }
}
