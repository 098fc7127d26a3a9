package app.fetch2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.view.util.ViewHelpers
import kotlinx.coroutines.Dispatchers

/**
 * [AndroidViewModel] holding a coroutine dispatcher and the app's main dependencies.
 */
class AppViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The coroutine dispatcher of this AppViewModel.
     */
    val coroutineContext = Dispatchers.IO

    /**
     * The app's main dependencies `DependencyProvider`, created lazily
     * from the provided application context.
     */
    val dependencies: DependencyProvider by ViewHelpers.createUnsafeLazy {
        // Built on first access of dependencies, not when the view model is created, and given the
        // Application rather than an Activity context.
        DependencyProviderImpl(application)
    }
}
