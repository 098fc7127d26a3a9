package app.fetch2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.repository.CartRepository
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
     * The app's main dependencies: the cart repository, created lazily from the provided
     * application context.
     */
    @JvmField
    val repo: Lazy<CartRepository> = ViewHelpers.createUnsafeLazy {
        // Built on first access of repo, not when the view model is created, and given the
        // Application rather than an Activity context.
        CartRepository.sharedClient.getInstance(application) as CartRepository
    }
}
