/*
 * Turns one untyped argument into a single call to callback, choosing the branch by the arity
 * fixed at construction. Mode 0 passes a ConsentViewData through. Modes 1, 2, 4, 5 and any other
 * value wrap the argument in a WrappedException with a fixed message, and mode 3 passes an
 * existing WrappedException unchanged. Each branch casts p1, so an argument of the wrong type
 * throws ClassCastException and the callback is never reached.
 */
package app.consent

import app.db.migration.WrappedException
import app.errors.MessageException
import app.viewdata.ConsentViewData

// Forwards a result, or a failure wrapped with a message chosen by [arity], to the callback
internal class FailureMapper(
    private val arity: Int,
    private val callback: (Any?) -> Unit,
) : Function1<Any?, Unit> {

    /**
     * ConsentController.initialize uses mode 3 for failures while fetching languages.
     */
    override fun invoke(p1: Any?) {
        when (arity) {
            0 -> {
                val received = p1 as ConsentViewData
                callback(received)
            }

            1 -> {
                val exception = WrappedException(
                    "There was a failure during the initialization",
                    p1 as Throwable
                )
                callback(exception)
            }

            2 -> {
                val exception = WrappedException(
                    "Something went wrong while fetching the TCF data.",
                    p1 as Throwable
                )
                callback(exception)
            }

            // Prevents wrapping twice: a WrappedException keeps its own message, while an
            // IOException, for example, becomes a WrappedException with the languages message and
            // the IOException as its cause.
            3 -> {
                val cause = p1 as Throwable
                if (cause is WrappedException) {
                    callback(cause)
                } else {
                    val exception = WrappedException(
                        "Something went wrong while fetching the available languages.",
                        cause
                    )
                    callback(exception)
                }
            }

            4 -> {
                // Mode 4 requires a MessageException; its message is copied into the new one.
                val cause = p1 as MessageException
                val exception = WrappedException(
                    "Usercentrics: Unable to reset Global Vendor List: ${cause.message}",
                    cause
                )
                callback(exception)
            }

            5 -> {
                val failure = p1
                callback(
                    WrappedException(
                        "Something went wrong while fetching the settings.",
                        failure as Throwable
                    )
                )
            }

            else -> {
                // Any arity outside 0 to 5 gets the same TCF message as mode 2.
                val error = p1 as Throwable
                val exception = WrappedException(
                    "Something went wrong while fetching the TCF data.",
                    error
                )
                callback(exception)
            }
        }
    }
}
