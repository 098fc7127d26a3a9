/*
 * Android view model that exposes a lazy value built by AppInitializer with the application and
 * argument 2, and the IO dispatcher for background coroutine work.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import startup.AppInitializer
import app.view.util.ViewHelpers

class IoViewModel(application: Application) : AndroidViewModel(application) {

    val dependencies = ViewHelpers.createUnsafeLazy(AppInitializer<Any?>(application, 2))
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

}
