/*
 * Wraps the cart endpoints used during checkout. Each method builds a CartApi service, resolves
 * the current user and cart ids from the application's rest client, and passes the call to
 * toErrorResult, returning the DataResult it produces. Every method assumes
 * MainApplication.restClient is set, because a null client throws at the !! operator.
 */
package eu.galdarex.bgrouplibrary.repository

import android.content.Context
import api.ApiFactory
import app.api.CartApi
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.data.order.DeliveryForm
import eu.galdarex.bgrouplibrary.data.order.SameDayDeliveryData
import eu.galdarex.bgrouplibrary.data.user.Department

class CheckoutRepository(context: Context) : BaseRepository(context) {
    companion object {
        /**
         * Hands the constructor reference to SingletonHolder so that it can build the repository
         * from a Context.
         */
        val viewModelFactory = SingletonHolder(::CheckoutRepository)

        @JvmStatic
        fun createForId(departmentId: Long?): DataResult<Any?> {
            // A department id above zero gets a service from ApiFactory bound to that department.
            // Null, zero or negative ids use the default service, so for example 0 falls through
            // to createService.
            val api = if (departmentId != null && departmentId > 0) ApiFactory.createFor(MainApplication.appInstance, departmentId.toLong()).createService(CartApi::class.java)
            else createService(CartApi::class.java)
            // Both ids are resolved with a null argument, so they come from the rest client's
            // current state rather than from the caller.
            return toErrorResult(api.getSummary(MainApplication.restClient!!.resolveUserId(null), MainApplication.restClient!!.resolveCartId(null)))
        }


    }

    /** The same-day delivery modes of the current cart; blocks the calling thread. */
    fun fetchSameDayDeliveryData(): DataResult<SameDayDeliveryData?> =
        toErrorResult(createService(CartApi::class.java).sameDayDeliveryData)

    /**
     * DepartmentRepository is looked up only on first use, which happens when loadDepartmentData
     * reads the selected department.
     */
    private val stateLazy: Lazy<DepartmentRepository> = lazy { DepartmentRepository.getInstance(MainApplication.appInstance) }

    fun loadDepartmentData(forceFetch: Boolean): DataResult<Any?> {
        val api = createService(CartApi::class.java) as CartApi
        val userId = MainApplication.restClient!!.resolveUserId(null)
        val cartId = MainApplication.restClient!!.resolveCartId(null)
        // When no department is selected, a null uid is sent to retrieveInitializedCart.
        val department = stateLazy.value.selectedDepartment.value as Department?

        return toErrorResult(api.retrieveInitializedCart(userId, cartId, forceFetch, department?.uid, false))
    }

    /** Sets the current cart's delivery address; blocks the calling thread. */
    fun updateDeliveryAddress(addressId: String?): DataResult<Any?> {
        val client = MainApplication.restClient!!
        return toErrorResult(createService(CartApi::class.java).updateDeliveryAddress(client.resolveUserId(null), client.resolveCartId(null), addressId))
    }

    /** Sets the current cart's delivery mode; blocks the calling thread. */
    fun updateDeliveryMode(extraExpress: String?, deliveryForm: DeliveryForm): DataResult<Any?> {
        val client = MainApplication.restClient!!
        return toErrorResult(createService(CartApi::class.java).updateDeliveryMode(client.resolveUserId(null), client.resolveCartId(null), extraExpress, deliveryForm))
    }

    /** Sets the current cart's payment mode; blocks the calling thread. */
    fun updatePaymentMode(paymentModeId: String?): DataResult<Any?> {
        val client = MainApplication.restClient!!
        return toErrorResult(createService(CartApi::class.java).updatePaymentMode(client.resolveUserId(null), client.resolveCartId(null), paymentModeId))
    }
}
