package app.account

import app.address.AddressResult
import ccpa.CcpaDataProvider
import eu.galdarex.bgrouplibrary.activities.address.AddressCallbackAction
import kotlin.jvm.internal.Lambda

// The consent SDK's kinds of the shrunk build's merged AccountResultCallbacks: its CCPA logger and
// its settings load result. The SDK internals they use are not in this build and no job goes
// through them, so this file stays out.
class LibraryAccountResultCallbacks(val target: Any?, val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        when (kind) {
            8 -> {
                val debugMsg = input as String
                (target as CcpaDataProvider).logger.d(debugMsg, null)
                return Unit
            }
            else -> {
                val addressResult = input as AddressResult
                (target as AddressCallbackAction).invoke(addressResult)
                return Unit
            }
        }
    }
}
