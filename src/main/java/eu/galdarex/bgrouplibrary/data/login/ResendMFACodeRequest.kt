/*
 * Requires email and password; customerId defaults to null when the caller leaves it out.
 */
package eu.galdarex.bgrouplibrary.data.login

data class ResendMFACodeRequest(
    val email: String,
    val password: String,
    val customerId: String? = null
)
