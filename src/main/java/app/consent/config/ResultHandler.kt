/*
 * Provides two shared one-argument callbacks that return Unit and only cast their argument.
 * SUCCESS_HANDLER expects a RuleSetResponse and ERROR_HANDLER a Throwable, and the cast throws
 * ClassCastException for a value of another type.
 */
package app.consent.config

import app.fetch.RuleSetResponse
import kotlin.jvm.internal.Lambda

class ResultHandler(arity: Int, @JvmField val kind: Int) : Lambda<Unit>(arity),
    Function1<Any?, Unit> {


    companion object {
        @JvmField
        val SUCCESS_HANDLER = ResultHandler(1, 0)
        @JvmField
        val ERROR_HANDLER = ResultHandler(1, 1)
    }

    // Both variants ignore their argument; only its type is checked
    override operator fun invoke(value: Any?) {
        when (kind) {
            0 -> value as RuleSetResponse
            else -> value as Throwable
        }
    }


}
