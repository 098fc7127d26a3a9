package orders

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.PriceApi
import app.coroutines.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.product.MaterialStock
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.repository.RepositoryError
import eu.galdarex.bgrouplibrary.repository.RequestState
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

/**
 * The order view model: approving orders, moving the cart's entries to another department and
 * replacing a cart entry by its successor, looking up a material's stock. The coroutines of this package run its approval requests.
 */
open class ApprovalViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField
    val repository: OrderRepository = OrderRepository.getInstance(application)

    @JvmField
    val dependency: DepartmentRepository = DepartmentRepository.getInstance(application)

    /** The order (cart) code that replaceWithSuccessor works on. */
    @JvmField
    var orderCode: String? = null

    /** Approves the orders of orderCodes in one request; the result goes to the returned LiveData. */
    fun approveOrders(orderCodes: List<String>): MutableLiveData<Any?> {
        val result = MutableLiveData<Any?>()
        CoroutineLauncher.launch(viewModelScope, Dispatchers.IO, ApproveOrdersCoroutine(result, this, orderCodes, null), 2)
        return result
    }

    /** A completed result without data; busy tells that the request behind it still runs. */
    fun buildState(busy: Boolean): DataResult<Any?> = DataResult(RequestState.ofResult(busy), null)

    /**
     * Selects department and posts entries into its cart (without cost centres, which belong to
     * the old department). An empty cart only switches the department.
     */
    fun changeDepartment(owner: LifecycleOwner, department: Department?, entries: List<OrderEntry>, user: User?, isCartEmpty: Boolean): MutableLiveData<DataResult<Void?>> {
        val result = MutableLiveData<Any?>(buildState(true))
        dependency.setSelectedDepartment(department)
        if (isCartEmpty || entries.isEmpty()) {
            result.value = buildState(false)
        } else {
            entries.forEach { it.setCostCenter(null) }
            repository.updateCart(null, entries, true).observe(owner) { update ->
                result.value = buildState(!(update as DataResult<*>).state.completed)
            }
        }
        @Suppress("UNCHECKED_CAST")
        return result as MutableLiveData<DataResult<Void?>>
    }

    /** Puts the successor product in place of the entry of productCode in the order orderCode. */
    fun replaceWithSuccessor(successorCode: String?, productCode: String?): MutableLiveData<*> {
        val successor = Product()
        successor.setCode(successorCode)
        val entry = OrderEntry()
        entry.setProduct(successor)
        entry.setEntryId(productCode)
        entry.setSuccessorMaterial(true)
        return repository.updateCart(orderCode, listOf(entry), true)
    }

    /**
     * Looks up the stock of materialCode for quantity (blocking, so callers run it on the IO
     * dispatcher) and posts it; anything but a completed result with data is posted as the
     * localized common error with code 101.
     */
    fun lookupMaterial(materialCode: String?, quantity: String?, result: MutableLiveData<DataResult<MaterialStock>?>) {
        val stock = BaseRepository.toErrorResult<MaterialStock>(
            BaseRepository.createService(PriceApi::class.java).getMaterialStock(materialCode ?: "", quantity))
        if (stock.state.completed && stock.data != null) {
            result.postValue(stock)
        } else {
            result.postValue(DataResult(RequestState.ofError(RepositoryError(101, LocalizationManager.localize("common_error").toString())), null))
        }
    }
}
