package app.network

import app.consent.config.ConfigUrlResolver
import app.fetch.DatabaseHolder

/**
 * Holds the REST client and the URL resolver together, with no behaviour of its own.
 */
class NetworkGateway(
    val restClient: DatabaseHolder,
    val networkResolver: ConfigUrlResolver
)
