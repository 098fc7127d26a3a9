package app.cart

import androidx.lifecycle.MutableLiveData

/**
 * Loads the cart initialised for the selected department, with its delivery information, and posts
 * the result; autoSelect asks the backend to fetch it afresh.
 */
class DeliveryInfoLoad(private val result: MutableLiveData<Any?>, private val viewModel: DeliveryViewModel, private val autoSelect: Boolean) {
    fun load() {
        result.postValue(viewModel.repository.loadDepartmentData(autoSelect))
    }
}
