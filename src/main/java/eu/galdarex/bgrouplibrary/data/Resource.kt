package eu.galdarex.bgrouplibrary.data

import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.GenericBackendError

/**
 * Data on its way to a screen: its status, the data, and on an error the message and its code.
 */
class Resource<out T>(val status: Status, val data: T?, val error: String? = null, val errorCode: Int? = null) {
    companion object {
        /** A repository result as a screen reads it: busy is LOADING, a failure ERROR with its code. */
        @JvmStatic
        fun <T> of(result: DataResult<T>): Resource<T> {
            val error = result.state.error
            return when {
                result.state.busy -> Resource(Status.LOADING, result.data)
                // A backend's error list brings its own message.
                error is GenericBackendError -> Resource(Status.ERROR, result.data, error.errorList?.errors?.firstOrNull()?.message ?: error.message, error.code)
                error != null -> Resource(Status.ERROR, result.data, error.message, error.code)
                else -> Resource(Status.SUCCESS, result.data)
            }
        }
    }
}
