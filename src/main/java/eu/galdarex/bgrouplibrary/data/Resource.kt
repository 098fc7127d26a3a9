package eu.galdarex.bgrouplibrary.data

import eu.galdarex.bgrouplibrary.repository.DataResult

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
                error != null -> Resource(Status.ERROR, result.data, error.message, error.code)
                else -> Resource(Status.SUCCESS, result.data)
            }
        }
    }
}
