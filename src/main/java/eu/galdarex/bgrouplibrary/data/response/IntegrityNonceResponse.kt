/*
 * Wraps a single nonce string that is allowed to be null.
 */
package eu.galdarex.bgrouplibrary.data.response

data class IntegrityNonceResponse(
    val nonce: String?
)
