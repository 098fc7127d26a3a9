/*
 * ViewModel holding one untyped LiveData field, which stays null until a caller assigns it.
 */
package app.scanner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class LiveDataViewModel(application: Application) : AndroidViewModel(application) {

    @kotlin.jvm.JvmField
    var resultLiveData: MutableLiveData<*>? = null
}
