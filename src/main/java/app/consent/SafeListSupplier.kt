/*
 * Wraps a supplier so it can be called as a function that returns a non-null value. Mode 0 runs it
 * only for its effect and returns Unit. Any other mode returns its result as a list, or an empty
 * list when the supplier throws SSLPeerUnverifiedException.
 */
package app.consent

import javax.net.ssl.SSLPeerUnverifiedException

class SafeListSupplier(
    val supplier: () -> Any?,
    val mode: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (mode) {

            0 -> {
                // Void variant
                 supplier.invoke()
                Unit
            }

            else -> {
                // List variant, empty on an unverified peer
                 try {
                    val result = supplier.invoke()
                    // A null or non-list result still throws from this cast, because only
                    // SSLPeerUnverifiedException is caught.
                    result as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any>()
                }
            }
        }
    }
}
