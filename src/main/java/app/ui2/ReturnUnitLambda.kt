/*
 * Provides a shared no-op callback that accepts and ignores a WrappedException.
 */
package app.ui2

import app.db.migration.WrappedException

class ReturnUnitLambda : (WrappedException) -> Unit {
    override fun invoke(error: WrappedException) {
    }

    companion object {
        @JvmField
        val instance = ReturnUnitLambda()
    }
}
