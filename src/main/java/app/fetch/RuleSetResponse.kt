package app.fetch

/**
 * A settings or rule-set answer from the network: its status, body text and headers.
 */
data class RuleSetResponse(
    val statusCode: Int,
    val body: String,
    val headers: Map<String, String>,
)
