/*
 * Holds three untyped slots and a fixed integer kind, and the kind decides how the holder acts as
 * a ResponseReceiver. For kind 10 the slots hold a login query, a callback and a
 * ServiceRepository. A successful login copies the stored cart id into the new user, saves the
 * user and reports an empty success to the callback, while an error is wrapped in an ErrorList.
 * Every other kind passes both outcomes to AbstractUserSession.handleResponse with the adapter,
 * list and listener slots. onFailure and onSuccess either act on a Result kept in first or store
 * the callback for later.
 */
package app.extras

import com.hybris.mobile.lib.http.error.ErrorList
import eu.galdarex.bgrouplibrary.data.EmptyResponse
import eu.galdarex.bgrouplibrary.data.UserInformation
import eu.galdarex.bgrouplibrary.data.query.IQueryLogin
import api.ApiResult
import app.request.PasswordRequestListener
import app.common.BaseResponseReceiver
import app.core2.AbstractUserSession
import app.core2.ServiceRepository
import app.address.adapter.CallbackAdapter
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver
import android.app.Activity
import app.account.AccountResultCallbacks
import filter.FilterFactory

// The roles that work on library objects (barcode decoding, constraint solving, extractors,
// typed attributes, consent disclosures and the rest) are in LibraryObjectHolder.
open class ObjectHolder : ResponseReceiver {
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    @JvmField
    var third: Any? = null
    @JvmField
    val kind: Int

    constructor(kind: Int) : super() {
        this.kind = kind
    }

    constructor(kind: Int, first: Any?, second: Any?) : this(kind) {
        this.first = first
        this.second = second
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) : this(kind) {
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * The session goes into third, not first, which is the layout onResponse reads for kind 10.
     */
    constructor(session: ServiceRepository, query: IQueryLogin, callback: BaseResponseReceiver) : this(10) {
        third = session
        first = query
        second = callback
    }

    /**
     * The session argument is not kept, and kind 11 uses the else branches.
     */
    constructor(session: ServiceRepository, request: CallbackAdapter, items: List<*>?, options: PasswordRequestListener?) : this(11) {
        first = request
        second = items
        third = options
    }

    /**
     * The helpers are handed this holder with their own numbers, 29 and 5.
     */
    constructor(activity: Activity) : this(28) {
        first = activity
        second = FilterFactory(this, 29)
        third = AccountResultCallbacks(this, 5)
    }

    /**
     * With no Result in first, the callback is stored in second and replaces what was there. A
     * successful Result calls nothing.
     */
    fun onFailure(callback: (Throwable) -> Unit) {
        val result = first as Result<*>?
        if (result != null) {
            val error = result.exceptionOrNull()
            if (error != null) {
                callback(error)
            }
        } else {
            second = callback
        }
    }

    /**
     * Same pattern as onFailure: a failed Result is ignored, and with no Result the callback goes
     * into third.
     */
    fun onSuccess(callback: (Any?) -> Unit) {
        val result = first as Result<*>?
        if (result != null) {
            if (result.isSuccess) {
                callback(result.getOrNull())
            }
        } else {
            third = callback
        }
    }

    override fun onError(response: ApiResult<*>) {
        when (kind) {
            10 -> {
                val callback = second as BaseResponseReceiver
                val errors = ErrorList()
                val errorItems = ArrayList<com.hybris.mobile.lib.http.error.Error>()
                // response.data must be a single Error, or this cast throws.
                errorItems.add(response.data as com.hybris.mobile.lib.http.error.Error)
                errors.setErrors(errorItems)
                callback.onErrorList(ApiResult.of(errors, true))
            }
            else -> AbstractUserSession.handleResponse(first as CallbackAdapter, null, response, this.second as List<*>?, third as PasswordRequestListener?)
        }
    }

    override fun onResponse(response: ApiResult<*>) {
        when (kind) {
            10 -> {
                val user = response.data as UserInformation
                val session = this.third as ServiceRepository
                // The cart id of the user stored before login carries over to the new user.
                user.setCartId(session.userInformation.getCartId())
                session.saveUserInformation(user, (first as IQueryLogin).email)
                val emptyResponse = ApiResult.of(EmptyResponse(), true)
                (second as BaseResponseReceiver).onResponse(emptyResponse)
            }
            else -> AbstractUserSession.handleResponse(first as CallbackAdapter, response, null, second as List<*>?, this.third as PasswordRequestListener?)
        }
    }

}
