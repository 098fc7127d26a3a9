package app.productdetail

import app.common.MainApplication
import functions.Action0
import orders.ApprovalViewModel

/**
 * arity is ignored. The shared instance creates a new ApprovalViewModel on every call.
 */
class PriceViewModelFactory(arity: Int) : Action0 {
    override operator fun invoke(): Any = ApprovalViewModel(MainApplication.appInstance)

    companion object {
        val instance = PriceViewModelFactory(0)
    }
}
