/*
 * Android view model that keeps the most recent Location in memory and offers a static factory for
 * failed string results.
 */
package app.sydebex

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.RepositoryError
import eu.galdarex.bgrouplibrary.repository.RequestState

class LocationViewModel(
    application: Application
) : AndroidViewModel(application) {

    /**
     * Stays null until some caller assigns a location.
     */
    var lastLocation: Location? = null

    companion object {
        @JvmStatic
        fun createRepository(message: String?): DataResult<String> {
            // Builds an error with code 111 and the given message. The data is an empty string
            // rather than null.
            return DataResult(RequestState.ofError(RepositoryError(111, message)), "")
        }
    }
}
