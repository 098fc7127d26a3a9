/*
 * Groups a logger, a config URL resolver and a database holder in one value.
 */
package app.service

import app.consent.config.ConfigUrlResolver
import app.util3.DatabaseHolder
import app.logging.AppLogger

class ServiceDependencies(
    val logger: AppLogger,
    val networkResolver: ConfigUrlResolver,
    val restClient: DatabaseHolder,
    variant: Int
)
