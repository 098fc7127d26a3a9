/*
 * Routes backend callbacks for four uses picked by Variant: caching a result before forwarding it,
 * collecting the user and department address requests into one LiveData result, and finishing an
 * add-to-cart action from a cart row or from a related-set row. The private constructor keeps
 * three untyped slots. Each public constructor fixes which object goes into subject, target and
 * holder, and every branch casts them back by that layout. A cast fails if an object of another
 * type sits in a slot.
 */
package app.core2

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.MutableLiveData
import app.callbacks2.ChemicalDao
import app.listeners.ConfirmCallback
import app.tasks.CloseableHandle
import app.common.VibrationUtils
import app.listeners.CartModificationListener
import app.product.adapter.CartItemViewHolder
import app.product.adapter.ProductCartAdapter
import app.product.adapter.RelatedSetViewHolder
import app.product.adapter.RelatedSetsAdapter
import api.ApiResult
import app.view.util.ViewHelpers
import com.hybris.mobile.lib.http.error.ErrorList
import eu.galdarex.bgrouplibrary.data.order.CartModification
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver
import eu.galdarex.bgrouplibrary.data.user.AddressList
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.AddressSets
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.GenericBackendError
import eu.galdarex.bgrouplibrary.repository.RequestState
import eu.galdarex.bgrouplibrary.repository.UserDataRepository
import eu.galdarex.bgrouplibrary.repository.UserDepartmentKey
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.views.CustomProgressBar
import eu.galdarex.utils.InMemoryCache

class DelegatingResponseReceiver private constructor(
    val variant: Variant,
    val subject: Any?,
    val target: Any?,
    val holder: Any?
) : ResponseReceiver() {

    /**
     * Address batch: subject is the request key, target is the state group read by publishResult,
     * and holder is the group whose database, firstAdapter and detailAdapter maps track pending
     * keys, successes and errors.
     */
    constructor(
        errorGroup: ChemicalDao,
        stateGroup: ChemicalDao,
        key: String?
    ) : this(Variant.ADDRESS_BATCH, key, stateGroup, errorGroup)

    /**
     * Caching: subject is the cache key, target is the receiver that gets every callback, and
     * holder is the cache.
     */
    constructor(key: String?, delegate: ResponseReceiver, cache: InMemoryCache<String?, Any?>) : this(
        Variant.CACHING,
        key,
        delegate,
        cache
    )

    /**
     * Cart row: subject is the adapter, target is the handle passed on as ConfirmCallback, and
     * holder is the row's view holder.
     */
    constructor(cartAdapter: ProductCartAdapter, handle: CloseableHandle, viewHolder: CartItemViewHolder) : this(
        Variant.CART_ENTRY,
        cartAdapter,
        handle,
        viewHolder
    )

    /**
     * Related set: the order differs from the cart row, with the view holder as subject, the
     * adapter as target and the handle as holder.
     */
    constructor(relatedSetsAdapter: RelatedSetsAdapter, handle: CloseableHandle, viewHolder: RelatedSetViewHolder) : this(
        Variant.RELATED_SET,
        viewHolder,
        relatedSetsAdapter,
        handle
    )

    override fun onResponse(response: ApiResult<*>?) {
        when (variant) {
            Variant.CART_ENTRY -> {
                // A null response throws here, while the related-set branch below passes null on.
                val cartModification =
                    response!!.data as CartModification?
                val cartAdapter: ProductCartAdapter = subject as ProductCartAdapter
                val listener: CartModificationListener = cartAdapter.cartHandler
                val showImages: Boolean = cartAdapter.showImages
                // The listener receives the result, the handle as ConfirmCallback and the
                // adapter's showImages setting.
                listener.onCartModified(cartModification, target as ConfirmCallback, showImages)
                val itemViewHolder: CartItemViewHolder = holder as CartItemViewHolder
                // Shows the add button again and hides the row's progress bar, then vibrates once
                // and tracks the modification.
                ViewHelpers.setVisible(itemViewHolder.addButton)
                ViewHelpers.setGone(itemViewHolder.progressBar)
                VibrationUtils.vibrateOnce(cartAdapter.context)
                FirebaseTracking.trackCartModification(cartModification)
            }

            Variant.RELATED_SET -> {
                val valueOfResult =
                    if (response != null) response.data as CartModification? else null
                val relatedSetsAdapter: RelatedSetsAdapter = target as RelatedSetsAdapter
                // The listener is optional; the row is restored whether or not a listener is set.
                relatedSetsAdapter.cartModificationListener?.onCartModified(
                    valueOfResult,
                    holder as ConfirmCallback, true
                )
                val viewHolder: RelatedSetViewHolder =
                    subject as RelatedSetViewHolder
                ViewHelpers.setVisible(viewHolder.viewBinding.icon)
                ViewHelpers.setGone(viewHolder.viewBinding.progress)
                VibrationUtils.vibrateOnce(relatedSetsAdapter.activity)
                FirebaseTracking.trackCartModification(valueOfResult)
            }

            Variant.ADDRESS_BATCH -> {
                val group = holder as ChemicalDao
                val key = subject as String?
                (group.database as HashMap<String?, Any?>).remove(key)
                (group.firstAdapter as HashMap<String?, Any?>)[key] = response
                publishResult()
            }

            Variant.CACHING -> {
                // Only non-null data is cached, but the delegate receives every response, null
                // ones included.
                if (response != null) {
                    val data = response.data
                    if (data != null) {
                        (holder as InMemoryCache<String?, Any?>).put(subject as String?, data)
                    }
                }
                (target as ResponseReceiver).onResponse(response)
            }
        }
    }

    override fun onError(error: ApiResult<*>?) {
        when (variant) {
            Variant.CART_ENTRY -> {
                // An error is reported as a synthetic CartModification with status code error, so
                // the listener handles it through the same call; no vibration or tracking follows.
                val cartModification0 =
                    CartModification()
                cartModification0.statusCode = "error"
                val cartAdapter2: ProductCartAdapter = subject as ProductCartAdapter
                val listener2: CartModificationListener =
                    cartAdapter2.cartHandler
                val showImages2: Boolean = cartAdapter2.showImages
                listener2.onCartModified(cartModification0, target as ConfirmCallback, showImages2)
                val itemViewHolder0: CartItemViewHolder = holder as CartItemViewHolder
                ViewHelpers.setVisible(itemViewHolder0.addButton)
                ViewHelpers.setGone(itemViewHolder0.progressBar)
            }

            Variant.RELATED_SET -> {
                val cartModification1 =
                    CartModification()
                cartModification1.statusCode = "error"
                val relatedSetsAdapter: RelatedSetsAdapter = target as RelatedSetsAdapter
                relatedSetsAdapter.cartModificationListener?.onCartModified(
                    cartModification1,
                    holder as ConfirmCallback, true
                )
                val viewHolder: RelatedSetViewHolder =
                    subject as RelatedSetViewHolder
                ViewHelpers.setVisible(viewHolder.viewBinding.icon)
                ViewHelpers.setGone(viewHolder.viewBinding.progress)
            }

            Variant.ADDRESS_BATCH -> {
                val group = holder as ChemicalDao
                // The error goes into the detailAdapter map under the key, where publishResult
                // checks it before any success.
                val key = subject as String?
                (group.database as HashMap<String?, Any?>).remove(key)
                (group.detailAdapter as HashMap<String?, Any?>)[key] = error
                publishResult()
            }

            // Errors are forwarded without caching.
            Variant.CACHING -> {
                (target as ResponseReceiver).onError(error)
            }
        }
    }

    override fun onErrorList(errorList: ApiResult<*>?) {
        when (variant) {
            Variant.CACHING -> {
                (target as ResponseReceiver).onErrorList(errorList)
            }

            else -> {
                // Other variants fall back to ResponseReceiver's own error-list handling.
                super.onErrorList(errorList)
            }
        }
    }

    /**
     * Selects the branch that every callback takes.
     */
    enum class Variant {
        CACHING,
        ADDRESS_BATCH,
        CART_ENTRY,
        RELATED_SET
    }

    /**
     * Once no address request is pending, posts either the first error or the
     * combined user and department addresses to the observed result.
     */
    fun publishResult() {
        val state = target as ChemicalDao
        // Nothing is posted while any key is still pending. Setting value on a MutableLiveData has
        // to happen on the main thread.
        if ((state.database as HashMap<*, *>).size == 0) {
            val group = holder as ChemicalDao
            val errorCount = (group.detailAdapter as HashMap<*, *>).size
            val d = state.resultRef as MutableLiveData<Any?>

            // Any error wins over successes, and a user error wins over a department error, so
            // only one error is posted. Error data, when present, is wrapped as
            // GenericBackendError; otherwise the error state carries null. Keys other than user
            // and department post nothing, and the method returns either way.
            if (errorCount > 0) {
                val errors = group.detailAdapter as HashMap<String?, Any?>
                if (errors["user"] != null) {
                    d.value = DataResult(
                        RequestState.ofError(
                            if ((errors["user"] as ApiResult<*>).data != null)
                                GenericBackendError((errors["user"] as ApiResult<*>).data as ErrorList)
                            else null
                        ),
                        null
                    )
                } else if (errors["department"] != null) {
                    d.value = DataResult(
                        RequestState.ofError(
                            if ((errors["department"] as ApiResult<*>).data != null)
                                GenericBackendError((errors["department"] as ApiResult<*>).data as ErrorList)
                            else null
                        ),
                        null
                    )
                }
                return
            }
            // Successes: user addresses are partitioned into the address sets with the user's unit
            // uid, and department addresses with the department uid when state.thirdAdapter holds
            // one.
            val e = group.firstAdapter as HashMap<String?, Any?>?

            if (e != null) {
                val f = e["user"] as ApiResult<*>?
                val addressSets = state.converter as AddressSets
                if (f != null) {
                    val userData = f.data
                    if (userData != null) {
                        val list = userData as AddressList
                        if (list.addresses != null) {
                            AddressSets.partitionAddresses(
                                addressSets,
                                list.addresses, null, (state.secondAdapter as User).unit.uid
                            )
                        }
                    }
                }
                val g = e["department"] as ApiResult<*>?
                if (g != null) {
                    val department = state.thirdAdapter as Department?
                    if (department != null) {
                        val departmentData = g.data
                        if (departmentData != null) {
                            val list = departmentData as AddressList
                            if (list.addresses != null) {
                                AddressSets.partitionAddresses(
                                    addressSets,
                                    null, list.addresses,
                                    department.uid
                                )
                            }
                        }
                    }
                }
                (state.taskRef as UserDataRepository).addressSetsCache.put(
                    state.holder as UserDepartmentKey,
                    addressSets
                )
                // Posted after the filled address sets were cached under the user-department key.
                d.value = DataResult(RequestState.ofResult(false), addressSets)
            }
        }
    }
}
