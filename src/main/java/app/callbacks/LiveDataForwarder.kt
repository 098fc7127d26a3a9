package app.callbacks

import androidx.lifecycle.MutableLiveData
import com.hybris.mobile.lib.http.error.Error
import com.hybris.mobile.lib.http.error.ErrorList
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController.Callback
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import util.extractErrorMessage

/**
 * Hands a repository result on to [target] as the outcome of a cart entry operation: success once
 * the result is completed, an error with the result's message once it failed. Busy results wait.
 * [kind] 1 is the only role the app gives it.
 */
class LiveDataForwarder(private val target: MutableLiveData<Callback>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val result = value as DataResult<*>?
        if (result?.state?.busy == true) return
        target.value = if (result?.state?.completed == true) {
            Callback.createSuccess()
        } else {
            Callback.createError(ErrorList(Error().setMessage(result.extractErrorMessage(LocalizationManager.localize("common_error").toString()))))
        }
    }
}
