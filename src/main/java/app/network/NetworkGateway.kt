/*
 * Holds a DatabaseHolder as restClient alongside a ConfigUrlResolver, with no behavior of its own.
 */
package app.network

import app.consent.config.ConfigUrlResolver
import app.util3.DatabaseHolder

class NetworkGateway(
    val restClient: DatabaseHolder,
    val networkResolver: ConfigUrlResolver
)
